/*
 * Shows a membership center: on every resume it posts the login token to a VIP-detail endpoint,
 * fills the header, perk grid and price list from the reply, and lets the user pick one price and
 * pay for it. The index of the chosen row lives in mPosition. The price list's child clicks and
 * initView write it, and the pay button reads it. When a PayResultCodeBean event reaches
 * payResult, the stored user is marked as VIP and a success dialog appears. If the screen was
 * opened with type 1, payResult also opens FillInfoActivity with type 2 and finishes.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;
import bean.UserInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.CenterHuiYuanAdapter;
import com.zenlerix.money.mimi.adapter.VipJiageAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.bean.UserCenterBean;
import com.zenlerix.money.mimi.bean.VipJiaGeBean;
import com.zenlerix.money.mimi.dialog.ChongZhiDialog;
import com.zenlerix.money.mimi.dialog.PayDialog;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.DataManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心
 */

public class HuiYuanCenterActivity extends BaseActivity {

    /**
     * Backing list handed to VipJiageAdapter at creation; later replies swap the adapter's data
     * through setNewData, so the click handlers read mAdapter.getData() instead of this list.
     */
    private List<VipJiaGeBean> mDates = new ArrayList<>();
    private RecyclerView mRvQY;
    private VipJiageAdapter mAdapter;
    private RelativeLayout mTopView;
    private ChongZhiDialog chongZhiDialog;
    /**
     * Launch mode read from the "type" extra, 0 when absent; InvitaticonCodeActivity passes 1, and
     * payResult branches on it.
     */
    private int mType;
    /**
     * Index of the price row that is currently checked; initView resets it to 0 and the pay button
     * uses it to pick the bean to charge.
     */
    private int mPosition;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the VIP state after returning from another screen,
        // and also resets the selection to the first price.
        getXianJin();
    }

    @Override
    protected void initEventAndData() {
        // Created once and reused by payResult for every payment event with pay type 3.
        chongZhiDialog = new ChongZhiDialog(HuiYuanCenterActivity.this, "充值成功");
        mType = getIntent().getIntExtra("type", 0);
        findViewById(R.id.shuijingtixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to pay for until the first reply has filled the price list.
                if (mAdapter.getData().size() == 0) {
                    return;
                }
                // Called before the dialog opens, ahead of the payment outcome event that
                // payResult handles.
                registerEventBus();
                VipJiaGeBean vipJiaGeBean = mAdapter.getData().get(mPosition);
                // Price and id come from the row at mPosition, and each is turned into a string by
                // appending an empty string.
                new PayDialog(HuiYuanCenterActivity.this)
                        .isShowThird(false) // 是否显示第三方支付
                        .setType(3) // 支付类型
                        .setPayType(3) // 会员类型
                        .setPrice(vipJiaGeBean.getCurrentPrice() + "") // 设置价格
                        .setPayId(vipJiaGeBean.getId() + "") // 支付Id
                        .createPayDialog(); // 顺序放到最后创建
            }
        });
        mTopView = findViewById(R.id.icon_top);
        findViewById(R.id.bakc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VipJiageAdapter(mDates);
        // Radio-style selection: clicking a child view in row 2 of a 3-row list checks row 2,
        // unchecks rows 0 and 1, then redraws the whole list so only one row shows as selected.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mPosition = position;
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (i == position) {
                        VipJiaGeBean vipJiaGeBean = mAdapter.getData().get(i);
                        vipJiaGeBean.setCheck(true);
                    } else {
                        VipJiaGeBean vipJiaGeBean = mAdapter.getData().get(i);
                        vipJiaGeBean.setCheck(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(mAdapter);

        TextView textView = findViewById(R.id.quanyi);
        // 下划线
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HuiYuanCenterActivity.this,
                        QuanYiXiangQingActivity.class));
            }
        });
        // Perk grid with three cells per row; its adapter is set only when the detail reply
        // arrives in initView.
        mRvQY = findViewById(R.id.rv_qy);
        mRvQY.setLayoutManager(new GridLayoutManager(this, 3));
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_hui_yuan_center;
    }


    /**
     * Last VIP-detail reply; initView reads every field from it, so it has to be set before
     * initView runs.
     */
    private UserCenterBean userCenterBean;

    /**
     * On a body whose subCode equals BaseResult.OK it stores the data and redraws the screen;
     * handleRefreshResponse runs for every successful response whether or not the code matched.
     */
    public void getXianJin() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UserCenterBean>>post("https://203.0.113.1/dating/app/my/userVipDetail")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UserCenterBean>>(this, false) {

                    @Override
                    public void onSuccess(Response<BaseResult<UserCenterBean>> response) {
                        BaseResult<UserCenterBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            userCenterBean = body.getData();
                            initView();
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UserCenterBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Rebuilds the screen from userCenterBean: perk grid, price list with its first entry
     * preselected, level text and badge, avatar, nickname and expiry line.
     */
    public void initView() {
        List<String> vipRightList = userCenterBean.getVipRightList();
        CenterHuiYuanAdapter centerHuiYuanAdapter = new CenterHuiYuanAdapter(vipRightList);
        mRvQY.setAdapter(centerHuiYuanAdapter);
        List<VipJiaGeBean> vipJiaGeBeans = userCenterBean.getAppPayPriceVOList();

        // Checking entry 0 and resetting mPosition together keeps the highlighted row and the row
        // the pay button charges in step.
        vipJiaGeBeans.get(0).setCheck(true);
        mPosition = 0;
        mAdapter.setNewData(vipJiaGeBeans);
        ImageView logo = findViewById(R.id.logo);
        TextView viplevel = findViewById(R.id.viplevel);
        viplevel.setText("" + userCenterBean.getVipLevel());
        // The top view is shown only for members, and members and non-members get different badge
        // sets.
        if (userCenterBean.getVip()) {
            mTopView.setVisibility(View.VISIBLE);
            setVip(logo, userCenterBean.getVipLevel());
        } else {
            mTopView.setVisibility(View.GONE);
            setNoVip(logo, userCenterBean.getVipLevel());
        }
        ImageLoader.load(this, userCenterBean.getHeadPic(), findViewById(R.id.icon));
        TextView nickName = findViewById(R.id.nickName);
        nickName.setText(userCenterBean.getNickName());
        TextView kaitong = findViewById(R.id.kaitong);
        // This expiry line is set whether or not the user is a member.
        kaitong.setText("您已开通会员,有效期至" + userCenterBean.getVipEndTime());
    }


    /**
     * Picks the member badge by bands of ten levels: level 25 fails the < 10 and < 20 tests and
     * matches < 30, giving you30ji; any level of 40 or more, such as 73, gets you50ji.
     */
    public void setVip(ImageView imageView, int level) {
        if (level < 10) {
            imageView.setImageResource(R.mipmap.you10ji);
        } else if (level < 20) {
            imageView.setImageResource(R.mipmap.you20ji);
        } else if (level < 30) {
            imageView.setImageResource(R.mipmap.you30ji);
        } else if (level < 40) {
            imageView.setImageResource(R.mipmap.you40ji);
        } else if (level < 50) {
            imageView.setImageResource(R.mipmap.you50ji);
        } else {
            imageView.setImageResource(R.mipmap.you50ji);
        }
    }

    /**
     * Same banding as setVip with the non-member images: level 9 gives wei10ji, and any level of
     * 40 or more gives wei50ji.
     */
    public void setNoVip(ImageView imageView, int level) {
        if (level < 10) {
            imageView.setImageResource(R.mipmap.wei10ji);
        } else if (level < 20) {
            imageView.setImageResource(R.mipmap.wei20ji);
        } else if (level < 30) {
            imageView.setImageResource(R.mipmap.wei30ji);
        } else if (level < 40) {
            imageView.setImageResource(R.mipmap.wei40ji);
        } else if (level < 50) {
            imageView.setImageResource(R.mipmap.wei50ji);
        } else {
            imageView.setImageResource(R.mipmap.wei50ji);
        }
    }

    /**
     * Runs on the main thread for each posted payment result; the type-1 check and the pay-type-3
     * check are independent, so both can act on one event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean result) {
        if (mType == 1) {
            Intent intent = new Intent(this, FillInfoActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        }
        if (result.getPayType() == 3) {
            // Updates the cached user so later reads of DataManager's user info see the VIP flag
            // as "1" without a new fetch.
            UserInfoBean userInfoBean = DataManager.getInstance().getUserInfo();
            userInfoBean.setVip("1");
            DataManager.getInstance().setUserInfo(userInfoBean);
            chongZhiDialog.show();
            // The listener is set again on every event, and only a click on the confirm view
            // finishes this screen.
            chongZhiDialog.setOnClickListener(new ChongZhiDialog.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.relative_sure:
                            finish();
                            break;
                    }
                }
            });
        }
    }

}
