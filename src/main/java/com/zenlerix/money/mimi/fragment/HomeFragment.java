/*
 * Runs the home screen's user list. The list is fetched page by page from the server and filtered
 * by a city code picked in a region popup, by the header checkboxes, and by constellation and
 * show-code values picked in a bottom dialog. initEventAndData wires the views, starts the region
 * and option-list requests, and calls autoRefresh. The refresh listener resets pageNum to 1 and
 * calls initDate, getRecommand and refreshVip, while load-more increments pageNum before calling
 * initDate. Fields such as cityCode, constellation, datingShowCode, pageNum and mPosition carry
 * state from click handlers into the next request. The per-row follow and block popup acts on the
 * row index that onItemChildClick stored in mPosition.
 */
package com.zenlerix.money.mimi.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.LookWhoActivity;
import com.zenlerix.money.mimi.activity.PeopleDetailActivity;
import com.zenlerix.money.mimi.activity.ProgramDetailActivity;
import com.zenlerix.money.mimi.activity.SearchActivity;
import com.zenlerix.money.mimi.adapter.HomeAdapter;
import com.zenlerix.money.mimi.adapter.HomeXiangQiangAdapter;
import com.zenlerix.money.mimi.adapter.LiTiDialogAdapter;
import com.zenlerix.money.mimi.adapter.NearlyLeftAdapter;
import com.zenlerix.money.mimi.adapter.NearlyRightAdapter;
import com.zenlerix.money.mimi.adapter.RecommandAdapter;
import com.zenlerix.money.mimi.adapter.XiangQingRightAdapter;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.CommonApiBean;
import com.zenlerix.money.mimi.bean.HomeBean;
import com.zenlerix.money.mimi.bean.HomeRecommandBean;
import com.zenlerix.money.mimi.bean.HomeUserBean;
import com.zenlerix.money.mimi.bean.NearlyBean;
import com.zenlerix.money.mimi.bean.VIPTimeRefreshBena;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.CommonApi;
import com.zenlerix.money.mimi.utils.LocalManager;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.view.Dialog.RecommendDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single instance handles view clicks, child clicks from every adapter created here (told apart
 * by view id), and checkbox changes from the header.
 */
public class HomeFragment extends ImmersionBaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, CompoundButton.OnCheckedChangeListener {
    private RecyclerView mRv;
    private CheckBox mRbOnline;
    private TextView mWhere;
    private TextView mAbout;
    private CheckBox mRbgoodAutho;
    private TextView mRbxiangxi;
    private RecommendDialog recommendDialog;
    private PopupWindow cityPopWindow;
    private View cityView;
    private CustomDialog mSelectCity;
    private RecyclerView mRecommand;
    private HomeAdapter mAdapter;
    /**
     * Flipped between 0 and 1 by onClick for the isOnline id; the list request reads the
     * checkbox's checked state directly.
     */
    private int online = 0; //默认不选中 0，选中为 1
    private PopupWindow popupWindow;
    private NearlyLeftAdapter leftAdapter;
    private NearlyRightAdapter rightAdapter;
    /**
     * Top-level regions: two fixed entries at indexes 0 and 1, then the server's regions; the same
     * list object is handed to leftAdapter.
     */
    private List<NearlyBean> leftDate = new ArrayList<>();
    /**
     * Sub-regions of the selected left entry, cleared and refilled on each left tap; shared by
     * reference with rightAdapter.
     */
    private List<NearlyBean> rightDate = new ArrayList<>();
    /**
     * Sent as the view parameter of every list request.
     */
    private int view = 0;
    private CheckBox fujintxt;

    private List<HomeBean> mDates = new ArrayList<>();

    /**
     * Sent as cityCode; -1 matches the regionId of the first fixed region entry and 0 that of the
     * second, and other values are parsed from the server's region ids.
     */
    private int cityCode = -1;

    private int vipTag = 0;
    private RecommandAdapter recommandAdapter;
    private SmartRefreshLayout mRefresh;

