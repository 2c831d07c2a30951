/*
 * Shows a paged, filterable list of activities under a banner header, and lets the user like,
 * apply to, report and publish activities. initEventAndData wires it all up: it registers with
 * EventBus, starts the region and banner requests, builds the header and refresh layout, and loads
 * the first page. The filter state lives in fields: type in mType, region in regionId, plus
 * recommend and timeSeq. getDate reads those fields, and every filter change ends in autoRefresh,
 * whose listener resets pageNum to 1. Row actions record the tapped row in mPosition, and the
 * later network responses write their results back into that row. Every dialog is built on first
 * use and reused, dims the window before it shows and undims it on dismiss.
 */
package com.zenlerix.money.mimi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.PeopleDetailActivity;
import com.zenlerix.money.mimi.activity.PushHuoDongActivity;
import com.zenlerix.money.mimi.activity.ReportActivity;
import com.zenlerix.money.mimi.adapter.ActivityAdapter;
import com.zenlerix.money.mimi.adapter.HomeXiangQiangAdapter;
import com.zenlerix.money.mimi.adapter.ImageAdapter;
import com.zenlerix.money.mimi.adapter.NearlyLeftAdapter;
import com.zenlerix.money.mimi.adapter.NearlyRightAdapter;
import com.zenlerix.money.mimi.adapter.XiangQingRightAdapter;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.ActivityBannerBean;
import com.zenlerix.money.mimi.bean.ActivityBean;
import com.zenlerix.money.mimi.bean.ActivityNumBean;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.CommonApiBean;
import com.zenlerix.money.mimi.bean.NearlyBean;
import com.zenlerix.money.mimi.bean.PushHuoDongBean;
import com.zenlerix.money.mimi.bean.UploadImgBean;
import com.zenlerix.money.mimi.bean.ZanBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.CommonApi;
import com.zenlerix.money.mimi.utils.GlideEngine;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.LocalManager;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.yunxin.attachment.ActivityAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.adapter.FaBuHuoDongChatBean;
import com.netease.nim.uikit.common.media.imagepicker.Constants;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that is also the shared click, adapter child-click and checked-change listener. onClick
 * serves the report popup and the publish dialog buttons, onItemChildClick serves both district
 * columns, and onCheckedChanged serves the header filter boxes. Row clicks in the main list go to
 * their own anonymous listener instead.
 */
public class KtvFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, CompoundButton.OnCheckedChangeListener {
    private ActivityAdapter mAdapter;
    /**
     * Initial backing list handed to ActivityAdapter. Later pages replace or extend the adapter's
     * rows through setNewData and addData, and the code reads rows through mAdapter.getData().
     */
    private List<ActivityBean> mDate = new ArrayList<>();
    /**
     * Activity type filter, sent as activityType. "0" is the initial value and the one the all
     * button sets; the other type buttons set "1" to "5". An empty string leaves the parameter out
     * of the request.
     */
    private String mType = "0";
    private View topView;
    private Banner mBanner;
    private ImageAdapter mBannerAdapter;
    private List<ActivityBannerBean> mBanners = new ArrayList<>();
    private SmartRefreshLayout mRefresh;
    private TextView mTime;
    private TextView mDistract;
    private CheckBox mTuiJian;
    /**
     * 1 while the recommend box is checked and 0 after it is unchecked; sent as recommend with
     * each search.
     */
    private int recommend = 1;
    /**
     * Highlight state of the type button, flipped on each tap of that button and read by
     * setBackground.
     */
    boolean isPressed = false;
    private CheckBox mXiangqing;
    private RelativeLayout mGuangBoRoot;
    private CheckBox mFujin;
    private NearlyLeftAdapter leftAdapter;
    private NearlyRightAdapter rightAdapter;
    /**
     * Left and right district columns. leftDate starts with the two entries getRegion builds
     * itself (indices 0 and 1), followed by the server's regions. rightDate holds the sub-regions
     * of the currently selected left entry.
     */
    private List<NearlyBean> leftDate = new ArrayList<>();
    private List<NearlyBean> rightDate = new ArrayList<>();
    /**
     * Region filter, sent as cityCode. It starts as "-1", the same id getRegion gives the first
     * left entry.
     */
    private String regionId = "-1";
    /**
     * 1-based page requested by getDate. Load-more increments it before the request, and the
     * failure paths step it back, so a retry asks for the same page again.
     */
    private int pageNum = 1;
    private CustomDialog mActivityDialog;
    private CustomDialog mActivityDistrictDialog;
    private CustomDialog mActivityTimeDialog;
    private TextView mGuangBo;
    private CustomDialog mBaoMingDialog;
    private List<LocalMedia> selectList = new ArrayList<>();
    private ImageView mBMPicture;
    /**
     * Local path of the image picked in the apply dialog, set in onActivityResult. When it is
     * empty, confirming the dialog applies without uploading.
     */
    private String selectBaoMingPath;
    /**
     * Id of the last uploaded image, taken from the upload response. It is reset to null when the
     * apply dialog is cancelled or confirmed, and after a successful apply.
     */
    private Integer photoId;
    /**
     * Index into mAdapter.getData() of the last tapped row. The like, apply, upload and report
     * paths read it when they finish, so the row click has to set it before any of them run.
     */
    private int mPosition;
    private PopupWindow popupWindow;
    /**
     * Groups for the two-column picker. Index 0 is filled by getShengao, index 1 by getXingzuo and
     * index 2 by getJieMu; those setters and createXiangQingDialog expect the entries to exist
     * already.
     */
    private List<CommonApiBean> xqDates = new ArrayList<>();
    /**
     * Sent as timeSeq: 0 until the guanzhu box is checked, then 1, and back to 0 when it is
     * unchecked.
     */
    private int timeSeq;
    private CustomDialog xiangqingDialog;
    private XiangQingRightAdapter xiangQingRightAdapter;

