/*
 * Shows another user's profile, identified by the "userId" intent extra, and runs the paid unlocks
 * for chat, album and social account from that screen. The profile is requested on every onResume
 * by getPersonDetail, kept in mUserDetailBean and drawn by initView, while the gift ranking is
 * requested once from initEventAndData by getTotalCount. An unlock starts in a click handler and
 * goes through preUnLock, which asks the server whether payment is needed and then either acts at
 * once or registers for EventBus and opens a PayDialog. The payment outcome arrives as a
 * PayResultCodeBean in payResult, which sends the matching finish request (jiesuo, jiesuoXiangCe
 * or jiesuoSheJiao) with the order number. The CustomDialog fields are built on first use and then
 * reused, so values that change between uses, such as the unlock type, live in fields that the
 * cached listeners read.
 */
package com.zenlerix.money.mimi.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.PhontoAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.HomeUserBean;
import com.zenlerix.money.mimi.bean.LiWuBangDanBean;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.bean.PrePushBean;
import com.zenlerix.money.mimi.bean.PriceListBean;
import com.zenlerix.money.mimi.bean.QuanYiCiShuBean;
import com.zenlerix.money.mimi.bean.UserDetailBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.PayDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ButtonUtils;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.view.Dialog.ToastDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.DataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import view.FlowLayout;
import view.TagAdapter;
import view.TagFlowLayout;

/**
 * Profile screen; it is also the click listener for the follow button, album lock, chat, more,
 * avatar and "look other" views registered in initEventAndData and initView.
 */
