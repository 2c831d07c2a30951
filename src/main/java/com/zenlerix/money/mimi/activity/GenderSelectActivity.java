/*
 * Lets the user pick male or female. Each tap posts the choice to the setSex endpoint at once and
 * records it in Contacts.USER_INFO. A successful setSex also submits an invite code found on the
 * clipboard. The confirm button moves on to FillInfoActivity, carrying the choice as type, only
 * after a gender has been tapped.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class GenderSelectActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mNan;
    private ImageView mNv;
    /**
     * 0 until a choice is made, then 1 for the nan view and 2 for the nv view; passed on as the
     * "type" extra.
     */
    private int type;

    @Override
    protected int getLayout() {
        return R.layout.activity_gender_select;
    }

    @Override
    protected void initEventAndData() {
        mNan = findViewById(R.id.nan);
        mNan.setOnClickListener(this);
        mNv = findViewById(R.id.nv);
        mNv.setOnClickListener(this);
        findViewById(R.id.queding).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    // 从剪贴板读取邀请码
    private String getInvite() {
        // Reads the clipboard each time it is called.
        String paste = SystemUtil.paste(this);
        // No clipboard text, or text without "code=", yields an empty string, which callers treat
        // as no invite code.
        if (paste == null || !paste.contains("code=")) {
            return "";
        } else {
            // Otherwise returns everything after the first five characters, e.g. "code=AB12" gives
            // "AB12".
            return paste.substring(5);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.nan:
                // Selection state, image swap, request and local sex update all happen on tap,
                // before the confirm button is pressed.
                type = 1;
                mNan.setImageResource(R.mipmap.unselctnan);
                mNv.setImageResource(R.mipmap.unselectgril);
                Map<String, String> map1 = new HashMap<>();
                map1.put("token", Contacts.LOGIN_TOKEN);
                map1.put("sex", "M");
                setSexDate
                        ("https://203.0.113.1/dating/app/auth/setSex", map1);
                // The local user record is updated at once, without waiting for the request's
                // result.
                Contacts.USER_INFO.setSex("M");

                break;
            case R.id.nv:
                type = 2;
                mNan.setImageResource(R.mipmap.unselectnans);
                mNv.setImageResource(R.mipmap.selectnv);
                Map<String, String> map = new HashMap<>();
                map.put("token", Contacts.LOGIN_TOKEN);
                map.put("sex", "F");
                setSexDate("https://203.0.113.1/dating/app/auth/setSex", map);
                Contacts.USER_INFO.setSex("F");

                break;
            case R.id.queding:
                // type still 0 means neither option was tapped, so a toast asks for a choice and
                // nothing is opened.
                if (type == 0) {
                    Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, FillInfoActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);

                break;
        }
    }


    //设置性别
    private void setSexDate(String url, Map<String, String> map) {
        // On success, an invite code request follows only when the clipboard yields a non-empty
        // code.
        OkGo.<BaseResult>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult> response) {
                        BaseResult result = response.body();
                        // getInvite is called again to fill the parameter, so the clipboard is
                        // read twice.
                        if (!TextUtils.isEmpty(getInvite())) {
                            Map<String, String> map = new HashMap<>();
                            map.put("token", Contacts.LOGIN_TOKEN);
                            map.put("inviteCode", getInvite());
                            setInvite("https://203.0.113.1/dating/app/auth/setInviteCode", map);
                        }
                        // handleRefreshResponse runs after the invite request is started, whether
                        // or not one was sent.
                        handleRefreshResponse(response);

                    }

                    @Override
                    public void onError(Response<BaseResult> response) {
                        handleError(response);
                    }
                });
    }

    //填写邀请码
    private void setInvite(String url, Map<String, String> map) {
        // Neither callback acts on the outcome of the invite code request.
        OkGo.<BaseResult>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult> response) {
                        BaseResult result = response.body();

                    }

                    @Override
                    public void onError(Response<BaseResult> response) {
                    }
                });
    }
}
