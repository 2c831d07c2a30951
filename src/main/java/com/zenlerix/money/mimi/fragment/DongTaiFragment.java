/*
 * Shows a paged feed of activity posts in a RecyclerView whose header holds a banner and four
 * filter check boxes. The filter state lives in fields (mType, regionId, concern, recommend,
 * timeSeq, pageNum) that getDate reads on every request. Pull-to-refresh, load-more, the check
 * boxes, the region dialog and the type dialog all change those fields and then call getDate,
 * directly or through autoRefresh. Row clicks record mPosition, which the like response and the
 * report popup read later to know which post they act on. Publishing first fetches per-type counts
 * through getActivityNums; on success it opens a dialog whose buttons pass through onClick to
 * pushActivity.
 */
package com.zenlerix.money.mimi.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.DynamicDetailActivity;
import com.zenlerix.money.mimi.activity.PeopleDetailActivity;
import com.zenlerix.money.mimi.activity.PushHuoDongActivity;
import com.zenlerix.money.mimi.activity.ReportActivity;
import com.zenlerix.money.mimi.adapter.AcitivtyDynamicAdapter;
import com.zenlerix.money.mimi.adapter.HomeXiangQiangAdapter;
import com.zenlerix.money.mimi.adapter.ImageAdapter;
import com.zenlerix.money.mimi.adapter.NearlyLeftAdapter;
import com.zenlerix.money.mimi.adapter.NearlyRightAdapter;
import com.zenlerix.money.mimi.adapter.XiangQingRightAdapter;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.ActivityBannerBean;
import com.zenlerix.money.mimi.bean.ActivityNumBean;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.CommonApiBean;
import com.zenlerix.money.mimi.bean.DynamicBean;
import com.zenlerix.money.mimi.bean.NearlyBean;
import com.zenlerix.money.mimi.bean.ZanBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.CommonApi;
import com.zenlerix.money.mimi.utils.LocalManager;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as three listeners: onClick handles the report popup and publish-dialog
 * buttons, onItemChildClick handles both columns of the region dialog, and onCheckedChanged
 * handles the header check boxes.
 */
public class DongTaiFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, CompoundButton.OnCheckedChangeListener {
    private AcitivtyDynamicAdapter mAdapter;
    private SmartRefreshLayout mRefresh;
    private RelativeLayout mGuangBoRoot;
    /**
     * Initial backing list handed to the adapter. Later pages go through
     * mAdapter.setNewData/addData, and every click handler reads rows through mAdapter.getData(),
     * not this field.
     */
    private List<DynamicBean> mDate = new ArrayList<>();
    private TextView mDistract, mTime, mGuangBo;
    private CustomDialog mActivityDistrictDialog, mActivityDialog, mActivityTimeDialog;
    private NearlyLeftAdapter leftAdapter;
    private NearlyRightAdapter rightAdapter;
    private XiangQingRightAdapter xiangQingRightAdapter;
    private View topView;
    private Banner mBanner;
    private CheckBox mTuiJian, mFujin;
    /**
     * Sent as activityType on every feed request. It is an empty string until a type-dialog button
     * or setType assigns one.
     */
    private String mType = "";
    private ImageAdapter mBannerAdapter;
    private List<ActivityBannerBean> mBanners = new ArrayList<>();
    /**
     * concern, recommend and timeSeq are 0/1 flags, set by the xiangqing, tuijian and guanzhu
     * check boxes respectively and sent as decimal strings.
     */
    private int concern = 0;
    private int recommend = 0;
    private int timeSeq = 0;
    /**
     * leftDate holds two locally built region entries followed by the server's regions. rightDate
     * holds the sub-list shown for whichever left entry is selected.
     */
    private List<NearlyBean> leftDate = new ArrayList<>();
    private List<NearlyBean> rightDate = new ArrayList<>();
    /**
     * Stays null until a region is picked. getDate leaves out cityCode while this is null or
     * empty, so the first requests carry no region.
     */
    private String regionId;
    /**
     * One-based page index. Load-more increments it before requesting, and the failure paths in
     * getDate step it back so the next attempt asks for the same page again.
     */
    private int pageNum = 1;
    private CustomDialog xiangqingDialog;
    private List<CommonApiBean> xqDates = new ArrayList<>();
    /**
     * Index of the last row whose child view was tapped. The asynchronous like response and the
     * report button both read it later, so it must still name the tapped row when they run.
     */
    private int mPosition;
    private PopupWindow popupWindow;

