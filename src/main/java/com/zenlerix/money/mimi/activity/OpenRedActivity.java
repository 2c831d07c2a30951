/*
 * Claims or shows a red envelope and lists the records of who received it. initEventAndData reads
 * the envelope id and the display fields from the Intent. Based on type and from, it picks one of
 * two claim requests, or else goes straight to loadRedInfo, and then fills the header. Whenever a
 * claim request gets an HTTP response, it calls loadRedInfo, even if the sub-code reports failure.
 * loadRedInfo writes the amount and the record list, and switches to the sold-out text when
 * success is 0.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.RedDetailAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.SendRedBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenRedActivity extends BaseActivity {



    @Override
    protected void initEventAndData() {
        findViewById(R.id.bakc ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        String nickname = intent.getStringExtra("nickname");
        String avatar = intent.getStringExtra("avater");
        String redEnvelopeId = intent.getStringExtra("redEnvelopeId");
        // With the defaults of type 3 and from 1, an Intent without these extras only loads the
        // info. Examples: type 3 with from 2 claims a private-chat packet, type 2 with from 2
        // opens one through the message endpoint, and type 2 with from 1 only loads info.
        int type = intent.getIntExtra("type",3);
        int from = intent.getIntExtra("from",1);
        if (type == 3&& from == 2){
            openPrivateChatRedPacket(redEnvelopeId);
        } else if (type == 2 && from == 2) {
            openRedChatRedPacket(redEnvelopeId);
        } else {
            loadRedInfo(redEnvelopeId);
        }

        // The request above is already sent, and its callbacks use contv, mPrice, yuan and
        // adapter, which are assigned in the lines below.
        ImageLoader.load(this,avatar,findViewById(R.id.icon));
        ((TextView)findViewById(R.id.who)).setText(nickname+"的红包");
        contv = findViewById(R.id.content);
        contv.setText(content);
        mPrice = findViewById(R.id.price);
        yuan = findViewById(R.id.yuan);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps mDates, and loadRedInfo replaces its contents through setNewData.
        adapter = new RedDetailAdapter(mDates);
        rv.setAdapter(adapter);


    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_open_red;
    }

    private RedDetailAdapter adapter;
    private List<SendRedBean>mDates = new ArrayList<>();


    /**
     * Claims a private-chat packet. A non-OK sub-code only shows its message as a toast;
     * loadRedInfo still runs, so the screen shows the packet's current state.
     */
    public void openPrivateChatRedPacket(String redEnvelopeId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("redEnvelopeId", redEnvelopeId);

        String url = "https://203.0.113.1/dating/app/index/receivePrivateChatRedPacket";

        PostRequest<BaseResult<SendRedBean>> request = OkGo.<BaseResult<SendRedBean>>post(url).tag(this)//
                .params(params);

        request.execute(new DialogCallback<BaseResult<SendRedBean>>(OpenRedActivity.this) {
            @Override
            public void onSuccess(Response<BaseResult<SendRedBean>> response) {
                BaseResult<SendRedBean> body = response.body();
                if(body.getSubCode() != BaseResult.OK){
                    ToastUtils.showShortToast(OpenRedActivity.this,body.getSubMsg());
                }
                loadRedInfo(redEnvelopeId);
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<SendRedBean>> response) {
                handleError(response);
            }
        });
    }


    /**
     * Follows the same flow as openPrivateChatRedPacket but posts to the message endpoint that
     * opens a red envelope.
     */
    public void openRedChatRedPacket(String redEnvelopeId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("redEnvelopeId", redEnvelopeId);

        String url = "https://203.0.113.1/dating/app/message/openRedEnvelope";

        PostRequest<BaseResult<SendRedBean>> request = OkGo.<BaseResult<SendRedBean>>post(url).tag(this)//
                .params(params);

        request.execute(new DialogCallback<BaseResult<SendRedBean>>(OpenRedActivity.this) {
            @Override
            public void onSuccess(Response<BaseResult<SendRedBean>> response) {
                BaseResult<SendRedBean> body = response.body();
                if(body.getSubCode() != BaseResult.OK){
                    ToastUtils.showShortToast(OpenRedActivity.this,body.getSubMsg());
                }
                loadRedInfo(redEnvelopeId);
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<SendRedBean>> response) {
                handleError(response);
            }
        });
    }

    private TextView contv;

    private TextView mPrice;

    private TextView yuan;

    /**
     * Fetches the packet details. The amount comes from data, while the record list comes from the
     * nested object returned by data.getInfo().
     */
    public void loadRedInfo(String redEnvelopeId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("redEnvelopeId", redEnvelopeId);

        String url = "https://203.0.113.1/dating/app/message/redEnvelopeInfo";

        PostRequest<BaseResult<SendRedBean>> request = OkGo.<BaseResult<SendRedBean>>post(url).tag(this)//
                .params(params);

        request.execute(new DialogCallback<BaseResult<SendRedBean>>(OpenRedActivity.this) {
            @Override
            public void onSuccess(Response<BaseResult<SendRedBean>> response) {
                BaseResult<SendRedBean> body = response.body();
                if(body.getSubCode() == BaseResult.OK){
                    SendRedBean data = body.getData();
                    SendRedBean info = data.getInfo();
                    // Concatenating with an empty string turns the numeric amount into its text
                    // form.
                    mPrice.setText(data.getAmount()+"");
                    adapter.setNewData(info.getRecordList());
                    // A success of 0 hides the amount and its unit label and replaces the content
                    // text with the sold-out message. The record list set just above stays
                    // visible.
                    if (data.getSuccess() == 0){
                        mPrice.setVisibility(View.INVISIBLE);
                        yuan.setVisibility(View.INVISIBLE);
                        contv.setText("手慢了，红包已经抢完了");
                    }
                }else {
                    ToastUtils.showShortToast(OpenRedActivity.this,body.getSubMsg());
                }
                // Runs for every HTTP success, whether or not the sub-code is OK.
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<SendRedBean>> response) {
                handleError(response);
            }
        });
    }
}