public class PeopleDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBtnAbout;
    /**
     * Latest profile from the userDetail request. It is null until the first successful response,
     * which is why onClick returns early. It is replaced on each refresh, and local edits such as
     * fan count, block flag or free count last only until the next refresh.
     */
    private UserDetailBean mUserDetailBean;


    /**
     * Unlock type codes sent as the "type" parameter to unlock/pre and unlock/finish. The
     * PayDialog pay types differ: chat and album use 1 and 2, but the social account uses pay type
     * 4, which payResult maps back to jiesuoSheJiao with type "8".
     */
    public static final int JIESUO_SILIAO = 1;  //解锁私聊
    public static final int JIESUO_XIANGCE = 2; //解锁相册
    public static final int JIESUO_SHEJIAO = 8; //社交账号解锁

    /**
     * Profile owner's id, read from the intent in initEventAndData. It is used by every request
     * and navigation here, including the payResult and dialog callbacks that run later.
     */
    private String userId;
    private TextView mWx;
    private TextView payMout;
    private TextView gongXian;
    private ImageView first;
    private ImageView second;
    private ImageView third;
    private TagFlowLayout mFlowLayout;
    /**
     * Price entry from SystemUtil.jiesuo(). Its id and current price feed the PayDialog for a paid
     * chat unlock; album and social unlocks take their price from the profile instead.
     */
    private PriceListBean priceListBean;
    private LinearLayout mWeiXinRoot;
    private LinearLayout mISJieSuo;
    private RelativeLayout mXiangCeRoot;
    private RelativeLayout mGongXiangRoot;
    private FrameLayout firstFR;
    private FrameLayout secondFR;
    private FrameLayout thirdFR;
    private PhontoAdapter phontoAdapter;
    private CustomDialog renzhengDialog;
    private CustomDialog mSelectType;
    private CustomDialog mIconDialog;
    private CustomDialog mSiLiaoDialog;
    private CustomDialog mVipSiLiaoDialog;
    /**
     * Unlock type for the cached paid-unlock dialog. It is set on each createSiLiaoDialog call
     * because the price button listener is created once and reads this field when clicked.
     */
    private int siLiaoType;
    /**
     * Unlock type for the cached free-count dialog, refreshed on each createVipSiLiaoDialog call
     * for the same reason as siLiaoType.
     */
    private int vipSiLiaoType;
    /**
     * Backing list handed to PhontoAdapter once. initView clears and refills this same list
     * instead of replacing it, so the adapter keeps seeing the current photos.
     */
    private List<UserDetailBean.PhotoListBean> photoListBeans = new ArrayList<>();
    private LinearLayout linear_lianxi;
    /**
     * Viewing-quota dialog. It is built and shown only while null, so at most one quota prompt
     * appears during the activity's life.
     */
    private CustomDialog noCountDialog;
    /**
     * Recharge prompt, shown when payResult receives pay type 100; confirming opens the recharge
     * screen.
     */
    private ToastDialog toastDialog;

    /**
     * 支付完成的回调处理
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean bean) {
        // Maps the pay type set in preUnLock back to its finish request: 1 is chat, 2 is album, 4
        // is social account. The order number comes from the payment result and the user id from
        // the field.
        if (bean.getPayType() == 1) {
            jiesuo(userId, bean.getOrderNo());
        } else if (bean.getPayType() == 2) {
            jiesuoXiangCe(userId, bean.getOrderNo());
        } else if (bean.getPayType() == 4) {
            jiesuoSheJiao(userId, bean.getOrderNo());
        } else if (bean.getPayType() == 100) {
            //去充值
            toastDialog.show();
        }

        // Any payment result closes a quota prompt that may still be open.
        if (noCountDialog != null && noCountDialog.isShowing()) {
            noCountDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile each time the screen comes back to the front, for example after
        // payment, membership, remarks or auth screens, so unlock and follow state is read again
        // from the server.
        getPersonDetail(userId);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .init();

    }

    @Override
    protected void initEventAndData() {
        // Wires views and listeners. The profile itself is not loaded here; onResume loads it.
        linear_lianxi = findViewById(R.id.linear_lianxi);
        // Created eagerly because payResult calls show() on it without a null check.
        toastDialog = new ToastDialog(this, "账户余额不足是否去充值？");
        toastDialog.setOnClickListener(new ToastDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.relative_sure) {
                    toastDialog.dismiss();
                    //去充值
                    startActivity(new Intent(PeopleDetailActivity.this, ChongZhiShuiJingActivity.class));
                }
            }
        });
        // Back button closes the screen.
        findViewById(R.id.bakc).setOnClickListener(view -> finish());
        mXiangCeRoot = findViewById(R.id.xiangceRoot);
        mWeiXinRoot = findViewById(R.id.weixinroot);
        priceListBean = SystemUtil.jiesuo();
        // Stays null if the caller did not put a "userId" extra, and every request below sends it
        // as given.
        userId = getIntent().getStringExtra("userId");
        mBtnAbout = findViewById(R.id.buttongguanzhu);
        mBtnAbout.setOnClickListener(this);
        mISJieSuo = findViewById(R.id.shifoujiesuo);
        mISJieSuo.setOnClickListener(this);
        payMout = findViewById(R.id.pamount);
        mWx = findViewById(R.id.weixin);
        mWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until the profile is loaded or when showSocialAccount is not
                // 0; initView also disables the view once the account is visible.
                if (mUserDetailBean != null && mUserDetailBean.getShowSocialAccount() == 0) {
                    preUnLock(userId, "8");
                }
            }
        });
        findViewById(R.id.more).setOnClickListener(this);

        TextView lookOther = findViewById(R.id.lookOther);
        lookOther.setOnClickListener(this);
        // The label depends on isWoMan(), the same flag that chooses pronouns in the unlock dialog
        // titles.
        if (!isWoMan()) {
            lookOther.setText("查看她的动态");
        } else {
            lookOther.setText("查看他的动态");
        }
        findViewById(R.id.siliao).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        phontoAdapter = new PhontoAdapter(photoListBeans);
        phontoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the full photo list from the profile, not the trimmed adapter list. The
                // adapter holds a prefix of that list, so the clicked position indexes the same
                // photo in both.
                List<UserDetailBean.PhotoListBean> photoList = mUserDetailBean.getPhotoList();
                Intent toPhoto = new Intent(PeopleDetailActivity.this, PhotoDetailActivity.class);
                toPhoto.putExtra("data", (Serializable) photoList);
                toPhoto.putExtra("position", position);
                toPhoto.putExtra("userId", userId);
                startActivity(toPhoto);
            }
        });
        mFlowLayout = findViewById(R.id.flowLayout);
        recyclerView.setAdapter(phontoAdapter);
        gongXian = findViewById(R.id.totoal);
        first = findViewById(R.id.first);
        firstFR = findViewById(R.id.firstFR);
        secondFR = findViewById(R.id.secondFR);
        thirdFR = findViewById(R.id.thridFR);
        second = findViewById(R.id.second);
        third = findViewById(R.id.thrid);
        mGongXiangRoot = findViewById(R.id.gongxiang);
        // The gift ranking area opens the full gift list for this user.
        mGongXiangRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toLiWuBangDan = new Intent(PeopleDetailActivity.this, MyLiWuActivity.class);
                toLiWuBangDan.putExtra("userId", userId);
                startActivity(toLiWuBangDan);
            }
        });

        // The gift ranking is requested once per creation, unlike the profile, which is reloaded
        // on every resume.
        getTotalCount(userId);
    }


    /**
     * Fetches the profile for userId. The request is tagged with this activity so OkGo can cancel
     * it by tag.
     */
    public void getPersonDetail(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UserDetailBean>>post("https://203.0.113.10/dating/app/index/userDetail")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<UserDetailBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserDetailBean>> response) {
                        BaseResult<UserDetailBean> body = response.body();
                        // OK stores the profile and redraws it. Sub code 40004 opens the blocking
                        // quota dialog (isCan false, so cancelling closes the screen). Any other
                        // code goes to handleRefreshResponse.
                        if (body.getSubCode() == BaseResult.OK) {
                            mUserDetailBean = body.getData();
                            initView();
                        } else if (body.getSubCode() == 40004) {
                            // 剩余浏览次数为0
                            createNoCountDialog(false, -1);
                        } else {
                            handleRefreshResponse(response);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<UserDetailBean>> response) {
                        handleError(response);
                    }
                });

    }


    /**
     * 接口调用扣费成功，调用私聊接口
     *
     * @param userId
     * @param orderNo
     */
    public void jiesuo(String userId, String orderNo) {
        // Completes a paid chat unlock with the order number from payResult. On OK it opens a NIM
        // P2P session with the yunxin account of the profile already loaded, so mUserDetailBean
        // must be non-null by then.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "1");
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("orderNo", orderNo);

        OkGo.<BaseResult<UserDetailBean>>post("https://203.0.113.10/dating/app/index/unlock/finish")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<UserDetailBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserDetailBean>> response) {
                        BaseResult<UserDetailBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            NimUIKit.startP2PSession(PeopleDetailActivity.this, mUserDetailBean.getYunxinAccount());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<UserDetailBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * 解锁社交账号
     *
     * @param userId
     * @param orderNo
     */
    public void jiesuoSheJiao(String userId, String orderNo) {
        // Completes a paid social-account unlock. On OK it shows the account from the loaded
        // profile, disables further clicks, then reloads the profile so the unlock flags match the
        // server.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "8");
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("orderNo", orderNo);

        OkGo.<BaseResult<UserDetailBean>>post("https://203.0.113.10/dating/app/index/unlock/finish")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<UserDetailBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserDetailBean>> response) {
                        BaseResult<UserDetailBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            mWx.setEnabled(false);
                            mWx.setText(mUserDetailBean.getWechat());
                            getPersonDetail(userId);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<UserDetailBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * 支付回调后 接口调用扣费
     *
     * @param userId
     * @param orderNo
     */
    public void jiesuoXiangCe(String userId, String orderNo) {
        // Completes a paid album unlock. On OK it hides the lock overlay without reloading; the
        // next onResume refresh brings in the new display state.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "2");
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("orderNo", orderNo);

        OkGo.<BaseResult<UserDetailBean>>post("https://203.0.113.10/dating/app/index/unlock/finish")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<UserDetailBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserDetailBean>> response) {
                        BaseResult<UserDetailBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            mISJieSuo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<UserDetailBean>> response) {
                        handleError(response);
                    }
                });
    }


    /**
     * Draws the whole profile from mUserDetailBean and runs after each successful userDetail
     * response. It needs the bean and its lists (photos, tags, dating names, expected friends,
     * remaining counts) to be non-null.
     */
    public void initView() {
        // The contact row appears only when the profile's sex differs from the logged-in user's
        // sex.
        if (mUserDetailBean.getUserSex().equals(DataManager.getInstance().getUserInfo().getSex())) {
            linear_lianxi.setVisibility(View.GONE);
            Log.i("Log", "1");
        } else {
            linear_lianxi.setVisibility(View.VISIBLE);
            Log.i("Log", "2");
        }

        //判断信息来源是否来自拉黑列表 若来自则隐藏聊天框
        if (getIntent().hasExtra("blacklist")) {
            String blacklist = getIntent().getStringExtra("blacklist");
            Log.i("Log", "blacklist=" + blacklist);
            if (!TextUtils.isEmpty(blacklist) && blacklist.equals("blacklist")) {
                linear_lianxi.setVisibility(View.GONE);
                Log.i("Log", "3");
            }
        }
        // The concerned flag "1" selects the cancel label and grey background; any other value
        // selects the follow label and purple background. about and cancelAbout set the same
        // pairs.
        if (mUserDetailBean.getConcerned().equals("1")) {
            mBtnAbout.setText("取消关注");
            mBtnAbout.setBackgroundResource(R.drawable.radio_24_dedfe6);
        } else {
            mBtnAbout.setText("关注");
            mBtnAbout.setBackgroundResource(R.drawable.radio_24_9b35ff);
        }
        ImageView icon = findViewById(R.id.icon);
        RoundedImageView radioIcon = findViewById(R.id.radioIcon);
        radioIcon.setOnClickListener(this);
        ImageLoader.load(this, mUserDetailBean.getHeadPic(), radioIcon);
        Log.i("Log", "用户背景图片=" + mUserDetailBean.getCoverPic());
        // The cover image falls back to the head picture when the cover URL is empty or null.
        ImageLoader.load(this, TextUtils.isEmpty(mUserDetailBean.getCoverPic()) ? mUserDetailBean.getHeadPic() : mUserDetailBean.getCoverPic(), icon);
        TextView nickName = findViewById(R.id.nickName);
        nickName.setText(mUserDetailBean.getNickName());
        // Goddess auth "1" has priority over real-person auth in choosing the badge.
        if ("1".equals(mUserDetailBean.getGoddessAuth())) {
            findViewById(R.id.nvshen).setVisibility(View.VISIBLE);
        } else if (mUserDetailBean.getRealPersonAuth()) {
            ((ImageView) findViewById(R.id.nvshen)).setImageResource(R.mipmap.zhenren);
        } else {
            findViewById(R.id.nvshen).setVisibility(View.GONE);
        }
        setAboutText();
        TextView mianshu = findViewById(R.id.mianshu);
        mianshu.setText(mUserDetailBean.getDescription());
        TextView shengao = findViewById(R.id.shengao);
        shengao.setText(mUserDetailBean.getHeight());
        TextView tizhong = findViewById(R.id.tizhong);
        tizhong.setText(mUserDetailBean.getBodyWeight());
        TextView city = findViewById(R.id.changzhucity);
        city.setText(mUserDetailBean.getPermanentCityName());
        TextView jiaoyou = findViewById(R.id.jiaoyou);
        jiaoyou.setText(getJiaoYou());
        TextView qiwangduxiiang = findViewById(R.id.qiwangduxiiang);
        qiwangduxiiang.setText(getExpectFriend());
        TextView gerenjieshao = findViewById(R.id.gerenjieshao);
        gerenjieshao.setText(mUserDetailBean.getDescription());

        // The album lock appears when the album is paid ("1") and not yet displayable (display 0).
        // The price text includes the profile's photo amount.
        if (mUserDetailBean.getPayPhoto().equals("1") && mUserDetailBean.getDisplay() == 0) {
            mISJieSuo.setVisibility(View.VISIBLE);
            if (!isWoMan()) {
                payMout.setText("解锁她的相册(" + mUserDetailBean.getPayPhotoAmount() + "元)，会员免费");
                if (!isWoMan()) {
                    payMout.setText("解锁她的相册(" + mUserDetailBean.getPayPhotoAmount() + "元)，会员免费");
                } else {
                    payMout.setText("解锁他的相册(" + mUserDetailBean.getPayPhotoAmount() + "元)，会员免费");
                }
            } else {
                payMout.setText("解锁他的相册(" + mUserDetailBean.getPayPhotoAmount() + "元)");
            }
        } else {
            mISJieSuo.setVisibility(View.GONE);
        }
        // An empty photo list is padded in place with three blank beans, so the strip shows three
        // placeholder slots. Because the bean's own list is changed, PhotoDetailActivity receives
        // the placeholders as well.
        if (mUserDetailBean.getPhotoList().size() == 0) {
            for (int i = 0; i < 3; i++) {
                mUserDetailBean.getPhotoList().add(new UserDetailBean.PhotoListBean());
            }
        }
        if (mUserDetailBean.getPhotoList().size() == 0) {
            mXiangCeRoot.setVisibility(View.GONE);
        }
        // Rebuilds the adapter list on each refresh. A copy is taken first, so subList is a view
        // over the copy and not over the bean's list.
        photoListBeans.clear();
        //处理数据
        List<UserDetailBean.PhotoListBean> photoList = new ArrayList<>(mUserDetailBean.getPhotoList());
        List<UserDetailBean.PhotoListBean> copy = photoList;
        // Caps the strip at three items. For example, 5 photos give subList(0, 3), 3 items, while
        // 3 photos are used whole, also 3 items; the full list still goes to setTotalCount.
        if (photoList.size() >= 4) {
            copy = photoList.subList(0, 3);
        }
        phontoAdapter.setTotalCount(mUserDetailBean.getPhotoList());
        photoListBeans.addAll(copy);
        phontoAdapter.notifyDataSetChanged();
        // Each tag string becomes one inflated TextView in the flow layout.
        mFlowLayout.setAdapter(new TagAdapter<String>(mUserDetailBean.getTagList()) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView inflate = (TextView) getLayoutInflater().inflate(R.layout.activity_people_detail_item, mFlowLayout, false);
                inflate.setText(o);
                return inflate;
            }
        });
        // 可免费查看或已解锁时直接显示社交账号
        if ((mUserDetailBean.getShowSocialAccount() == 0 && mUserDetailBean.getUnLockSocialAccount() == 1) || mUserDetailBean.getShowSocialAccount() == 1) {
            mWx.setEnabled(false);
            mWx.setText(mUserDetailBean.getWechat());
            mWeiXinRoot.setVisibility(View.GONE);
        } else {
            mWeiXinRoot.setVisibility(View.GONE);
            mWx.setEnabled(true);
            mWx.setText("付费解锁社交账号");
            mWx.setTextColor(Color.parseColor("#9B35FF"));
        }

        // The viewing quota is checked only when isWoMan() is false. A count of 0 opens the
        // blocking dialog; 1 to 4 opens a dismissible reminder, for example 3 gives the text with
        // 3 remaining. Because the dialog is built only once, a later refresh shows nothing new.
        if (!isWoMan()) {
            QuanYiCiShuBean remainUnLockCount = mUserDetailBean.getRemainUnLockCount();
            if (remainUnLockCount.getViewCount() == 0) {
                createNoCountDialog(false, -1);
            } else if (remainUnLockCount.getViewCount() > 0 && remainUnLockCount.getViewCount() < 5) {
                // 提示次数
                createNoCountDialog(true, remainUnLockCount.getViewCount());
            }
        }
        // The unverified warning's pronoun follows isWoMan(). The warning hides when either
        // real-person auth or goddess auth "1" is present.
        TextView renzheng = findViewById(R.id.renzheng);
        if (isWoMan()) {
            renzheng.setText("他未认证，可能存在风险");
        } else {
            renzheng.setText("她未认证，可能存在风险");
        }
        if (mUserDetailBean.getRealPersonAuth() || "1".equals(mUserDetailBean.getGoddessAuth())) {
            renzheng.setVisibility(View.GONE);
        } else {
            renzheng.setVisibility(View.VISIBLE);
        }

        // Shows the total amount this user has sent as their contribution value.
        gongXian.setText(mUserDetailBean.getSendTotalAmount() + " 贡献值");
    }

    /**
     * Loads the gift ranking for the top three avatars. The request reads the userId field, not
     * the parameter.
     */
    public void getTotalCount(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("userId", this.userId);

        OkGo.<BaseResult<LiWuBangDanBean>>post("https://203.0.113.10/dating/app/index/userGiftList")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<LiWuBangDanBean>>(this, true) {
                    @Override
                    public void onSuccess(Response<BaseResult<LiWuBangDanBean>> response) {
                        BaseResult<LiWuBangDanBean> body = response.body();
                        // Only sub code 10000 updates the views. handleRefreshResponse then runs
                        // for every code, except when an empty list returns early.
                        switch (body.getSubCode()) {
                            case 10000:
                                List<LiWuBangDanBean> liWuBangDanBeans = body.getData().getList();
                                int size = liWuBangDanBeans.size();
                                // An empty list hides the whole ranking area. Otherwise the area
                                // shows one avatar per entry up to three, and hides the unused
                                // frames; for example, 2 entries load first and second and hide
                                // the third frame.
                                if (liWuBangDanBeans.size() == 0) {
                                    mGongXiangRoot.setVisibility(View.GONE);
                                    return;
                                } else {
                                    mGongXiangRoot.setVisibility(View.VISIBLE);
                                    if (size >= 3) {
                                        ImageLoader.load(PeopleDetailActivity.this, liWuBangDanBeans.get(0).getAvatar().getHdImgPath(), first);
                                        ImageLoader.load(PeopleDetailActivity.this, liWuBangDanBeans.get(1).getAvatar().getHdImgPath(), second);
                                        ImageLoader.load(PeopleDetailActivity.this, liWuBangDanBeans.get(2).getAvatar().getHdImgPath(), third);
                                    } else if (size >= 2) {
                                        ImageLoader.load(PeopleDetailActivity.this, liWuBangDanBeans.get(0).getAvatar().getHdImgPath(), first);
                                        ImageLoader.load(PeopleDetailActivity.this, liWuBangDanBeans.get(1).getAvatar().getHdImgPath(), second);
                                        thirdFR.setVisibility(View.GONE);
                                    } else if (size >= 1) {
                                        ImageLoader.load(PeopleDetailActivity.this, liWuBangDanBeans.get(0).getAvatar().getHdImgPath(), first);
                                        secondFR.setVisibility(View.GONE);
                                        thirdFR.setVisibility(View.GONE);
                                    }

                                }
                                break;
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<LiWuBangDanBean>> response) {
                        handleError(response);
                    }
                });
    }


    /**
     * Writes the profile's fan count string followed by the fan label.
     */
    public void setAboutText() {
        TextView mGuangZhu = findViewById(R.id.guanzhunum);
        mGuangZhu.setText(mUserDetailBean.getFanCount() + "粉丝");
    }

    @Override
    public void onClick(View v) {
        // Every click target needs the profile, so nothing happens until the first userDetail
        // response arrives.
        int id = v.getId();
        if (mUserDetailBean == null) {
            return;
        }

        if (id == R.id.buttongguanzhu) {
            // Ignores rapid repeat taps so one gesture cannot send two follow requests.
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            // Updates the fan count locally before the server answers, for example "10" becomes
            // "9" on unfollow. fanCount must parse as an integer or parseInt throws
            // NumberFormatException.
            if (mUserDetailBean.getConcerned().equals("1")) {
                cancelAbout(mUserDetailBean.getId());
                mUserDetailBean.setFanCount((Integer.parseInt(mUserDetailBean.getFanCount()) - 1) + "");
            } else {
                about(mUserDetailBean.getId());
                mUserDetailBean.setFanCount((Integer.parseInt(mUserDetailBean.getFanCount()) + 1) + "");
            }
            setAboutText();

        } else if (id == R.id.siliao) {
            // Under isWoMan(), chat opens only if the logged-in user's real-person auth is "1";
            // otherwise the auth prompt opens.
            if (isWoMan()) {
                if ("1".equals(DataManager.getInstance().getUserInfo().getRealPersonAuth())) {
                    NimUIKit.startP2PSession(this, mUserDetailBean.getYunxinAccount());
                } else {
                    createRenZhengDialog();
                }
            } else {
                // A VIP with chat already unlocked goes straight to the session. Otherwise a
                // positive free count offers the free-unlock dialog, and with none left the paid
                // dialog opens. The try block catches failures such as a missing remaining-count
                // object.
                if (isVip()) {
                    if (1 == mUserDetailBean.getUnLockChat()) {
                        NimUIKit.startP2PSession(this, mUserDetailBean.getYunxinAccount());
                    } else {
                        try {
                            if (mUserDetailBean.getRemainUnLockCount().getCommonCount() > 0) {
                                //弹出免费聊天弹框
                                createVipSiLiaoDialog(mUserDetailBean.getRemainUnLockCount().getCommonCount(), 1);
                            } else {
                                //付费私聊
                                createSiLiaoDialog(mUserDetailBean.getChatPrice(), 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // For non-VIPs, an unLockChat of 1 asks the server through preUnLock, and any
                    // other value opens the paid chat dialog.
                    if (mUserDetailBean.getUnLockChat() == 1) {
                        preUnLock(userId, "1");
                    } else {
                        createSiLiaoDialog(mUserDetailBean.getChatPrice(), 1);
                    }
                }
            }

        } else if (id == R.id.shifoujiesuo) {
            // The album lock follows the same split: VIPs spend a free count or go to preUnLock,
            // non-VIPs see the paid dialog, and under isWoMan() the request goes straight to
            // preUnLock.
            if (!isWoMan()) {
                if (isVip()) {
                    try {
                        if (mUserDetailBean.getRemainUnLockCount().getCommonCount() > 0) {
                            createVipSiLiaoDialog(mUserDetailBean.getRemainUnLockCount().getCommonCount(), 2);
                        } else {
                            preUnLock(userId, "2");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    createSiLiaoDialog(mUserDetailBean.getPayPhotoAmount(), JIESUO_XIANGCE);
                }
            } else {
                preUnLock(userId, "2");
            }
        } else if (id == R.id.more) {
            createSelectTypeDialog();
        } else if (id == R.id.radioIcon) {
            createIconDialog();
        } else if (id == R.id.lookOther) {
            // Opens this user's posts with type "1" and the id taken from the loaded profile.
            Intent intent = new Intent(this, MyDynamicActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("userId", mUserDetailBean.getId());
            startActivity(intent);
        }
    }

    /**
     * Prompt asking the current user to complete real-person auth before chatting. It is built
     * once; the dim background is set before each show and cleared by the dismiss listener.
     */
    private void createRenZhengDialog() {
        if (renzhengDialog == null) {
            renzhengDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(true)
                    .view(R.layout.create_login_out_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            renzhengDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            renzhengDialog.dismiss();
                            //跳转真人认证
                            startActivity(new Intent(PeopleDetailActivity.this, AuthenTicationActivity.class));
                        }
                    })
                    .setText(R.id.title, "请先进行真人认证在跟他聊天哦，是否去认证?")
                    .build();
            renzhengDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(PeopleDetailActivity.this);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(PeopleDetailActivity.this);
        renzhengDialog.show();
    }

    /**
     * Follows userId. On a successful response it switches the button to the followed look and
     * sets concerned to "1", matching the pairs used in initView.
     */
    public void about(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/concern")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        mBtnAbout.setText("取消关注");
                        mUserDetailBean.setConcerned("1");
                        mBtnAbout.setBackgroundResource(R.drawable.radio_24_dedfe6);
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });


    }


    /**
     * Unfollows userId. On a successful response it restores the follow label and background and
     * sets concerned to "0".
     */
    public void cancelAbout(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/cancelConcern")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        mBtnAbout.setText("关注");
                        mBtnAbout.setBackgroundResource(R.drawable.radio_24_9b35ff);
                        mUserDetailBean.setConcerned("0");
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                         handleError(response);
                    }
                });

    }


    /**
     * Bottom sheet with block, remark and report actions. It is built once, and the block label is
     * refreshed from getBlock() on every show, so it matches the latest state.
     */
    private void createSelectTypeDialog() {
        if (mSelectType == null) {
            mSelectType = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(251)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_more_view)
                    .addViewOnclick(R.id.queding, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectType.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.lahei, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //  0 没拉黑  1拉黑
                            if (mUserDetailBean.getBlock()) {
                                //取消拉黑
                                cancelBlock(mUserDetailBean.getId());
                            } else {
                                //拉黑
                                block(mUserDetailBean.getId());
                            }
                            mSelectType.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.beizhu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectType.dismiss();
                            Intent intent = new Intent(PeopleDetailActivity.this, RemarksActivity.class);
                            intent.putExtra("userId", userId);
                            // The remarks screen receives the current remark name and description
                            // so it can show them for editing.
                            intent.putExtra("remarkName", mUserDetailBean.getRemarkName());
                            intent.putExtra("remarkDescription", mUserDetailBean.getRemarkDescription());
                            startActivity(intent);
                        }
                    })
                    .addViewOnclick(R.id.jubao, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectType.dismiss();
                            Intent intent = new Intent(PeopleDetailActivity.this, ReportActivity.class);
                            intent.putExtra("objectId", userId);
                            intent.putExtra("type", "1");
                            startActivity(intent);

                        }
                    }).build();
            mSelectType.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }

        TextView lahei = mSelectType.getView(R.id.lahei);
        if (mUserDetailBean.getBlock()) {
            lahei.setText("取消拉黑");
        } else {
            lahei.setText("拉黑(屏蔽双方)");
        }

        WindowsHelper.setPopupWindowBg(mContext);
        mSelectType.show();
    }

    /**
     * 私聊或相册付费解锁弹框
     *
     * @param price
     * @param type
     */
    private void createSiLiaoDialog(String price, int type) {
        // Paid unlock prompt for chat (type 1) or album (type 2). siLiaoType is stored before the
        // dialog may be built, so the cached price listener unlocks the type of the latest call.
        PayDialog payDialog = new PayDialog(this);
        siLiaoType = type;
        if (mSiLiaoDialog == null) {
            mSiLiaoDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(300)
                    .setY(0)
                    .heightdp(306)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_si_liao_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSiLiaoDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.toVip, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //开通会员
                            startActivity(new Intent(PeopleDetailActivity.this, HuiYuanCenterActivity.class));
                            mSiLiaoDialog.dismiss();
                        }
                    }).addViewOnclick(R.id.price, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSiLiaoDialog.dismiss();
                            //付费解锁
                            preUnLock(userId, "" + siLiaoType);

                        }
                    }).build();
            mSiLiaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The dim background is cleared on dismiss unless the PayDialog captured when
                    // this listener was first created is showing.
                    if (!payDialog.isShowing()) {
                        WindowsHelper.hidePopupWindowBg(mContext);
                    }
                }
            });
        }
        TextView title = (TextView) mSiLiaoDialog.getView(R.id.title);
        TextView toVip = (TextView) mSiLiaoDialog.getView(R.id.toVip);
        TextView price1 = (TextView) mSiLiaoDialog.getView(R.id.price);
        // Title and button texts are reset on every show because the same dialog serves both
        // types; other type values keep the previous texts.
        if (type == 1) {
            if (!isWoMan()) {
                title.setText("是否与她私聊");
            } else {
                title.setText("是否与他私聊");
            }
            price1.setText("私聊(" + price + "元)");
            toVip.setText("成为会员，免费解锁");
        } else if (type == 2) {
            if (!isWoMan()) {
                title.setText("解锁她的相册");
            } else {
                title.setText("解锁他的相册");
            }
            price1.setText("付费解锁(" + price + "元)");
            toVip.setText("成为会员，免费解锁相册");
        }
        WindowsHelper.setPopupWindowBg(mContext);
        mSiLiaoDialog.show();
    }

    /**
     * Full-screen preview of the head picture. The image is reloaded on each show, so it follows
     * the latest profile; tapping it closes the preview.
     */
    private void createIconDialog() {
        PayDialog payDialog = new PayDialog(this);
        if (mIconDialog == null) {
            mIconDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .cancelTouchout(true)
                    .view(R.layout.create_people_detail_icon_view)
                    .addViewOnclick(R.id.icon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mIconDialog.dismiss();
                        }
                    }).build();
            mIconDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!payDialog.isShowing()) {
                        WindowsHelper.hidePopupWindowBg(mContext);
                    }
                }
            });
        }
        ImageView imageView = mIconDialog.getView(R.id.icon);
        ImageLoader.load(this, mUserDetailBean.getHeadPic(), imageView);
        WindowsHelper.setPopupWindowBg(mContext);
        mIconDialog.show();
    }


    /**
     * Offers to spend one free unlock; yu is the remaining count shown to the user and type is the
     * unlock type for the go button.
     */
    private void createVipSiLiaoDialog(int yu, int type) {
        vipSiLiaoType = type;
        if (mVipSiLiaoDialog == null) {
            mVipSiLiaoDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(300)
                    .setY(0)
                    .heightdp(306)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_vip_si_liao_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVipSiLiaoDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.go, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVipSiLiaoDialog.dismiss();
                            //使用免费次数解锁
                            preUnLock(userId, "" + vipSiLiaoType);
                            //扣除免费次数
                            QuanYiCiShuBean remainUnLockCount = mUserDetailBean.getRemainUnLockCount();
                            // Lowers the local free count right after sending preUnLock, for
                            // example 3 becomes 2, so the next prompt shows the new number before
                            // any refresh. The next profile reload replaces it with the server
                            // value.
                            remainUnLockCount.setCommonCount(remainUnLockCount.getCommonCount() - 1);
                            mUserDetailBean.setRemainUnLockCount(remainUnLockCount);
                        }
                    }).build();
            mVipSiLiaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        TextView viewById = (TextView) mVipSiLiaoDialog.getView(R.id.yuer);
        viewById.setText("你今天还有" + yu + "次免费机会");
        TextView title = (TextView) mVipSiLiaoDialog.getView(R.id.title);
        // JIESUO_XIANGCE gives the album title; any other type gets the chat title.
        if (type == JIESUO_XIANGCE) {
            title.setText("解锁相册");
        } else {
            title.setText("是否与他（她）私聊");
        }
        WindowsHelper.setPopupWindowBg(mContext);
        mVipSiLiaoDialog.show();

    }

    /**
     * Blocks userId. On OK it marks the profile blocked, adds the yunxin account from the response
     * to the NIM blacklist and closes the screen; the NIM callback only logs success.
     */
    public void block(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/block")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        //拉黑
                        BaseResult<HomeUserBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            mUserDetailBean.setBlock(1);
                            NIMClient.getService(FriendService.class).addToBlackList(response.body().getData().getYunXinAccount()).setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    Log.i("Log", "拉黑成功");
                                }

                                @Override
                                public void onFailed(int code) {
                                }

                                @Override
                                public void onException(Throwable exception) {

                                }
                            });
                            finish();
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * 预解锁，需要支付时弹出支付弹窗 1.私聊 2.相册 8.社交账号
     **/
    public void preUnLock(String userId, String type) {
        // Asks the server whether unlocking this type needs payment. type must be one of "1", "2"
        // or "8", since it is parsed with Integer.parseInt and compared against the JIESUO
        // constants.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("type", type + "");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PrePushBean>>post("https://203.0.113.10/dating/app/index/unlock/pre")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<PrePushBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<PrePushBean>> response) {
                        final BaseResult<PrePushBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            if (PeopleDetailActivity.this instanceof Activity) {
                                // Moves the result handling onto the UI thread because it opens
                                // dialogs and changes views.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PrePushBean data = body.getData();
                                        // needPay 1 registers this activity on EventBus before
                                        // opening the PayDialog, so the later PayResultCodeBean
                                        // reaches payResult. Chat is priced from priceListBean;
                                        // album and social account use the profile's amounts and
                                        // carry the user id with setOrderTo.
                                        if (data.getNeedPay() == 1) {
                                            //1 需要支付 0 不需要支付
                                            //私聊解锁
                                            if (JIESUO_SILIAO == Integer.parseInt(type)) {
                                                registerEventBus();
                                                new PayDialog(PeopleDetailActivity.this).setType(2)
                                                        .setPayType(1)
                                                        .setPayId(priceListBean.getId())
                                                        .setPrice(priceListBean.getCurrentPrice())
                                                        .createPayDialog();
                                            }
                                            if (JIESUO_XIANGCE == Integer.parseInt(type)) {
                                                // 相册付费解锁
                                                registerEventBus();
                                                new PayDialog(PeopleDetailActivity.this).setType(5)
                                                        .setPayType(2)
                                                        .setPrice(mUserDetailBean.getPayPhotoAmount())
                                                        .setOrderTo(PeopleDetailActivity.this.userId)
                                                        .createPayDialog();
                                            }
                                            if (JIESUO_SHEJIAO == Integer.parseInt(type)) {
                                                // 社交账号付费解锁
                                                registerEventBus();
                                                new PayDialog(PeopleDetailActivity.this).setType(5)
                                                        .setPayType(4)
                                                        .setPrice(mUserDetailBean.getSocialAccountAmount())
                                                        .setOrderTo(PeopleDetailActivity.this.userId)
                                                        .createPayDialog();
                                            }
                                        } else if (data.getNeedPay() == 0) {
                                            // needPay 0 unlocks without payment: chat opens the
                                            // session, album hides the lock, and the social
                                            // account is shown and disabled.
                                            if (JIESUO_SILIAO == Integer.parseInt(type)) {
                                                NimUIKit.startP2PSession(PeopleDetailActivity.this, mUserDetailBean.getYunxinAccount());
                                            } else if (JIESUO_XIANGCE == Integer.parseInt(type)) {
                                                mISJieSuo.setVisibility(View.GONE);
                                            } else if (JIESUO_SHEJIAO == Integer.parseInt(type)) {
                                                mWx.setEnabled(false);
                                                mWx.setText(mUserDetailBean.getWechat());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                        // Runs for every sub code, including OK, after any unlock handling has
                        // been queued.
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<PrePushBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Unblocks userId. A non-OK code is only passed to handleRefreshResponse. On OK the profile is
     * marked unblocked and the yunxin account is removed from the NIM blacklist; unlike block, the
     * screen stays open.
     */
    public void cancelBlock(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/my/blockCancel")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        //取消拉黑
                        if (response.body().getSubCode() != BaseResult.OK) {
                            handleRefreshResponse(response);
                            return;
                        }
                        mUserDetailBean.setBlock(0);
                        handleRefreshResponse(response);
                        NIMClient.getService(FriendService.class).removeFromBlackList(response.body().getData().getYunXinAccount()).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                Log.i("Log", "解除黑名单成功");
                            }

                            @Override
                            public void onFailed(int code) {
                            }

                            @Override
                            public void onException(Throwable exception) {

                            }
                        });
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Joins the dating names with "/" and no trailing separator, for example [a, b, c] gives
     * "a/b/c"; an empty list gives "".
     */
    public String getJiaoYou() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mUserDetailBean.getDatingShowNameList().size(); i++) {
            if (i == mUserDetailBean.getDatingShowNameList().size() - 1) {
                stringBuilder.append(mUserDetailBean.getDatingShowNameList().get(i));
            } else {
                stringBuilder.append(mUserDetailBean.getDatingShowNameList().get(i) + "/");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Joins the expected-friend names the same way, for example [x, y] gives "x/y"; the list must
     * not be null.
     */
    public String getExpectFriend() {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> expectFriendNameList = mUserDetailBean.getExpectFriendNameList();
        for (int i = 0; i < expectFriendNameList.size(); i++) {
            if (i == expectFriendNameList.size() - 1) {
                stringBuilder.append(expectFriendNameList.get(i));
            } else {
                stringBuilder.append(expectFriendNameList.get(i) + "/");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected int getLayout() {
        // Layout inflated for this screen.
        return R.layout.activity_people_detail;
    }


    /**
     * Quota prompt. isCan decides whether touching outside or pressing back can close it and
     * whether cancel only closes the dialog or also finishes the screen. ycount -1 selects the
     * generic text instead of the remaining-count text.
     */
    private void createNoCountDialog(boolean isCan, int ycount) {
        if (noCountDialog == null) {
            noCountDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(isCan)
                    .view(R.layout.create_no_count_view)
                    .setText(R.id.title, (isCan && ycount != -1) ? "您今日的免费浏览次数剩余" + ycount + "次，是否开通会员?" : "免费浏览权限所剩不足，请开通会员")
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noCountDialog.dismiss();
                            //当isCan为false时  主动关闭页面
                            if (!isCan) {
                                finish();
                            }
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noCountDialog.dismiss();
                            //开通会员
                            startActivity(new Intent(PeopleDetailActivity.this, HuiYuanCenterActivity.class));
                        }
                    })
                    .build();
            noCountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(PeopleDetailActivity.this);
                }
            });


            // setCancelable(false) blocks the back key as well as outside touches for the blocking
            // variant.
            noCountDialog.setCancelable(isCan);
            WindowsHelper.setPopupWindowBg(PeopleDetailActivity.this);
            // Skips showing while the activity is finishing, because showing a dialog on a
            // finishing activity's window can throw WindowManager.BadTokenException.
            if (!isFinishing()) {
                noCountDialog.show();
            }
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, which preUnLock registered for payment results, so the
        // destroyed activity receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
