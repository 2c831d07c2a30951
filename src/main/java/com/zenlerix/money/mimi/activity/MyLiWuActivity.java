/*
 * Shows the gift ranking for the user named by the "userId" extra, loaded once when the screen is
 * set up. The full result is kept in mDates: its first three entries fill the fixed podium views
 * through initTopView, and the remaining entries become adapter rows. Podium taps and row taps
 * both open PeopleDetailActivity with the chosen entry's user id. When there are three or fewer
 * entries, the adapter gets one placeholder bean instead of rows.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MyLiWuAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.LiWuBangDanBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物榜单
 */
public class MyLiWuActivity extends BaseActivity implements View.OnClickListener {

    private String userId;
    /**
     * Holds the full ranked list, including the top three. The adapter shows only the entries from
     * index 3 onward, so adapter row i matches mDates index i + 3.
     */
    private List<LiWuBangDanBean> mDates = new ArrayList<>();
    private LinearLayout linear_diyiming;
    private LinearLayout linear_dierming;
    private LinearLayout linear_disanming;
    private RecyclerView mRv;
    private MyLiWuAdapter myLiWuAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_li_wu;
    }

    @Override
    protected void initEventAndData() {
        linear_diyiming = findViewById(R.id.linear_diyiming);
        linear_diyiming.setOnClickListener(this);
        linear_dierming = findViewById(R.id.linear_dierming);
        linear_dierming.setOnClickListener(this);
        linear_disanming = findViewById(R.id.linear_disanming);
        linear_disanming.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(view -> finish());

        userId = getIntent().getStringExtra("userId");
        mRv = findViewById(R.id.recyclerview);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        myLiWuAdapter = new MyLiWuAdapter(mDates);
        mRv.setAdapter(myLiWuAdapter);
        myLiWuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {

                Intent intent = new Intent(MyLiWuActivity.this, PeopleDetailActivity.class);
                intent.putExtra("userId", "" + myLiWuAdapter.getData().get(i).getUserId());
                startActivity(intent);

            }
        });
        getDate();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_diyiming:
                // Each podium slot needs enough entries to exist: first place needs at least 1,
                // second at least 2 and third at least 3. Otherwise the click does nothing.
                if (mDates.size() == 0) {
                    return;
                }
                if (!TextUtils.isEmpty("" + mDates.get(0).getUserId())) {
                    Intent intent = new Intent(this, PeopleDetailActivity.class);
                    intent.putExtra("userId", "" + mDates.get(0).getUserId());
                    startActivity(intent);
                }
                break;
            case R.id.linear_dierming:
                if (mDates.size() < 2) {
                    return;
                }
                if (!TextUtils.isEmpty("" + mDates.get(1).getUserId())) {
                    Intent intent1 = new Intent(this, PeopleDetailActivity.class);
                    intent1.putExtra("userId", "" + mDates.get(1).getUserId());
                    startActivity(intent1);
                }

                break;
            case R.id.linear_disanming:

                if (mDates.size() < 3) {
                    return;
                }
                if (!TextUtils.isEmpty("" + mDates.get(2).getUserId())) {
                    Intent intent2 = new Intent(this, PeopleDetailActivity.class);
                    intent2.putExtra("userId", "" + mDates.get(2).getUserId());
                    startActivity(intent2);
                }
                break;
        }
    }

    private void initTopView() {
        RoundedImageView icon_er = findViewById(R.id.icon_er);
        RoundedImageView icon_yi = findViewById(R.id.icon_yi);
        RoundedImageView icon_san = findViewById(R.id.icon_san);

        TextView yiprice = findViewById(R.id.yiprice);
        TextView erprice = findViewById(R.id.erprice);
        TextView sanprice = findViewById(R.id.sanprice);
        TextView ername = findViewById(R.id.ername);
        TextView yiname = findViewById(R.id.yiname);
        TextView sanname = findViewById(R.id.sanname);

        // Fills at most three slots. With 2 entries, for example, topCount is 2: first and second
        // are filled, and the third keeps its layout defaults.
        int topCount = 3;
        if (mDates.size() < 3) {
            topCount = mDates.size();
        }
        for (int i = 0; i <= topCount - 1; i++) {

            LiWuBangDanBean liWuBangDanBean = mDates.get(i);
            switch (i) {
                case 0:
                    // Each slot loads the avatar's HD image path, then shows the send total as
                    // text and the nickname.
                    ImageLoader.load(MyLiWuActivity.this, liWuBangDanBean.getAvatar().getHdImgPath(), icon_yi);
                    yiprice.setText("" + liWuBangDanBean.getSendTotal());
                    yiname.setText(liWuBangDanBean.getNickName());
                    break;
                case 1:
                    ImageLoader.load(MyLiWuActivity.this, liWuBangDanBean.getAvatar().getHdImgPath(), icon_er);
                    erprice.setText("" + liWuBangDanBean.getSendTotal());
                    ername.setText(liWuBangDanBean.getNickName());
                    break;
                case 2:
                    ImageLoader.load(MyLiWuActivity.this, liWuBangDanBean.getAvatar().getHdImgPath(), icon_san);
                    sanprice.setText("" + liWuBangDanBean.getSendTotal());
                    sanname.setText(liWuBangDanBean.getNickName());
                    break;
            }
        }


    }

    @Override
    protected void initImmersionBar() {
        // Light status-bar icons with a white navigation bar.
        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarColor(R.color.white).init();
    }

    /**
     * Fetches the whole gift list in one request, with no paging, and splits it between the podium
     * and the list.
     */
    private void getDate() {

        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userId", userId);
        Log.i("Log","userId="+userId);
        OkGo.<BaseResult<LiWuBangDanBean>>post("https://203.0.113.1/dating/app/index/userGiftList")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<LiWuBangDanBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<LiWuBangDanBean>> response) {
                        BaseResult<LiWuBangDanBean> body = response.body();
                        // A non-OK subCode leaves both the podium and the list unchanged, while
                        // handleRefreshResponse still runs.
                        if (body.getSubCode() == BaseResult.OK) {
                            List<LiWuBangDanBean> list = body.getData().getList();

                            // Replaces the contents of mDates in place, so podium clicks always
                            // index the latest result.
                            mDates.clear();
                            mDates.addAll(list);

                            // With 7 entries, for example, indices 0–2 go to the podium and the
                            // adapter gets the 4 entries at indices 3–6, as a view of the same
                            // list.
                            if (list.size() > 3) {
                                myLiWuAdapter.setNewData(list.subList(3, list.size()));
                            } else {
                                List<LiWuBangDanBean> list1 = new ArrayList<>();
                                // The placeholder has only type set to 1, and the adapter receives
                                // it in place of real rows.
                                LiWuBangDanBean liWuBangDanBean = new LiWuBangDanBean();
                                liWuBangDanBean.setType(1);
                                list1.add(liWuBangDanBean);
                                myLiWuAdapter.setNewData(list1);
                            }
                            // Runs after mDates is filled, because it reads the top entries from
                            // it.
                            initTopView();
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<LiWuBangDanBean>> response) {
                        handleError(response);
                    }
                });
    }
}