    /**
     * Builds the report popup once. Its only wired view, R.id.block, routes to this fragment's
     * onClick, and its 110 x 120 dp size is converted to pixels by SystemUtil.dp2px.
     */
    private void initJuBaoPopWindow() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_activity_view_jubao, null);
        TextView jubao = popView.findViewById(R.id.block);
        jubao.setOnClickListener(this);
        popupWindow = new PopupWindow(popView, SystemUtil.dp2px(110), SystemUtil.dp2px(120));
        popupWindow.setFocusable(true);
    }


    /**
     * 显示popupWindow
     */
    @SuppressLint("NewApi")
    public void showJuBaoPopWindow(View v) {
        // Toggles the popup: a second tap on an icon while it is open closes it. Otherwise it
        // opens below the anchor, shifted 260 raw pixels to the left; that offset is not converted
        // from dp.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(v, -260, 0);
        }
    }
    @Override
    protected void initEventAndData() {
        // getDate's success path uses mAdapter, which is only assigned further down this method,
        // so it relies on the response arriving after this method has finished.
        getRegion();
        getDate();
        // Must run before any row can be clicked, because showJuBaoPopWindow dereferences
        // popupWindow without a null check.
        initJuBaoPopWindow();

        mGuangBoRoot = mView.findViewById(R.id.guangboroot);
        // The header is inflated before initTopView, which looks up the banner and check boxes
        // inside topView rather than in mView.
        topView = getLayoutInflater().inflate(R.layout.activity_dongtai_top_item, null);
        initTopView();
        mView.findViewById(R.id.fabuhuodong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish button does not open its dialog directly. The dialog appears only
                // after the counts request succeeds.
                getActivityNums();
            }
        });
        mRefresh = mView.findViewById(R.id.smartRefresh);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to page 1 makes getDate replace the list instead of appending to it.
                pageNum = 1;
                getDate();
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request; getDate's error branches decrement it again if
                // this page fails.
                pageNum++;
                getDate();
            }
        });
        RecyclerView mRecycler = mView.findViewById(R.id.recycler_view);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new AcitivtyDynamicAdapter(mDate);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Saved before the switch so that the like callback and the report popup, which
                // run later, know which row was tapped.
                mPosition = position;
                switch (id) {
                    case R.id.myzan:

                        zanDate(mAdapter.getData().get(position).getId());
                        break;
                    case R.id.icon:
                        Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
                        intent.putExtra("userId", mAdapter.getData().get(position).getUserId());
                        startActivity(intent);
                        break;
                    case R.id.root:
                        Intent intent2 = new Intent(mActivity, DynamicDetailActivity.class);
                        intent2.putExtra("id", mAdapter.getData().get(position).getId());
                        startActivity(intent2);
                        break;
                    case R.id.jubao:
                        // The popup is anchored to the tapped icon. The post it reports is taken
                        // from mPosition, which was set just above.
                        showJuBaoPopWindow(view);
                        break;
                }
            }
        });
        // The header is added before binding. setHeaderFooterEmpty(true, false) keeps the header,
        // and so the filters, visible while the empty view is shown.
        mAdapter.addHeaderView(topView);
        mAdapter.bindToRecyclerView(mRecycler);
        mAdapter.setHeaderFooterEmpty(true, false);
        mAdapter.setEmptyView(R.layout.fragment_empty_content);
        // Hidden at first so the empty layout does not appear before the first page arrives.
        // getDate makes it visible only when page 1 comes back empty.
        mAdapter.getEmptyView().setVisibility(View.GONE);
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Public entry that reloads page 1 with whatever filter fields are currently set.
     */
    public void refreshDate() {
        pageNum = 1;
        getDate();
    }

    /**
     * Sends a like for the given post id. On success it writes the returned total and hasLike "1"
     * into the row at mPosition and redraws; otherwise it shows the server's subMsg. For example,
     * a returned likedTotal of 5 makes that row display "5".
     */
    public void zanDate(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userMomentsId", "" + id);
        OkGo.<BaseResult<ZanBean>>post("https://203.0.113.1/dating/app/index/userMomentsLike").tag(this)
                .params(map)
                .
                        execute(new DialogCallback<BaseResult<ZanBean>>(mActivity) {
                            @Override
                            public void onSuccess(Response<BaseResult<ZanBean>> response) {
                                BaseResult<ZanBean> result = response.body();
                                if (result.getSubCode() == BaseResult.OK) {
                                    ZanBean data = result.getData();
                                    // The row is found by mPosition, not by the id that was sent,
                                    // so the update lands on whichever row was tapped last.
                                    mAdapter.getData().get(mPosition).setLikedTotal("" + data.getLikedTotal());
                                    mAdapter.getData().get(mPosition).setHasLike("1");
                                    mAdapter.notifyDataSetChanged();
                                    //点赞次数增加、颜色改变
                                } else {
                                    ToastUtils.showShortToast(mContext, result.getSubMsg());
                                }
                                // Runs on both the accepted and the rejected path, after the row
                                // update or the toast.
                                handleRefreshResponse(response);
                            }

                            @Override
                            public void onError(Response<BaseResult<ZanBean>> response) {
                                MLog.d("ttt", "错误日志" + response.getException().toString());
                                handleError(response);
                            }
                        });

    }

    /**
     * tuijian is checked before its listener is attached, so this initial state does not fire
     * onCheckedChanged or an autoRefresh.
     */
    private void initTopView() {
        mBanner = topView.findViewById(R.id.banner);
        mTuiJian = topView.findViewById(R.id.tuijian);
        mTuiJian.setChecked(true);
        mTuiJian.setOnCheckedChangeListener(this);
        mFujin = topView.findViewById(R.id.fujin);
        mFujin.setOnCheckedChangeListener(this);
        // guanzhu and xiangqing are kept only as locals. Their state reaches requests only through
        // the timeSeq and concern fields.
        CheckBox mGuanzhu = topView.findViewById(R.id.guanzhu);
        mGuanzhu.setOnCheckedChangeListener(this);
        CheckBox mXiangQiang = topView.findViewById(R.id.xiangqing);
        mXiangQiang.setOnCheckedChangeListener(this);
    }


    /**
     * Shows the two-column region bottom sheet, 407 dp tall. The dialog is built once, but both
     * adapters are recreated on each call over the same leftDate and rightDate lists, so selection
     * flags from earlier visits carry over.
     */
    private void createDistrictDialog() {
        if (mActivityDistrictDialog == null) {
            mActivityDistrictDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    //设置自己写的样式
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(407)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_distrct_view)
                    .build();
            // Undoes the background dimming that setPopupWindowBg applies just before show().
            mActivityDistrictDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });

        }
        RecyclerView recyclerView = mActivityDistrictDialog.getView(R.id.left);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        leftAdapter = new NearlyLeftAdapter(leftDate);
        // Both column adapters report to this fragment's onItemChildClick, which tells them apart
        // by the tapped child id, sheng or shi.
        leftAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(leftAdapter);
        RecyclerView rightRecyclerView = mActivityDistrictDialog.getView(R.id.right);
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(getContext());
        rightLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rightRecyclerView.setLayoutManager(rightLayoutManager);
        rightAdapter = new NearlyRightAdapter(rightDate);
        rightAdapter.setOnItemChildClickListener(this);

        rightRecyclerView.setAdapter(rightAdapter);
        WindowsHelper.setPopupWindowBg(mActivity);
        mActivityDistrictDialog.show();
    }

    /**
     * Loads the region list and prepends two local entries. Index 0 gets regionId "-1" and is
     * preselected; index 1 gets "0". Each holds one child. The server's regions follow, and
     * rightDate is seeded from entry 0's getList().
     */
    private void getRegion() {

        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);

        OkGo.<BaseResult<NearlyBean>>post("https://203.0.113.1/dating/app/commonUse/listRegion").tag(this)
                .params(map).

                execute(new DialogCallback<BaseResult<NearlyBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<NearlyBean>> response) {
                        BaseResult<NearlyBean> result = response.body();
                        if (result.getSubCode() == BaseResult.OK) {
                            NearlyBean data = result.getData();
                            NearlyBean city = new NearlyBean();
                            city.setRegionName("附近");
                            // These ids are sent as cityCode when chosen, because onItemChildClick
                            // applies left positions 0 and 1 directly without a right-column
                            // choice.
                            city.setRegionId("-1");
                            List<NearlyBean> list = new ArrayList<>();
                            NearlyBean fujinCity = new NearlyBean();
                            // The child entries are never given a regionId here. Picking one in
                            // the right column therefore sets regionId from the child, not from
                            // its parent.
                            fujinCity.setSelect(true);
                            fujinCity.setRegionName("附近");
                            list.add(fujinCity);
                            city.setRegionList(list);
                            city.setSelect(true);
                            leftDate.add(city);
                            NearlyBean change = new NearlyBean();
                            change.setRegionName("常驻");
                            change.setRegionId("0");
                            List<NearlyBean> list2 = new ArrayList<>();
                            NearlyBean changZhu = new NearlyBean();
                            changZhu.setRegionName("常驻");
                            list2.add(changZhu);
                            change.setRegionList(list2);
                            leftDate.add(change);
                            // Entries are appended without clearing leftDate, so each successful
                            // call adds another copy of both local entries and the server list.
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
     * On success it replaces mBanners, creates a new ImageAdapter over it, and sets horizontal
     * scrolling with a circle indicator. A rejected response leaves the current banner as it is.
     */
    private void getBanner() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);

        OkGo.<BaseResult<ActivityBannerBean>>post("https://203.0.113.1/dating/app/activity/listBanner").tag(this)
                .params(map).

                execute(new DialogCallback<BaseResult<ActivityBannerBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<ActivityBannerBean>> response) {
                        BaseResult<ActivityBannerBean> result = response.body();
                        if (result.getSubCode() == BaseResult.OK) {
                            List<ActivityBannerBean> data = result.getData().getList();
                            mBanners.clear();
                            mBanners.addAll(data);
                            mBannerAdapter = new ImageAdapter(mBanners);
                            mBanner.setAdapter(mBannerAdapter).setOrientation(Banner.HORIZONTAL).setIndicator(new CircleIndicator(mActivity));
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<ActivityBannerBean>> response) {
                        handleError(response);
                    }
                });

    }

    /**
     * Bottom sheet of four type buttons, 310 dp tall and built once. Each button sets the mTime
     * label and mType, resets to page 1, reloads, and dismisses. The label and the value sent to
     * the server are assigned separately, so they need not match.
     */
    private void createTimeDialog() {
        if (mActivityTimeDialog == null) {
            mActivityTimeDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    //设置自己写的样式
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .gravity(Gravity.BOTTOM)
                    .heightdp(310)
                    .cancelTouchout(true)
                    .view(R.layout.create_activity_time_view)
                    .addViewOnclick(R.id.fabushijain, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTime.setText("蹦迪");
                            mType = "酒吧";
                            pageNum = 1;
                            getDate();
                            // The dialog is dismissed after the request has been sent; its dismiss
                            // listener then restores the background.
                            mActivityTimeDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.huodongshijain, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTime.setText(getResources().getString(R.string.text_singing));
                            mType = "KTV";
                            pageNum = 1;
                            getDate();
                            mActivityTimeDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.lvyou, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTime.setText("旅游");
                            mType = "旅游";
                            pageNum = 1;
                            getDate();
                            mActivityTimeDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.food, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTime.setText("美食");
                            mType = "美食";
                            pageNum = 1;
                            getDate();
                            mActivityTimeDialog.dismiss();
                        }
                    })
                    .build();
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

    /**
     * The ids jiuba, ktv, lvyou and food map to types 1 to 4 for PushHuoDongActivity. The time
     * dialog reuses the lvyou and food ids, but it registers its own listeners, so its clicks do
     * not reach this switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.block:
                // The popup is closed before the report screen opens. The report targets the post
                // at mPosition and passes type "2".
                popupWindow.dismiss();
                Intent intent = new Intent(mActivity, ReportActivity.class);
                intent.putExtra("objectId", mAdapter.getData().get(mPosition).getId());
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.distrcet:
                createDistrictDialog();
                break;
            case R.id.time:
                createTimeDialog();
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
     * Reachable only from the publish dialog's own buttons, so mActivityDialog has already been
     * built when this dismisses it. The chosen type is passed as an int extra.
     */
    private void pushActivity(int type) {
        mActivityDialog.dismiss();
        Intent intent = new Intent(mActivity, PushHuoDongActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);

    }

    /**
     * In the region dialog, a sheng tap selects one left entry and refills the right column; a shi
     * tap applies a right-column choice. Applying means closing the dialog, setting regionId,
     * reloading page 1 and showing the region name on mFujin. For example, tapping left position 1
     * sets regionId to "0" and reloads at once.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.sheng) {
            rightDate.clear();
            for (int i = 0; i < leftDate.size(); i++) {
                leftDate.get(i).setSelect(false);
            }
            leftDate.get(position).setSelect(true);
            List<NearlyBean> list = leftDate.get(position).getRegionList();
            // When a left entry has no children, one child copying its name and id is added to
            // that entry's own list. On a later tap the list is no longer empty, so no second copy
            // is made.
            if (list.size() == 0) {
                NearlyBean fujinCity = new NearlyBean();
                fujinCity.setRegionName(leftDate.get(position).getRegionName());
                fujinCity.setRegionId(leftDate.get(position).getRegionId());
                list.add(fujinCity);
            }
            // rightDate now shares its element objects with the left entry's child list, so the
            // select flags set below also change those children.
            rightDate.addAll(list);
            for (int i = 0; i < rightDate.size(); i++) {
                rightDate.get(i).setSelect(false);
            }
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
            // Only the two local entries at indexes 0 and 1 apply immediately. Server regions wait
            // for a shi tap in the right column.
            if (position <= 1) {
                mActivityDistrictDialog.dismiss();
                regionId = leftDate.get(position).getRegionId();
                pageNum = 1;
                getDate();
                mFujin.setText(leftDate.get(position).getRegionName());
            }
        } else if (id == R.id.shi) {
            for (int i = 0; i < rightDate.size(); i++) {
                rightDate.get(i).setSelect(false);
            }
            // Single selection: every right item is cleared before only the tapped one is marked.
            rightDate.get(position).setSelect(true);
            rightAdapter.notifyDataSetChanged();
            mActivityDistrictDialog.dismiss();
            regionId = rightDate.get(position).getRegionId();
            pageNum = 1;
            getDate();
            mFujin.setText(rightDate.get(position).getRegionName());
        }

    }

    /**
     * Fetches one page using all the filter fields. On success, page 1 replaces the list, or
     * clears it and shows the empty view; later pages append. A result that is null or shorter
     * than 10 rows ends load-more. For example, 7 rows on page 2 are appended and load-more stops.
     */
    public void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("activityType", mType);
        if (!TextUtils.isEmpty(regionId)) {
            map.put("cityCode", regionId);
        }
        map.put("pageNum", "" + pageNum);
        // The page size of 10 must stay equal to the threshold in the no-more-data check below.
        map.put("pageSize", "" + 10);
        map.put("concern", "" + concern);
        map.put("recommend", "" + recommend);
        map.put("timeSeq", "" + timeSeq);
        // The coordinates from LocalManager are sent on every request, whichever filters are
        // active.
        map.put("latitude", LocalManager.getInstance().getLatitude());
        map.put("longitude", LocalManager.getInstance().getLongitude());
        OkGo.<BaseResult<DynamicBean>>post("https://203.0.113.1/dating/app/activity/listMoments").tag(this)
                .params(map).

                execute(new DialogCallback<BaseResult<DynamicBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<DynamicBean>> response) {
                        BaseResult<DynamicBean> result = response.body();
                        if (result.getSubCode() == BaseResult.OK) {
                            if (mRefresh != null) {
                                mRefresh.finishLoadMore();
                                mRefresh.finishRefresh();
                            }
                            List<DynamicBean> data = result.getData().getList();
                            if (pageNum == 1) {
                                if (data == null || data.isEmpty()) {
                                    mAdapter.setNewData(null);
                                    mAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                } else {
                                    mAdapter.setNewData(data);
                                }
                            } else if (data != null) {
                                mAdapter.addData(data);
                            }
                            // A short or null page is treated as the last one. A final page of
                            // exactly 10 rows leaves load-more enabled, and the next request comes
                            // back short.
                            if (data == null || data.size() < 10) {
                                if (mRefresh != null)
                                    mRefresh.finishLoadMoreWithNoMoreData();
                            }
                        } else if (mRefresh != null) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishRefresh();
                            // When the server rejects a later page, the page number is stepped
                            // back so the next load-more retries it. Page 1 stays at 1.
                            if (pageNum > 1) pageNum--;
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<DynamicBean>> response) {
                        handleError(response);
                        // On a transport error, a failed first page closes load-more as having no
                        // more data. A failed later page only rolls the page number back.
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
     * Clears the adapter's rows and installs a freshly inflated empty view. With isNet false it
     * shows the no-network image and message; with true the layout's own content stays.
     */
    private void setEmpty(boolean isNet) {
        mAdapter.setNewData(null);
        mAdapter.setNewData(null);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.empty_item, null);
        ImageView img = emptyView.findViewById(R.id.img);
        TextView msg = emptyView.findViewById(R.id.msg);
        if (!isNet) {
            img.setImageResource(R.mipmap.nonet);
            msg.setText("暂时没有网络");
        }
        mAdapter.setEmptyView(emptyView);
    }

    /**
     * Only stores the type; it takes effect on the next getDate call.
     */
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktv;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Publish-type dialog, built once, with its four buttons routed to this fragment's onClick. It
     * dims the background with an explicit 0.15f, unlike the other dialogs, which use the
     * one-argument setPopupWindowBg.
     */
    private void createPushDialog(String jiubaTotal, String ktvTotal, String foodTotal, String lvyouTotal) {
        if (mActivityDialog == null) {
            mActivityDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    //设置自己写的样式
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
     * 查询活动数量
     */
    public void getActivityNums() {
        // Opens the publish dialog only when subCode is OK, passing the bar, KTV, food and travel
        // totals from the response.
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);

        OkGo.<BaseResult<ActivityNumBean>>post("https://203.0.113.1/dating/app/activity/activityStatistics").tag(this)
                .params(map).

                execute(new DialogCallback<BaseResult<ActivityNumBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<ActivityNumBean>> response) {
                        ActivityNumBean data = response.body().getData();
                        if (response.body().getSubCode() == BaseResult.OK)
                            createPushDialog(data.getBarTotal(), data.getKtvTotal(), data.getFoodTotal(), data.getTravelTotal());
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<ActivityNumBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * fujin and tuijian exclude each other, because checking one unchecks the other and re-enters
     * this listener. Checking fujin unchecks tuijian; that nested call sets recommend to 0 and
     * auto-refreshes. Back in the fujin branch, tuijian is now unchecked, so the region dialog
     * opens.
     */
    @Override
    public void onCheckedChanged(CompoundButton check, boolean isChecked) {
        int id = check.getId();
        if (id == R.id.fujin) {
            if (isChecked) {
                mTuiJian.setChecked(false);
            }
            // This also runs when fujin is unchecked while tuijian is off, so the region dialog
            // opens again in that case as well.
            if (!mTuiJian.isChecked()) {
                createDistrictDialog();
            }
        }
        if (id == R.id.xiangqing) {
            if (isChecked) {
                concern = 1;
            } else {
                concern = 0;
            }
            // autoRefresh fires the OnRefreshListener, which resets pageNum to 1 and calls getDate
            // with the new flag.
            mRefresh.autoRefresh();
        } else if (id == R.id.guanzhu) {
            if (isChecked) {
                timeSeq = 1;
            } else {
                timeSeq = 0;
            }
            mRefresh.autoRefresh();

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
        }
    }

    /**
     * Two-column picker, 310 dp tall, with the queren button only dismissing it. A left tap sets
     * the right adapter's tag and swaps its list to that category; right taps are single-select
     * through setCheck. The right adapter starts on xqDates.get(0), so xqDates must be non-empty
     * before this is called.
     */
    private void createXiangQingDialog() {
        if (xiangqingDialog == null) {
            xiangqingDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    //设置自己写的样式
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
        RecyclerView recyclerView = xiangqingDialog.getView(R.id.left);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        HomeXiangQiangAdapter homeXiangQiangAdapter = new HomeXiangQiangAdapter(xqDates);
        homeXiangQiangAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                xiangQingRightAdapter.setTag(position);
                xiangQingRightAdapter.setNewData(xqDates.get(position).getList());
            }
        });
        recyclerView.setAdapter(homeXiangQiangAdapter);
        RecyclerView rightRecyclerView = xiangqingDialog.getView(R.id.right);
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The right adapter is recreated on every call, while the left adapter is a fresh local
        // that closes over this field. A left click therefore always updates the current right
        // adapter.
        xiangQingRightAdapter = new XiangQingRightAdapter(xqDates.get(0).getList());
        xiangQingRightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                List<CommonApiBean> data = xiangQingRightAdapter.getData();
                // Exactly the tapped index ends up checked; every other item in the current list
                // is cleared.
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
        rightRecyclerView.setAdapter(xiangQingRightAdapter);
        WindowsHelper.setPopupWindowBg(mActivity);
        xiangqingDialog.show();
    }

    /**
     * Fills entry 2 of xqDates on success. xqDates must already hold at least three entries, or
     * get(2) throws IndexOutOfBoundsException. It checks getCode(), not getSubCode() as the other
     * requests do, and failures are not handled here.
     */
    public void getJieMu() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listDatingShow", map, new DialogCallback<BaseResult<CommonApiBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                BaseResult<CommonApiBean> result = response.body();
                if (result.getCode() == BaseResult.OK) {
                    CommonApiBean data = result.getData();
                    xqDates.get(2).setList(data.getList());
                }

            }
        });
    }


    /**
     * Same pattern as getJieMu, but it writes entry 1 of xqDates, so at least two entries must
     * exist.
     */
    public void getXingzuo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listConstellation", map, new DialogCallback<BaseResult<CommonApiBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                BaseResult<CommonApiBean> result = response.body();
                if (result.getCode() == BaseResult.OK) {
                    CommonApiBean data = result.getData();
                    xqDates.get(1).setList(data.getList());
                }

            }
        });
    }


    /**
     * Same pattern again, writing entry 0 of xqDates. That is the list the xiangqing dialog's
     * right column shows when it first opens.
     */
    public void getShengao() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listHeight", map, new DialogCallback<BaseResult<CommonApiBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                BaseResult<CommonApiBean> result = response.body();
                if (result.getCode() == BaseResult.OK) {
                    CommonApiBean data = result.getData();
                    xqDates.get(0).setList(data.getList());
                }

            }
        });
    }
}