    /**
     * One-based page counter: refresh sets it to 1, load-more raises it before the request, and
     * failed loads lower it again.
     */
    private int pageNum = 1;
    /**
     * A returned page shorter than this marks the end of the data.
     */
    public static final int PAGE_SIZE = 15;

    //详情
    private List<CommonApiBean> xqDates = new ArrayList<>();
    /**
     * Built lazily by createPushDialog and reused on later calls; also dismissed through the
     * cancel id in onClick.
     */
    private CustomDialog liTiDialog;
    private XiangQingRightAdapter xiangQingRightAdapter;
    /**
     * Index in xqDates of the category the dialog's right column shows; 0 makes a tap set
     * constellation and 1 makes it set datingShowCode.
     */
    private int xiangPosition;
    /**
     * Optional filters added to the list request only when non-empty; a left region tap clears all
     * three.
     */
    private String height;
    private String datingShowCode;
    private String constellation;
    private int type;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Header view inflated once, searched by initTopView and attached to mAdapter, so its
     * checkboxes stay at the top of the list.
     */
    private View topView;

    @Override
    protected void initEventAndData() {
        // Starts the region and option-list requests; their results land in leftDate, rightDate
        // and xqDates, which the popup and dialog adapters read by reference.
        getRegion();

        mView.findViewById(R.id.search).setOnClickListener(this);
        mView.findViewById(R.id.look).setOnClickListener(this);
        mView.findViewById(R.id.moreJuHui).setOnClickListener(this);
        mView.findViewById(R.id.liti).setOnClickListener(this);

        initPopWindow();
        // Must be inflated before initTopView, which looks up the header's views in it.
        topView = getLayoutInflater().inflate(R.layout.home_fragment_top_view, null);
        initTopView();
        initJuBaoPopWindow();

        mRefresh = mView.findViewById(R.id.smartRefresh);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the success callback replace the adapter data instead of appending
                // to it.
                pageNum = 1;
                initDate(cityCode, pageNum, PAGE_SIZE);
                getRecommand();
                refreshVip();
            }
        });

        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; on failure initDate's callbacks lower it, so a failed
                // page 3 sets the counter back to 2 and the next load-more asks for page 3 again.
                pageNum++;
                initDate(cityCode, pageNum, PAGE_SIZE);

            }
        });


        mRv = mView.findViewById(R.id.recycler_view);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
            }
        });
        // The adapter wraps mDates; setHeaderFooterEmpty(true, false) keeps the header with its
        // filters visible while the empty view is shown.
        mAdapter = new HomeAdapter(mDates);
        mAdapter.setHeaderFooterEmpty(true, false);
        mAdapter.addHeaderView(topView);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        // Goes through the refresh listener, so the first load takes the same path as a
        // pull-to-refresh.
        mRefresh.autoRefresh();
    }

    /**
     * 刷新VIP状态
     */
    private void refreshVip() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        // Posts only the login token; an OK subCode reads the VIP value from the data, other
        // subCodes go to handleRefreshResponse and transport errors go to handleError.
        OkGo.<BaseResult<VIPTimeRefreshBena>>post("https://203.0.113.10/dating/app/my/checkVipIsExpired")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<VIPTimeRefreshBena>>(mActivity,false) {
                    @Override
                    public void onSuccess(Response<BaseResult<VIPTimeRefreshBena>> response) {
                        BaseResult<VIPTimeRefreshBena> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            body.getData().getVip();
                        } else {
                            handleRefreshResponse(response);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<VIPTimeRefreshBena>> response) {
                        handleError(response);
                    }

                });
    }


    /***
     * 初始化顶部的view
     */
    private void initTopView() {

        fujintxt = topView.findViewById(R.id.fujintxt);
        fujintxt.setOnCheckedChangeListener(this); //附近
        mRbOnline = topView.findViewById(R.id.isOnline);
        mRbOnline.setOnCheckedChangeListener(this);
        mRbgoodAutho = topView.findViewById(R.id.goodAutho);
        mRbgoodAutho.setOnCheckedChangeListener(this);
        // The same isWoMan test selects the filter key initDate sends, vip or goddessAuth, so the
        // label and the parameter always match.
        if (isWoMan()) {
            mRbgoodAutho.setText("VIP");
        } else {
            mRbgoodAutho.setText("女神");
        }

        mRbxiangxi = topView.findViewById(R.id.xiangxi);
        mRbxiangxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Opens the bottom dialog whose confirm button writes constellation and
              // datingShowCode and reloads the list.
              createXiangQingDialog();
            }
        });

        mRecommand = topView.findViewById(R.id.recyommend);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecommand.setLayoutManager(manager);
        // Puts a 9 dp left gap before item 0 only and a 10 dp right gap after every item, so the
        // first card is not flush with the edge.
        mRecommand.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = SystemUtil.dp2px(9);
                }

                outRect.right = SystemUtil.dp2px(10);

            }
        });
        // Starts with no data; getRecommand fills it with setNewData once the nearby-activity
        // request succeeds.
        recommandAdapter = new RecommandAdapter(null);
        recommandAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity,ProgramDetailActivity.class);
                // The id is turned into a String by concatenation and sent under the extra key
                // actvityId.
                intent.putExtra("actvityId",""+recommandAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        mRecommand.setAdapter(recommandAdapter);

    }

    //设置详情的选中状态
    public void setXiangQiangstyle(boolean ischeck) {
        if (ischeck) {
            mRbxiangxi.setTextColor(Color.parseColor("#9B35FF"));
            mRbxiangxi.setBackgroundResource(R.drawable.radio_4_9b35ff);
        } else {
            mRbxiangxi.setTextColor(Color.parseColor("#333333"));
            mRbxiangxi.setBackgroundResource(R.drawable.radio_4_ffffff);
        }
    }

    /***
     * 请求服务器获取列表
     */
    private void initDate(int cityCode, int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();
        // Concatenation keeps negative codes, so the first fixed region entry is sent as "-1".
        map.put("cityCode", "" + cityCode);
        // Which checkbox filter key is sent depends on the same isWoMan test that sets the
        // checkbox label.
        if (isWoMan()) {
            map.put("vip", mRbgoodAutho.isChecked() ? "1" : "0");
        } else {
            map.put("goddessAuth", mRbgoodAutho.isChecked() ? "1" : "0");
        }

        //是否在线 "1"=在线，"0"=不在线
        map.put("online", mRbOnline.isChecked() ? "1" : "0");
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        map.put("view", "" + view);
        map.put("latitude", LocalManager.getInstance().getLatitude());
        map.put("longitude", LocalManager.getInstance().getLongitude());
        map.put("token", Contacts.LOGIN_TOKEN);
        // Each optional filter is left out entirely when null or empty, so the server sees no
        // constellation key instead of a blank one.
        if (!TextUtils.isEmpty(constellation)) {
            map.put("constellation", constellation);
        }

        if (!TextUtils.isEmpty(datingShowCode)) {
            map.put("datingShowCode", datingShowCode);
        }

        if (!TextUtils.isEmpty(height)) {
            map.put("height", "" + height);
        }


        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/searchUser")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        BaseResult<HomeUserBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            // Re-derives the highlight from the fields actually sent, so a region
                            // tap that cleared them also clears the highlight.
                            if (TextUtils.isEmpty(datingShowCode) && TextUtils.isEmpty(constellation)) {
                                setXiangQiangstyle(false);
                            } else {
                                setXiangQiangstyle(true);
                            }


                            //请求数据之后回调此方法，关闭刷新控件状态(上拉与下拉加载)
                            mRefresh.finishLoadMore();
                            // Both indicators are finished because the request may have been
                            // started by either gesture.
                            mRefresh.finishRefresh();

                            HomeUserBean data = body.getData();

                            List<HomeBean> list = data.getList();
                            // An empty first page disables load-more and installs the empty view
                            // with its layout defaults, since true keeps the default image and
                            // text.
                            if (pageNum == 1 && list.size() == 0) { //第一次请求第一页，
                                mRefresh.finishLoadMoreWithNoMoreData();
                                setEmpty(true);
                                return;
                            }
                            // A first page replaces the list; isShow makes the MainActivity star
                            // refresh run only on the first page-1 success for this fragment
                            // instance.
                            if(pageNum==1){ //第一页则给recyclerview重新赋值
                                mAdapter.setNewData(list);
                                if (!isShow) {
                                    //初始加载数据刷新星星状态
                                    ((MainActivity) mActivity).diaotoDayStar();
                                    isShow = true;
                                }
                            }else{
                                mAdapter.addData(list); //上拉加载，则添加数据
                            }

                            //少于一页数据，就不允许上拉加载了
                            if (list.size() < PAGE_SIZE) {
                                mRefresh.finishLoadMoreWithNoMoreData();
                            }

                        } else {
                            mRefresh.finishLoadMore();
                            mRefresh.finishRefresh();
                            // Only pages above 1 are rolled back, because page 1 is the lowest
                            // valid value.
                            if (pageNum > 1) HomeFragment.this.pageNum--;
                            handleRefreshResponse(response);
                        }

                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        // A failed first page shows the no-network empty view and blocks
                        // load-more; a failed later page only rolls the counter back.
                        handleError(response);

                        if (pageNum == 1) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishLoadMoreWithNoMoreData();
                            setEmpty(false);
                        } else {
                            mRefresh.finishLoadMore();
                            HomeFragment.this.pageNum--;
                        }

                    }
                });
    }

    /***
     * 获取推荐的信息
     */
    private void getRecommand() {
        Map<String, String> map = new HashMap<>();
        map.put("latitude", LocalManager.getInstance().getLatitude());
        map.put("longitude", LocalManager.getInstance().getLongitude());
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeRecommandBean>>post("https://203.0.113.10/dating/app/index/nearbyActivity")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeRecommandBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeRecommandBean>> response) {
                        BaseResult<HomeRecommandBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            HomeRecommandBean data = body.getData();

                            List<HomeRecommandBean> dates = data.getList();
                            recommandAdapter.setNewData(dates);
                        } else {
                            ToastUtils.showLongToast(mActivity, body.getSubMsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeRecommandBean>> response) {
                        handleError(response);
                    }
                });
    }

    /***
     * 设置空的view
     */
    private void setEmpty(boolean isConet) {
        mAdapter.setNewData(null);
        View view = LayoutInflater.from(mActivity).
                inflate(R.layout.empty_item, null);
        ImageView img = view.findViewById(R.id.img);
        TextView msg = view.findViewById(R.id.msg);
        if (!isConet) {
            img.setImageResource(R.mipmap.nonet);
            msg.setText("暂时没有网络");
        }

        mAdapter.setEmptyView(view);
    }

    /**
     * Set by onItemChildClick for every adapter routed there, region lists included; the follow
     * and block actions use it as an index into mAdapter's data.
     */
    private int mPosition;

    /**
     * The row action popup has fixed 110 x 120 dp bounds, and its follow and block entries both
     * route to onClick.
     */
    private void initJuBaoPopWindow() {
        View mJubao = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_recyclerview_item_pop_layout, null);
        mAbout = mJubao.findViewById(R.id.about);
        mAbout.setOnClickListener(this);
        TextView blockTV = mJubao.findViewById(R.id.block);
        blockTV.setOnClickListener(this);
        popupWindow = new PopupWindow(mJubao, SystemUtil.dp2px(110), SystemUtil.dp2px(120));
        popupWindow.setFocusable(true);
    }


    /**
     * Sets the follow label from the row at mPosition before showing, then toggles the popup,
     * placing it 260 pixels left of the anchor when opened.
     */
    @SuppressLint("NewApi")
    public void showJuBaoPopWindow(View parent) {

        if (mAdapter.getData().get(mPosition).getConcern()) {
            mAbout.setText("已关注");
        } else {
            mAbout.setText("关注");
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(parent, -260, 0);
        }
    }


    /***
     * 关注
     */
    public void about(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/concern")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        mAdapter.getData().get(mPosition).setConcern(1);
                        handleRefreshResponse(response);


                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });
    }


    /***
     * 取消关注
     */
    public void cancelAbout(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/cancelConcern")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        mAdapter.getData().get(mPosition).setConcern(0);
                        handleRefreshResponse(response);

                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });
    }


    /***
     * 拉黑
     */
    public void block(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/block")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        if (response.body().getSubCode() != BaseResult.OK) {
                            handleRefreshResponse(response);
                            return;
                        }
                        mAdapter.getData().remove(mPosition);
                        mAdapter.notifyDataSetChanged();
                        handleRefreshResponse(response);

                        // Only success of the NIM blacklist call is logged; failure and exception
                        // callbacks do nothing.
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
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });
    }


    @Override
    public void initImmersionBar() {
        // White status and navigation bars with dark status-bar text, with content drawn without
        // system-window padding.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Both region lists send child clicks to this fragment's onItemChildClick, which tells them
     * apart by the sheng and shi view ids.
     */
    private void initPopWindow() {
        cityView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_layout, null, false);
        cityView.findViewById(R.id.queren).setOnClickListener(this);
        RecyclerView left = cityView.findViewById(R.id.left);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        left.setLayoutManager(manager);
        leftAdapter = new NearlyLeftAdapter(leftDate);
        leftAdapter.setOnItemChildClickListener(this);
        left.setAdapter(leftAdapter);

        RecyclerView right = cityView.findViewById(R.id.right);
        LinearLayoutManager grid = new LinearLayoutManager(getContext());
        grid.setOrientation(RecyclerView.VERTICAL);
        right.setLayoutManager(grid);
        rightAdapter = new NearlyRightAdapter(rightDate);
        rightAdapter.setOnItemChildClickListener(this);
        right.setAdapter(rightAdapter);

        cityPopWindow = new PopupWindow(cityView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is full width with a fixed 400 dp height, overriding the WRAP_CONTENT passed
        // to the constructor.
        cityPopWindow.setHeight(SystemUtil.dp2px(400));

        cityPopWindow.setFocusable(true);

    }

    /**
     * Toggles the region popup, showing it anchored to the bottom of the window.
     */
    private void showPopWindow() {
        if (cityPopWindow.isShowing()) {
            cityPopWindow.dismiss();
        } else {
            cityPopWindow.showAtLocation(cityView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids from the main layout, the header, the region popup, the row popup and the cancel
        // button of the push dialog all arrive here.
        switch (v.getId()) {
            case R.id.fujintxt:
                showPopWindow();
                break;
            case R.id.search:
                Intent intent = new Intent(mActivity, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.isOnline:
                online = online == 1 ? 0 : 1;
                break;
            case R.id.queren:
                cityPopWindow.dismiss();
                break;
            case R.id.about: //关注
                popupWindow.dismiss();
                // The row's current concern flag picks the request: followed rows get cancelAbout,
                // others get about.
                if (mAdapter.getData().get(mPosition).getConcern()) {  //已关注
                    cancelAbout(mAdapter.getData().get(mPosition).getId());
                } else {
                    about(mAdapter.getData().get(mPosition).getId());
                }
                break;
            case R.id.block: //拉黑
                block(mAdapter.getData().get(mPosition).getId());
                popupWindow.dismiss();
                break;
            case R.id.look:
                Intent lookIntent = new Intent(mActivity, LookWhoActivity.class);
                startActivity(lookIntent);
                break;
            case R.id.moreJuHui:

                ((MainActivity) mActivity).setCurrentItem(2);
                break;
            case R.id.cancel:
                liTiDialog.dismiss();
                break;
            case R.id.liti: //礼替
                // The liti button opens the RecommendDialog built by createDialog.
                createDialog();
                break;
        }
    }

    /***
     * 创建礼替的弹框
     */
    private void createPushDialog() {
        if (liTiDialog == null) {
            liTiDialog = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.create_li_ti_dialog_view)
                    .addViewOnclick(R.id.cancel, this)

                    .build();
            liTiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        RecyclerView view = liTiDialog.getView(R.id.recyclerview);
        view.setLayoutManager(new GridLayoutManager(mActivity, 3));
        List<HomeBean> datas = mAdapter.getData();
        LiTiDialogAdapter liTiDialogAdapter = new LiTiDialogAdapter(datas);
        liTiDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
                // position indexes mAdapter's data, the same list the grid shows, so the tapped
                // cell and the opened user agree.
                intent.putExtra("userId", mAdapter.getData().get(position).getId());
                startActivity(intent);
                liTiDialog.dismiss();
            }
        });
        view.setAdapter(liTiDialogAdapter);

        WindowsHelper.setPopupWindowBg(mActivity, 0.15f);
        liTiDialog.show();
    }

    /**
     * Returns early when the list is missing or the fragment is detached; otherwise a new dialog
     * over the current list data is built on every call.
     */
    private void createDialog() {
        if (mAdapter == null || getActivity() == null) {
            return;
        }
        List<HomeBean> datas = mAdapter.getData();
        recommendDialog = new RecommendDialog(getActivity(), datas);
        recommendDialog.setPosition(new RecommendDialog.Callback() {
            @Override
            public void getPosition(int position) {
                //跳到详情
                Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
                // The callback's position is used as an index into mAdapter's data, so the dialog
                // must show that list in the same order.
                intent.putExtra("userId", mAdapter.getData().get(position).getId());
                startActivity(intent);
                recommendDialog.dismiss();
            }
        });
        recommendDialog.show();
    }


    /**
     * Builds the region lists and the filter categories, then starts the three option-list
     * requests.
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
                        BaseResult<NearlyBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            NearlyBean data = body.getData();
                            // First fixed entry: regionId -1, equal to cityCode's default, with
                            // one selected child so the right column has a choice from the start.
                            NearlyBean bean = new NearlyBean();
                            bean.setRegionName("附近");
                            bean.setRegionId("-1");
                            List<NearlyBean> dates = new ArrayList<>();
                            NearlyBean nearlyBean = new NearlyBean();
                            nearlyBean.setSelect(true);
                            nearlyBean.setRegionName("附近");
                            dates.add(nearlyBean);
                            bean.setRegionList(dates);
                            bean.setSelect(true);
                            leftDate.add(bean);

                            // Second fixed entry with regionId 0, holding a one-item child list
                            // with the same name and id.
                            NearlyBean bean1 = new NearlyBean();
                            bean1.setRegionName("常驻");
                            bean1.setRegionId("0");
                            List<NearlyBean> dates1 = new ArrayList<>();
                            NearlyBean nearlyBean1 = new NearlyBean();
                            nearlyBean1.setRegionName("常驻");
                            nearlyBean1.setRegionId("0");
                            dates1.add(nearlyBean1);
                            bean1.setRegionList(dates1);
                            leftDate.add(bean1);

                            // Server regions follow from index 2; onItemChildClick applies indexes
                            // 0 and 1 at once and opens the sub-list for the rest.
                            leftDate.addAll(data.getList());
                            rightDate.addAll(leftDate.get(0).getList());
                        }
                        // Runs for every response, including OK ones.
                        handleRefreshResponse(response);

                    }

                    @Override
                    public void onError(Response<BaseResult<NearlyBean>> response) {
                        handleError(response);
                    }
                });

        xqDates.clear();
        CommonApiBean commonApiBean = new CommonApiBean();
        commonApiBean.setCategray("身高");

        // Of the three beans built here, only 星座 and 节目 are added to xqDates, at indexes 0 and 1;
        // getXingzuo and getJieMu write to those indexes.
        commonApiBean = new CommonApiBean();
        commonApiBean.setCategray("星座");
        xqDates.add(commonApiBean);

        commonApiBean = new CommonApiBean();
        commonApiBean.setCategray("节目");
        xqDates.add(commonApiBean);

        // All three run after xqDates is built, so their callbacks can fill indexes 0 and 1.
        getShengao();
        getXingzuo();
        getJieMu();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        mPosition = position;
        if (id == R.id.sheng) {
            // Choosing a top-level region clears the dialog filters before the next request.
            height = "";
            datingShowCode = "";
            constellation = "";
            rightDate.clear();
            for (int i = 0; i < leftDate.size(); i++) {
                leftDate.get(i).setSelect(false);
            }
            leftDate.get(position).setSelect(true);
            List<NearlyBean> temp = leftDate.get(position).getRegionList();
            // A region without children gets one child copying its own name and id, so the right
            // column always has a selectable entry.
            if (temp.size() == 0) {
                NearlyBean bean = new NearlyBean();
                bean.setRegionName(leftDate.get(position).getRegionName());
                bean.setRegionId(leftDate.get(position).getRegionId());
                temp.add(bean);
            }
            rightDate.addAll(temp);
            for (int i = 0; i < rightDate.size(); i++) {
                if (i == 0 || i == 1) {
                    rightDate.get(i).setSelect(false);
                } else {
                    rightDate.get(i).setSelect(false);
                }

            }


            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
            // Indexes above 1 keep the popup open so a sub-region can be picked; tapping index 0,
            // for example, sets cityCode to -1, sets the label and reloads.
            if (position > 1) {
                return;
            }
            cityPopWindow.dismiss();
            // Integer.parseInt throws NumberFormatException if the region id is not a numeric
            // string.
            cityCode = Integer.parseInt(leftDate.get(position).getRegionId());
            fujintxt.setText(leftDate.get(position).getRegionName());
            mRefresh.autoRefresh();

        } else if (id == R.id.shi) {
            // Single selection: every sub-region is cleared and only the tapped one marked, then
            // its id becomes cityCode and the list reloads.
            for (int i = 0; i < rightDate.size(); i++) {
                rightDate.get(i).setSelect(false);
            }
            rightDate.get(position).setSelect(true);
            rightAdapter.notifyDataSetChanged();
            cityPopWindow.dismiss();
            cityCode = Integer.parseInt(rightDate.get(position).getRegionId());
            fujintxt.setText(rightDate.get(position).getRegionName());
            mRefresh.autoRefresh();

        } else if (id == R.id.root) { // 点击详情
            Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
            intent.putExtra("userId", mAdapter.getData().get(position).getId());
            startActivity(intent);
        } else if (id == R.id.jubao) {    //点击举报
            // mPosition was already set above, so the popup's label and its actions refer to this
            // row.
            showJuBaoPopWindow(view);
        }
    }

    /**
     * Re-applies the label and reloads, because the filter key initDate sends changes with the
     * same isWoMan test.
     */
    public void refreshTitle(){
        if (isWoMan()) {
            mRbgoodAutho.setText("VIP");
        } else {
            mRbgoodAutho.setText("女神");

        }
        mRefresh.autoRefresh();
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.fujintxt) {
            showPopWindow();
            fujintxt.setChecked(true);
        } else {
            pageNum = 1;
            mRefresh.autoRefresh();
        }
    }

    /**
     * 点击详情后跳出
     */
    private void createXiangQingDialog() {
        if (mSelectCity == null) {
            mSelectCity = new CustomDialog.Builder(mActivity)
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
                            // Recomputes both filter fields from the check flags before the reload
                            // reads them.
                            getXiangParams(); //点击确定，筛选详情条件并进行传参
                            mSelectCity.dismiss();
                            mRefresh.autoRefresh();
                            if (TextUtils.isEmpty(datingShowCode) && TextUtils.isEmpty(constellation)) {
                                setXiangQiangstyle(false);
                            } else {
                                setXiangQiangstyle(true);
                            }

                        }
                    })

                    .build();
            mSelectCity.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }


        RecyclerView left = mSelectCity.getView(R.id.left);
        left.setLayoutManager(new LinearLayoutManager(mActivity));
        Log.i("Log", "详情左侧列表数据=" + xqDates.toString());
        HomeXiangQiangAdapter homeXiangQiangAdapter = new HomeXiangQiangAdapter(xqDates);
        homeXiangQiangAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Points the right column at the tapped category's options and records which field
                // a later option tap should set.
                xiangQingRightAdapter.setTag(position);
                xiangQingRightAdapter.setNewData(xqDates.get(position).getList());
                xiangPosition = position;
            }
        });
        left.setAdapter(homeXiangQiangAdapter);

        RecyclerView right = mSelectCity.getView(R.id.right);
        right.setLayoutManager(new LinearLayoutManager(mActivity));
        xiangQingRightAdapter = new XiangQingRightAdapter(xqDates.get(0).getList());
        xiangQingRightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-select with toggle: with A checked, tapping B gives A false and B true,
                // and tapping B again leaves nothing checked.
                List<CommonApiBean> data = xiangQingRightAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (position == i) {
                        data.get(i).setCheck(!data.get(i).isCheck());
                    } else {
                        data.get(i).setCheck(false);
                    }
                }

                // The field is set from the tapped item even when this tap unchecked it; confirm
                // recomputes both fields from the check flags through getXiangParams.
                if (xiangPosition == 1) {
                    datingShowCode = xqDates.get(xiangPosition).getList().get(position).getDatingShowCode();
                } else if (xiangPosition == 0) {
                    constellation = xqDates.get(xiangPosition).getList().get(position).getConstellation();
                }

                xiangQingRightAdapter.notifyDataSetChanged();
            }
        });
        right.setAdapter(xiangQingRightAdapter);
        WindowsHelper.setPopupWindowBg(mActivity);
        mSelectCity.show();
    }


    /***
     * 获取详情框的参数
     */
    public void getXiangParams() {
        height = "";
        constellation = "";
        datingShowCode = "";
        try {
            List<CommonApiBean> xingzuo = xqDates.get(0).getList();
            for (int i = 0; i < xingzuo.size(); i++) {
                if (xingzuo.get(i).isCheck()) {
                    constellation = xingzuo.get(i).getConstellation();
                    break;
                }
            }

            List<CommonApiBean> jiemu = xqDates.get(1).getList();
            for (int i = 0; i < jiemu.size(); i++) {
                if (jiemu.get(i).isCheck()) {
                    datingShowCode = jiemu.get(i).getDatingShowCode();
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 清除选择的条件
     */
    public void clearDate() {
        try {
            List<CommonApiBean> shengao = xqDates.get(0).getList();
            for (int i = 0; i < shengao.size(); i++) {
                shengao.get(i).setCheck(false);
            }

            List<CommonApiBean> xingzuo = xqDates.get(1).getList();
            for (int i = 0; i < xingzuo.size(); i++) {
                xingzuo.get(i).setCheck(false);
            }

            List<CommonApiBean> jiemu = xqDates.get(2).getList();
            for (int i = 0; i < jiemu.size(); i++) {
                jiemu.get(i).setCheck(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取身高列表
     */
    public void getShengao() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listHeight", map, new DialogCallback<BaseResult<CommonApiBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                BaseResult<CommonApiBean> body = response.body();
                if (body.getCode() == BaseResult.OK) {
                    CommonApiBean data = body.getData();
                    Log.v("Log", data.toString());
                }
            }
        });
    }

    /***
     * 获取星座列表
     */
    public void getXingzuo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listConstellation", map, new DialogCallback<BaseResult<CommonApiBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                BaseResult<CommonApiBean> body = response.body();
                if (body.getCode() == BaseResult.OK) {
                    CommonApiBean data = body.getData();
                    xqDates.get(0).setList(data.getList());
                }
            }
        });
    }

    /***
     * 获取节目列表
     */
    public void getJieMu() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        CommonApi.getInstance().getCommonApi("/dating/app/commonUse/listDatingShow", map, new DialogCallback<BaseResult<CommonApiBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<CommonApiBean>> response) {
                BaseResult<CommonApiBean> body = response.body();
                if (body.getCode() == BaseResult.OK) {
                    CommonApiBean data = body.getData();
                    xqDates.get(1).setList(data.getList());
                }
            }
        });
    }

    /**
     * False until the first successful page-1 load triggers the star refresh in MainActivity.
     */
    private boolean isShow;


    public void refreshDate() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume; the null check covers a resume before initEventAndData
        // has assigned mRefresh.
        if (mRefresh != null)
            mRefresh.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when a hide/show transaction makes the fragment visible again.
        if (!hidden) {
            if (mRefresh != null) {
                mRefresh.autoRefresh();
            }
        }
    }
}