    /**
     * Builds the report popup once and routes its block item to this fragment's onClick. It has to
     * run before showJuBaoPopWindow, which dereferences popupWindow. The 110 x 120 size is given
     * in dp and converted to pixels.
     */
    private void initJuBaoPopWindow() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_activity_view_jubao, null);  //自定义布局
        popupView.findViewById(R.id.block).setOnClickListener(this);
        popupWindow = new PopupWindow(popupView, SystemUtil.dp2px(110), SystemUtil.dp2px(120));
        // Focusable, so the popup takes input focus while it is showing.
        popupWindow.setFocusable(true);
    }

    //显示
    @SuppressLint("NewApi")
    public void showJuBaoPopWindow(View view) {
        // Works as a toggle: a second tap on the report icon closes the popup instead of opening
        // it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Anchored below the tapped view, shifted 260 pixels to the left, with no vertical
            // offset.
            popupWindow.showAsDropDown(view, -260, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktv;
    }

    @Override
    protected void initEventAndData() {
        // Registered here and unregistered in onDestroy, so pushHuoDong receives PushHuoDongBean
        // events while the fragment lives.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // The region and banner requests start before the header exists. OkGo delivers their
        // callbacks on the main thread only after this method returns, and by then initTopView has
        // assigned mBanner.
        getRegion();
        getBanner();
        // Has to come before any tap on a row's report icon, which shows this popup.
        initJuBaoPopWindow();
        mGuangBoRoot = mView.findViewById(R.id.guangboroot);
        // The header is inflated once and added as an adapter header, so the banner and filter
        // boxes scroll together with the rows.
        topView = getLayoutInflater().inflate(R.layout.activity_top_item, null);
        initTopView();
        // Publishing first fetches per-type totals. The type dialog opens only when that request
        // succeeds.
        mView.findViewById(R.id.fabuhuodong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivityNums();
            }
        });

        mRefresh = mView.findViewById(R.id.smartRefresh);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh and every autoRefresh call arrive here. That is why the filter
                // handlers can rely on autoRefresh to restart from page 1.
                pageNum = 1;
                getDate();
            }
        });

        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. getDate's failure paths decrement it
                // again, so a retry requests the same page.
                pageNum++;
                getDate();
            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ActivityAdapter(mDate);
        // Per-row click handler. It stores the position in mPosition before dispatching, so the
        // asynchronous like, apply and report flows know which row to update.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ActivityBean bean = mAdapter.getData().get(position);
                mPosition = position;
                switch (view.getId()) {
                    case R.id.baoming:
                    case R.id.baomingrenshu:
                    case R.id.baomingroot://报名
                        // An already-applied row gets only a toast. An applyStatus of 0 also stops
                        // here with a toast; any other status opens the apply dialog for this row.
                        if ("1".equals(bean.getHasApply())) {
                            ToastHelper.showToast(mActivity, "该活动已报名");
                        } else {
                            if(bean.getApplyStatus() == 0){
                                ToastHelper.showToast(mActivity, "该活动已结束");
                                return;
                            }
                            createBaoMingDialog(bean);
                        }
                        break;
                    case R.id.jubao://举报
                        showJuBaoPopWindow(view);
                        break;
                    case R.id.pariseNum://点赞
                    case R.id.zan://点赞
                        // A row whose hasLike is already "1" is ignored without a toast.
                        if ("1".equals(bean.getHasLike())) {
                            return;
                        }
                        zan(bean.getId());
                        break;
                    case R.id.icon://查看用户详情
                        Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
                        intent.putExtra("userId", bean.getUserId());
                        startActivity(intent);
                        break;
                }
            }
        });
        // The header is added before the adapter is attached and the first page is requested, so
        // it sits above the rows.
        mAdapter.addHeaderView(topView);
        recyclerView.setAdapter(mAdapter);
        getDate();
    }

    /**
     * Public way to reload from page 1 with the current filters. It calls getDate directly,
     * without the refresh animation that autoRefresh shows.
     */
    public void refreshDate() {
        pageNum = 1;
        getDate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MLog.d("ttt", "ktvf====" + hidden);
    }

    /**
     * Sends a like for the given activity id. On an OK sub-code it writes the returned liked total
     * and hasLike "1" into the row at mPosition and redraws the list. Any other sub-code shows the
     * server message and leaves the row unchanged.
     */
    private void zan(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userActivityId", id);
        // Tagged with this fragment, so OkGo can cancel these requests together by tag.
        OkGo.<BaseResult<ZanBean>>post("https://203.0.113.10/dating/app/activity/like")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<ZanBean>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseResult<ZanBean>> response) {
                        BaseResult<ZanBean> baseResult = response.body();
                        if (baseResult.getSubCode() == BaseResult.OK) {
                            ZanBean data = baseResult.getData();
                            mAdapter.getData().get(mPosition).setLikedTotal("" + data.getLikedTotal());
                            mAdapter.getData().get(mPosition).setHasLike("1");
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast(mContext, baseResult.getSubMsg());
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<ZanBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Applies to the given activity id. On an OK sub-code it shows a toast, copies the returned
     * partner total into the row's applyTotal, marks hasApply "1" and clears photoId. Otherwise it
     * shows the server's sub-message.
     */
    private void baoMing(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userActivityId", id);
        OkGo.<BaseResult<ZanBean>>post("https://203.0.113.10/dating/app/activity/apply")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<ZanBean>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseResult<ZanBean>> response) {
                        BaseResult<ZanBean> baseResult = response.body();
                        ZanBean data = baseResult.getData();
                        if (baseResult.getSubCode() == BaseResult.OK) {
                            ToastUtils.showShortToast(mContext, "报名成功");
                            mAdapter.getData().get(mPosition).setApplyTotal("" + data.getPartnerTotal());
                            mAdapter.getData().get(mPosition).setHasApply("1");
                            mAdapter.notifyDataSetChanged();
                            photoId = null;
                        } else {
                            ToastUtils.showShortToast(mContext, baseResult.getSubMsg());
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<ZanBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Binds the header's banner and filter controls. The recommend and nearby boxes report through
     * onCheckedChanged, while the type button uses a plain click listener and starts in the
     * unpressed style.
     */
    private void initTopView() {
        mBanner = topView.findViewById(R.id.banner);

        mTuiJian = topView.findViewById(R.id.tuijian);
        mTuiJian.setOnCheckedChangeListener(this);
        mFujin = topView.findViewById(R.id.fujin);
        mFujin.setOnCheckedChangeListener(this);
        mXiangqing = topView.findViewById(R.id.xiangqing);
        mXiangqing.setBackgroundResource(R.drawable.radio_4_bfb2cf);
        mXiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the type dialog and flips the highlight. Example: the label is "蹦迪" and
                // isPressed is false; after the tap isPressed is true and setBackground applies
                // the highlighted style. While the label is "类型", the style stays plain whatever
                // isPressed is.
                createTimeDialog();
                isPressed = !isPressed;
                setBackground();
            }
        });
    }

    /**
     * Main-thread EventBus handler for a newly published activity. It reloads the list from page 1
     * and announces the activity in the chat room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushHuoDong(PushHuoDongBean bean) {
        mRefresh.autoRefresh();
        sendWorldMessage(bean.getActivityType(), bean.getTag(), bean.getActivityId());
    }

    /**
     * Packs type, tag and id into an ActivityAttachment, wraps it in a custom chat room message
     * for Constants.roomId and sends it. On success it posts the same message on EventBus as a
     * FaBuHuoDongChatBean so other subscribers can show it. Failures only show a toast and log.
     */
    public void sendWorldMessage(String activityType, String tag, String activityId) {
        ActivityAttachment activityAttachment = new ActivityAttachment();
        activityAttachment.activityType = activityType;
        activityAttachment.tag = tag;
        activityAttachment.activityId = activityId;
        activityAttachment.packData();
        IMMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(Constants.roomId, activityAttachment);
        // The builder returns an IMMessage. The cast gives the chat-room type that the helper and
        // the send call take.
        final ChatRoomMessage chatRoomMessage = (ChatRoomMessage) message;
        ChatRoomHelper.buildMemberTypeInRemoteExt(chatRoomMessage, Constants.roomId);
        // The second argument is the resend flag, false for a first send.
        NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                MLog.d("TTT", "发送成功返回的activitype=" + activityType + "===tag==" + tag + "activitid===" + activityId);
                EventBus.getDefault().post(new FaBuHuoDongChatBean(message));
            }

            @Override
            public void onFailed(int code) {
                // Codes 13004 and 13006 get their own toasts. Any other code is shown to the user
                // as its number.
                if (code == 13004) {
                    ToastHelper.showToast(NimUIKit.getContext(), "用户被禁言");
                } else if (code == 13006) {
                    ToastHelper.showToast(NimUIKit.getContext(), "全体禁言");
                } else {
                    ToastHelper.showToast(NimUIKit.getContext(), "消息发送失败：code:" + code);
                }
                MLog.d("TTT", "发送失败code==" + code);
            }

            @Override
            public void onException(Throwable throwable) {
                ToastHelper.showToast(NimUIKit.getContext(), "消息发送失败！");
                MLog.d("TTT", "发送失败");
            }
        });
    }

    /**
     * Shows the two-column region picker. The dialog is built once, but both adapters are
     * recreated on each show over the same leftDate and rightDate lists, so earlier selection
     * flags still appear. Both adapters send child clicks to this fragment; onItemChildClick
     * treats sheng clicks as left-column taps and shi clicks as right-column taps.
     */
    private void createDistrictDialog() {
        if (mActivityDistrictDialog == null) {
            mActivityDistrictDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(407)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_distrct_view)
                    .build();
            mActivityDistrictDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        RecyclerView left = mActivityDistrictDialog.getView(R.id.left);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(OrientationHelper.VERTICAL);
        left.setLayoutManager(llm);
        leftAdapter = new NearlyLeftAdapter(leftDate);
        leftAdapter.setOnItemChildClickListener(this);
        left.setAdapter(leftAdapter);

        RecyclerView right = mActivityDistrictDialog.getView(R.id.right);
        LinearLayoutManager llm2 = new LinearLayoutManager(getContext());
        llm2.setOrientation(OrientationHelper.VERTICAL);
        right.setLayoutManager(llm2);
        rightAdapter = new NearlyRightAdapter(rightDate);
        rightAdapter.setOnItemChildClickListener(this);
        right.setAdapter(rightAdapter);

        WindowsHelper.setPopupWindowBg(mActivity);
        mActivityDistrictDialog.show();
    }

    /**
     * Builds the left column. Two entries made here come first: the first has id "-1" and is
     * selected by default, the second has id "0", and each gets a one-item sub-list carrying its
     * own name. The server's regions follow, and the right column is seeded from the first entry's
     * getList(). leftDate is appended to without being cleared; this fragment calls the method
     * once, from initEventAndData.
     */
    private void getRegion() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<NearlyBean>>post("https://203.0.113.10/dating/app/commonUse/listRegion")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<NearlyBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<NearlyBean>> response) {
                        BaseResult<NearlyBean> baseResult = response.body();
                        if (baseResult.getSubCode() == BaseResult.OK) {
                            NearlyBean data = baseResult.getData();

                            // Becomes index 0 of leftDate. onItemChildClick applies indices 0 and
                            // 1 straight from the left column.
                            NearlyBean fujin = new NearlyBean();
                            fujin.setRegionName("附近");
                            fujin.setRegionId("-1");
                            List<NearlyBean> list = new ArrayList<>();
                            NearlyBean child = new NearlyBean();
                            child.setSelect(true);
                            child.setRegionName("附近");
                            list.add(child);
                            fujin.setRegionList(list);
                            fujin.setSelect(true);
                            leftDate.add(fujin);

                            NearlyBean changzhu = new NearlyBean();
                            changzhu.setRegionName("常驻");
                            changzhu.setRegionId("0");
                            List<NearlyBean> list2 = new ArrayList<>();
                            NearlyBean child2 = new NearlyBean();
                            child2.setRegionName("常驻");
                            list2.add(child2);
                            changzhu.setRegionList(list2);
                            leftDate.add(changzhu);


                            leftDate.addAll(data.getList());
                            rightDate.addAll(leftDate.get(0).getList());
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<NearlyBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Loads the banner items. An empty or null list hides the banner and returns before
     * handleRefreshResponse. Otherwise the items replace mBanners, and a new ImageAdapter is
     * attached with horizontal scrolling and a circle indicator.
     */
    private void getBanner() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<ActivityBannerBean>>post("https://203.0.113.10/dating/app/activity/listBanner")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<ActivityBannerBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<ActivityBannerBean>> response) {
                        BaseResult<ActivityBannerBean> baseResult = response.body();
                        if (baseResult.getSubCode() == BaseResult.OK) {
                            ActivityBannerBean data = baseResult.getData();
                            List<ActivityBannerBean> list = data.getList();
                            if (list == null || list.size() == 0) {
                                mBanner.setVisibility(View.GONE);
                                return;
                            }
                            mBanners.clear();
                            mBanners.addAll(list);
                            mBannerAdapter = new ImageAdapter(mBanners);
                            mBanner.setAdapter(mBannerAdapter)
                                    .setOrientation(Banner.HORIZONTAL)
                                    .setIndicator(new CircleIndicator(mActivity));
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<ActivityBannerBean>> response) {
                        handleError(response);
                    }
                });
    }

    @SuppressLint("ResourceAsColor")
    private void setBackground() {
        if (TextUtils.equals("类型", mXiangqing.getText().toString().trim())) {
            mXiangqing.setBackgroundResource(R.drawable.radio_4_bfb2cf);
            mXiangqing.setTextColor(getResources().getColor(R.color.nozan));
        } else {
            setPressedButton(isPressed);
        }
    }

    /**
     * Pressed gives the highlighted background with white text; not pressed gives the plain
     * background with the nozan color.
     */
    private void setPressedButton(boolean isPressed) {
        if (isPressed) {
            mXiangqing.setBackgroundResource(R.drawable.radio_4_199b35ff);
            mXiangqing.setTextColor(getResources().getColor(R.color.white));
        } else {
            mXiangqing.setBackgroundResource(R.drawable.radio_4_bfb2cf);
            mXiangqing.setTextColor(getResources().getColor(R.color.nozan));
        }
    }


    /**
     * Picks the activity type. Each button sets the label, mType and the highlight, resets
     * pageNum, triggers autoRefresh and closes the dialog. The mapping is: all to "0" with the
     * plain style, then fabushijain "1", huodongshijain "2", lvyou "3", food "4" and qita "5",
     * each highlighted.
     */
    private void createTimeDialog() {
        if (mActivityTimeDialog == null) {
            mActivityTimeDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(370)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_time_view)
                    .addViewOnclick(R.id.all, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setPressedButton(false);
                            mXiangqing.setText("类型");
                            mType = "0";
                            pageNum = 1;
                            mRefresh.autoRefresh();
                            mActivityTimeDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.fabushijain, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setPressedButton(true);
                            mXiangqing.setText("蹦迪");
                            mType = "1";
                            pageNum = 1;
                            mRefresh.autoRefresh();
                            mActivityTimeDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.huodongshijain, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setPressedButton(true);
                            mXiangqing.setText(getResources().getString(R.string.text_singing));
                            mType = "2";
                            pageNum = 1;
                            mRefresh.autoRefresh();
                            mActivityTimeDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.lvyou, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setPressedButton(true);
                            mXiangqing.setText("旅游");
                            mType = "3";
                            pageNum = 1;
                            mRefresh.autoRefresh();
                            mActivityTimeDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.food, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setPressedButton(true);
                            mXiangqing.setText("美食");
                            mType = "4";
                            pageNum = 1;
                            mRefresh.autoRefresh();
                            mActivityTimeDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.qita, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setPressedButton(true);
                            mXiangqing.setText("其他");
                            mType = "5";
                            pageNum = 1;
                            mRefresh.autoRefresh();
                            mActivityTimeDialog.dismiss();
                        }
                    }).build();
            mActivityTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mActivity);
        mActivityTimeDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Shared click handler. block opens the report screen for the row at mPosition with type
        // "3". time and distrcet open their dialogs. jiuba, ktv, lvyou and food become publish
        // types 1 to 4.
        switch (v.getId()) {
            case R.id.block://举报

                // The popup is closed before leaving, so it is not still showing when the user
                // comes back.
                popupWindow.dismiss();
                Intent intent = new Intent(mActivity, ReportActivity.class);
                ActivityBean bean = mAdapter.getData().get(mPosition);
                intent.putExtra("objectId", bean.getId());
                intent.putExtra("type", "3");
                startActivity(intent);

                break;
            case R.id.time:
                createTimeDialog();
                break;
            case R.id.distrcet:
                createDistrictDialog();
                break;
            case R.id.jiuba:
                pushActivity(1);
                break;
            case R.id.ktv:
                pushActivity(2);
                break;
            case R.id.lvyou:
                pushActivity(3);
                break;
            case R.id.food:
                pushActivity(4);
                break;
        }
    }

    /**
     * In this fragment, onClick receives these four ids only from the publish dialog, so
     * mActivityDialog has been built by the time it is dismissed here. The type reaches
     * PushHuoDongActivity as an int extra.
     */
    private void pushActivity(int type) {
        mActivityDialog.dismiss();
        Intent intent = new Intent(mActivity, PushHuoDongActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Left-column taps (sheng) select only the tapped entry and show its sub-regions on the
        // right, none of them selected. Right-column taps (shi) choose a sub-region and apply it.
        // Example: tapping left index 1 sets regionId to "0", puts that entry's name on the nearby
        // box and reloads from page 1.
        switch (view.getId()) {
            case R.id.sheng:
                rightDate.clear();
                for (int i = 0; i < leftDate.size(); i++) {
                    leftDate.get(i).setSelect(false);
                }
                leftDate.get(position).setSelect(true);
                List<NearlyBean> list = leftDate.get(position).getRegionList();
                // A left entry with no sub-regions gets one added that copies its own name and id,
                // so it can still be chosen. The entry goes into the bean's own list, so on a
                // later tap the size is 1 and nothing is added again.
                if (list.size() == 0) {
                    NearlyBean nearlyBean = new NearlyBean();
                    nearlyBean.setRegionName(leftDate.get(position).getRegionName());
                    nearlyBean.setRegionId(leftDate.get(position).getRegionId());
                    list.add(nearlyBean);
                }
                rightDate.addAll(list);
                for (int i = 0; i < rightDate.size(); i++) {
                    rightDate.get(i).setSelect(false);
                }
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                // Indices 0 and 1 are the two entries getRegion builds itself. They close the
                // dialog and filter at once, without a right-column choice.
                if (position <= 1) {
                    mActivityDistrictDialog.dismiss();
                    regionId = leftDate.get(position).getRegionId();
                    pageNum = 1;
                    mRefresh.autoRefresh();
                    mFujin.setText(leftDate.get(position).getRegionName());
                }
                break;
            case R.id.shi:
                // Single-selects the tapped sub-region, closes the dialog, filters by its id from
                // page 1 and shows its name on the nearby box.
                for (int i = 0; i < rightDate.size(); i++) {
                    rightDate.get(i).setSelect(false);
                }
                rightDate.get(position).setSelect(true);
                rightAdapter.notifyDataSetChanged();
                mActivityDistrictDialog.dismiss();
                regionId = rightDate.get(position).getRegionId();
                pageNum = 1;
                mRefresh.autoRefresh();
                mFujin.setText(rightDate.get(position).getRegionName());
                break;
        }
    }

    /**
     * Searches with the current type, region, recommend and timeSeq filters at 10 rows per page,
     * adding latitude and longitude from LocalManager.
     */
    public void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        // Only an empty mType leaves activityType out; the initial "0" is still sent.
        if (!TextUtils.isEmpty(mType)) {
            map.put("activityType", mType);
        }
        map.put("cityCode", regionId);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "10");
        map.put("timeSeq", timeSeq + "");
        map.put("recommend", recommend + "");
        map.put("latitude", LocalManager.getInstance().getLatitude());
        map.put("longitude", LocalManager.getInstance().getLongitude());
        OkGo.<BaseResult<ActivityBean>>post("https://203.0.113.10/dating/app/activity/search")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<ActivityBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<ActivityBean>> response) {
                        BaseResult<ActivityBean> baseResult = response.body();

                        if (baseResult.getSubCode() == BaseResult.OK) {
                            if (mRefresh != null) {
                                mRefresh.finishLoadMore();
                                mRefresh.finishRefresh();
                            }
                            // On page 1 with no rows, the response list is reused to hold a single
                            // row of type 1, and load-more is switched off. The method then
                            // returns before handleRefreshResponse.
                            List<ActivityBean> data = baseResult.getData().getList();
                            if (pageNum == 1 && data.size() == 0) {
                                // 空列表时放一条占位数据
                                ActivityBean activityBean = new ActivityBean();
                                activityBean.setType(1);
                                data.clear();
                                data.add(activityBean);
                                mAdapter.setNewData(data);
                                if (mRefresh != null) {
                                    mRefresh.finishLoadMoreWithNoMoreData();
                                }
                                return;
                            }
                            // Page 1 replaces the adapter's rows, and later pages append to them.
                            if (pageNum == 1) {
                                if (data.size() < 0 || data == null) {
                                    return;
                                }
                                if (mAdapter == null) {
                                    return;
                                }
                                mAdapter.setNewData(data);
                            } else {
                                if (data.size() < 0 || data == null) {
                                    return;
                                }
                                if (mAdapter == null) {
                                    return;
                                }
                                mAdapter.addData(data);
                            }
                            // A short page ends paging. Example: page 3 returns 7 rows, which are
                            // appended, and load-more is switched off; a full page of 10 leaves
                            // load-more on.
                            if (data.size() < 10) {
                                mRefresh.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Non-OK sub-code: both indicators stop, and the advance made in
                            // onLoadMore is undone, so a retry requests the same page.
                            mRefresh.finishRefresh();
                            mRefresh.finishLoadMore();
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<ActivityBean>> response) {
                        // Transport error: on page 1 load-more is marked as having no more data;
                        // on later pages pageNum is stepped back so a retry requests the same
                        // page.
                        handleError(response);
                        mRefresh.finishRefresh();
                        if (pageNum == 1) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefresh.finishLoadMore();
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Clears the rows and installs an empty view. When isNet is false, the view shows the
     * no-network image and text; otherwise it keeps the layout's own content.
     */
    private void setEmpty(boolean isNet) {
        mAdapter.setNewData(null);
        mAdapter.setNewData(null);
        View empty = LayoutInflater.from(mActivity).inflate(R.layout.empty_item, null);
        ImageView img = empty.findViewById(R.id.img);
        TextView msg = empty.findViewById(R.id.msg);
        if (!isNet) {
            img.setImageResource(R.mipmap.nonet);
            msg.setText("暂时没有网络");
        }
        mAdapter.setEmptyView(empty);
    }

    /**
     * Only stores the type. The next getDate uses it, and the caller has to trigger that request.
     */
    public void setType(String type) {
        mType = type;
    }

    /**
     * Shows the apply dialog for a row. The dialog is built once; each show refills time, address
     * and the other fields from the bean, resets the picture to the add image, and shows the
     * reward followed by "玫瑰/人".
     */
    private void createBaoMingDialog(ActivityBean bean) {
        if (mBaoMingDialog == null) {

            mBaoMingDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(400)
                    .cancelTouchout(true)
                    .view(R.layout.create_bao_ming_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBaoMingDialog.dismiss();
                            photoId = null;
                        }
                    })
                    .addViewOnclick(R.id.baoming, new View.OnClickListener() {//上传证件照，去报名
                        @Override
                        public void onClick(View view) {
                            mBaoMingDialog.dismiss();
                            photoId = null;
                            uploadPhoto(selectBaoMingPath);
                        }
                    }).addViewOnclick(R.id.picture, new View.OnClickListener() {
                        @Override
                        @SuppressLint("SourceLockedOrientationActivity")
                        public void onClick(View view) {
                            // Opened from the fragment, so the result comes back to this
                            // fragment's onActivityResult under CHOOSE_REQUEST. Exactly one image
                            // is required (minimum and maximum are both 1), GIFs are excluded and
                            // the picker is locked to portrait.
                            PictureSelector.create(KtvFragment.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .theme(R.style.picture_default_style)
                                    .isWeChatStyle(true)
                                    .isUseCustomCamera(false)
                                    .isWithVideoImage(true)
                                    .maxSelectNum(1)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .isReturnEmpty(false)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .isOriginalImageControl(true)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .previewImage(false)
                                    .previewVideo(false)
                                    .isZoomAnim(false)
                                    .compressQuality(80)
                                    .synOrAsy(true)
                                    .isGif(false)
                                    .cutOutQuality(90)
                                    .minimumCompressSize(100)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    }).build();
            mBaoMingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }

        TextView time = mBaoMingDialog.getView(R.id.time);
        time.setText(bean.getTimeDistance());
        TextView address = mBaoMingDialog.getView(R.id.address);
        mBMPicture = mBaoMingDialog.getView(R.id.picture);
        address.setText(bean.getAddress());
        TextView nums = mBaoMingDialog.getView(R.id.nums);
        nums.setText(bean.getHasApply());
        TextView reward = mBaoMingDialog.getView(R.id.reward);
        mBMPicture.setImageResource(R.mipmap.baomignadd);
        reward.setText(bean.getReward() + "玫瑰" + "/人");

        WindowsHelper.setPopupWindowBg(mActivity);
        mBaoMingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    if (localMedia != null && !TextUtils.isEmpty(localMedia.getPath())) {
                        String path = "";
                        if (localMedia.isCut() && !localMedia.isCompressed()) {
                            // 裁剪过
                            path = localMedia.getCutPath();
                        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过
                            path = localMedia.getCompressPath();
                        } else {
                            // 原图
                            path = localMedia.getPath();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // 适配android 10
                            selectBaoMingPath = localMedia.getAndroidQToPath();
                            ImageLoader.load(mActivity, localMedia.getAndroidQToPath(), mBMPicture);
                        } else {
                            selectBaoMingPath = path;
                            ImageLoader.load(mActivity, path, mBMPicture);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * With no picked image it applies at once. Otherwise it uploads the file in the multipart
     * field files with fileModule "activity", keeps the first returned id in photoId, and then
     * applies for the row at mPosition. An upload with a non-OK sub-code does not apply.
     */
    private void uploadPhoto(final String localFilePath) {
        if (TextUtils.isEmpty(localFilePath)) {
            ActivityBean activityBean = mAdapter.getData().get(mPosition);
            baoMing(activityBean.getId());
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(new File(localFilePath));
        Map<String, String> map = new HashMap<>();
        map.put("fileModule", "activity");
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/commonUse/file/upload")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .addFileParams("files", files)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        BaseResult<UploadImgBean> baseResult = response.body();
                        UploadImgBean bean = baseResult.getData();
                        if (baseResult.getSubCode() == BaseResult.OK) {
                            photoId = bean.getList().get(0);
                            MLog.d("ttt", "上传成功");
                            ActivityBean activityBean = mAdapter.getData().get(mPosition);
                            baoMing(activityBean.getId());
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        handleError(response);
                        MLog.d("ttt", "上传失败");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the publish-type picker, dimmed with an explicit 0.15 factor. Its four buttons are
     * handled by this fragment's onClick, which calls pushActivity.
     */
    private void createPushDialog(String barTotal, String ktvTotal, String foodTotal, String travelTotal) {
        if (mActivityDialog == null) {
            mActivityDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_view)
                    .addViewOnclick(R.id.jiuba, this)
                    .addViewOnclick(R.id.ktv, this)
                    .addViewOnclick(R.id.lvyou, this)
                    .addViewOnclick(R.id.food, this)
                    .build();
            mActivityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mActivity, 0.15f);
        mActivityDialog.show();
    }

    /**
     * Fetches per-type totals and opens the publish dialog only on an OK sub-code. Transport
     * errors go to handleError, and no dialog is shown.
     */
    public void getActivityNums() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<ActivityNumBean>>post("https://203.0.113.10/dating/app/activity/activityStatistics")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<ActivityNumBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<ActivityNumBean>> response) {
                        BaseResult<ActivityNumBean> baseResult = response.body();
                        ActivityNumBean bean = baseResult.getData();
                        if (baseResult.getSubCode() == BaseResult.OK) {
                            createPushDialog(bean.getBarTotal(), bean.getKtvTotal(), bean.getFoodTotal(), bean.getTravelTotal());
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<ActivityNumBean>> response) {
                        handleError(response);
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.fujin) {
            if (isChecked) {
                mTuiJian.setChecked(false);
            }
            // Unchecking nearby while recommend is off also opens the district dialog.
            if (!mTuiJian.isChecked()) {
                createDistrictDialog();
            }
        }
        if (id == R.id.xiangqing) {
            createTimeDialog();
        } else if (id == R.id.tuijian) {
            if (isChecked) {
                mFujin.setChecked(false);
            }
            if (isChecked) {
                recommend = 1;
            } else {
                recommend = 0;
            }
            mRefresh.autoRefresh();
        } else if (id == R.id.guanzhu) {
            if (isChecked) {
                timeSeq = 1;
            } else {
                timeSeq = 0;
            }
            mRefresh.autoRefresh();
        }
    }

    /**
     * Two-column picker over xqDates. Tapping a left group shows that group's list on the right
     * and tags the right adapter with the group index; tapping a right item checks it and unchecks
     * the rest of that list. It reads xqDates.get(0) while building, so xqDates must not be empty.
     * The confirm button only closes the dialog, and the choices stay in the CommonApiBean check
     * flags.
     */
    private void createXiangQingDialog() {
        if (xiangqingDialog == null) {
            xiangqingDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(310)
                    .cancelTouchout(true)
                    .view(R.layout.create_dialog_xiangqing_view)
                    .addViewOnclick(R.id.queren, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            xiangqingDialog.dismiss();
                        }
                    })
                    .build();
            xiangqingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        RecyclerView left = xiangqingDialog.getView(R.id.left);
        left.setLayoutManager(new LinearLayoutManager(mActivity));
        HomeXiangQiangAdapter leftAdapter = new HomeXiangQiangAdapter(xqDates);
        leftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                xiangQingRightAdapter.setTag(position);
                xiangQingRightAdapter.setNewData(xqDates.get(position).getList());
            }
        });
        left.setAdapter(leftAdapter);

        RecyclerView right = xiangqingDialog.getView(R.id.right);
        right.setLayoutManager(new LinearLayoutManager(mActivity));
        xiangQingRightAdapter = new XiangQingRightAdapter(xqDates.get(0).getList());
        xiangQingRightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<CommonApiBean> data = xiangQingRightAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (position == i) {
                        data.get(i).setCheck(true);
                    } else {
                        data.get(i).setCheck(false);
                    }
                }
                xiangQingRightAdapter.notifyDataSetChanged();
            }
        });
        right.setAdapter(xiangQingRightAdapter);
        WindowsHelper.setPopupWindowBg(mActivity);
        xiangqingDialog.show();
    }


    /**
     * Fills group 2 of xqDates from the listDatingShow call made through CommonApi. It checks
     * getCode rather than getSubCode, and xqDates must already have an entry at index 2.
     */
    public void getJieMu() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listDatingShow", params, new DialogCallback<BaseResult<CommonApiBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                BaseResult<CommonApiBean> baseResult = response.body();
                if (baseResult.getCode() == BaseResult.OK) {
                    CommonApiBean data = baseResult.getData();
                    xqDates.get(2).setList(data.getList());
                }
            }
        });
    }

    /**
     * Fills group 1 of xqDates from the listConstellation call. It checks getCode, and needs an
     * entry at index 1.
     */
    public void getXingzuo() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listConstellation", params, new DialogCallback<BaseResult<CommonApiBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                BaseResult<CommonApiBean> baseResult = response.body();
                if (baseResult.getCode() == BaseResult.OK) {
                    CommonApiBean data = baseResult.getData();
                    xqDates.get(1).setList(data.getList());
                }
            }
        });
    }

    /**
     * Fills group 0 of xqDates from the listHeight call. It checks getCode, and needs xqDates to
     * be non-empty.
     */
    public void getShengao() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listHeight", params, new DialogCallback<BaseResult<CommonApiBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                BaseResult<CommonApiBean> baseResult = response.body();
                if (baseResult.getCode() == BaseResult.OK) {
                    CommonApiBean data = baseResult.getData();
                    xqDates.get(0).setList(data.getList());
                }
            }
        });
    }


}
