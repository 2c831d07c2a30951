/*
 * Loads a paged list of users from the searchUser endpoint into a RecyclerView. Pull-to-refresh
 * restarts at page 1, and load-more asks for the next page. The filter fields cityCode and onLine,
 * plus either vipTag or goddessAuth (chosen by isWoMan), are read on every request; setCityCode,
 * setOnline and refreshDate change them and reload through autoRefresh. Tapping a row opens
 * PeopleDetailActivity, while tapping its jubao view stores the row index in mPosition and opens a
 * popup whose follow and block actions, and their callbacks, act on the row at mPosition.
 */
package com.zenlerix.money.mimi.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.PeopleDetailActivity;
import com.zenlerix.money.mimi.adapter.HomeAdapter;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.HomeBean;
import com.zenlerix.money.mimi.bean.HomeUserBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.LocalManager;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐列表
 */

public class HomeListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    /**
     * Sent as pageSize on every request and also used as the last-page cutoff: a page with fewer
     * rows than this turns load-more off.
     */
    public static final int PAGE_SIZE = 10;
    private RecyclerView mRv;
    private HomeAdapter mAdapter;
    private SmartRefreshLayout mRefresh;
    private int type;
    /**
     * Adapter index of the row whose child view was last tapped; the popup label, its click
     * handler and the follow, unfollow and block callbacks all read the row at this index.
     */
    private int mPosition;
    private List<HomeBean> mDates = new ArrayList<>();
    private PopupWindow popupWindow;
    private TextView mAbout;
    /**
     * Sent as cityCode and stays -1 until setCityCode is called.
     */
    private int cityCode = -1;
    /**
     * 是否认证女神
     */
    private int goddessAuth = 0;
    /**
     * 是否V
     */
    private int vipTag = 0;

    /**
     * Page number counted from 1; load-more raises it before the request, and a failed or non-OK
     * response lowers it again.
     */
    private int pageNum = 1;
    private int onLine = 0;



    /**
     * Only initEventAndData and refreshDate read type, so it has to be set before either runs for
     * a value of 1 to take effect.
     */
    public void setTag(int type) {//设置类型
        this.type = type;
    }

    @Override
    protected void initEventAndData() {
        // For type 1 one filter flag is switched on: vipTag when isWoMan() is true, otherwise
        // goddessAuth; initDate makes the same isWoMan() check to decide which of the two it
        // sends.
        if (type==1){//发现认证
            if(isWoMan()){
                vipTag=1;
            }else{
                goddessAuth=1;
            }

        }
        // The popup is built once and reused for every row; showPopWindow only updates its follow
        // label.
        initPopWindow();
        mRefresh = mView.findViewById(R.id.smartRefresh);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the success callback replace the adapter data instead
                // of appending.
                pageNum = 1;
                initDate(cityCode, goddessAuth, onLine, pageNum, PAGE_SIZE);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and stepped back by the callbacks on
                // failure, so going from page 2 to 3 and failing leaves pageNum at 2 for the next
                // try.
                pageNum++;
                initDate(cityCode, goddessAuth, onLine, pageNum, PAGE_SIZE);
            }
        });
        mRv = mView.findViewById(R.id.recycler_view);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new HomeAdapter(mDates);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        // autoRefresh fires the refresh listener above, so the first load takes the same page 1
        // path as a pull-to-refresh.
        mRefresh.autoRefresh();
    }




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    /**
     * Reapplies the type 1 filter flag and reloads from page 1; mRefresh is only set in
     * initEventAndData, so this must not run before it.
     */
    public void refreshDate(){
        if (type==1){//发现认证
            if(isWoMan()){
                vipTag=1;
            }else{
                goddessAuth=1;
            }

        }

        mRefresh.autoRefresh();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Stored before branching because the popup's later clicks and the network callbacks find
        // the row through this index.
        mPosition = position;
        if (id == R.id.jubao) {
            showPopWindow(view);
        } else if (id == R.id.root) {
            Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
            intent.putExtra("userId", mAdapter.getData().get(position).getId());
            startActivity(intent);
        }
    }

    private void initPopWindow() {
        View popUpWindowView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_recyclerview_item_pop_layout, null);
        mAbout = popUpWindowView.findViewById(R.id.about);
        mAbout.setOnClickListener(this);
        TextView delete = popUpWindowView.findViewById(R.id.block);
        delete.setOnClickListener(this);
        // 创建弹出窗口，使其具备popUpWindowView的显示功能。分别是 弹出窗口的内容（自定义）、宽度、高度
        popupWindow = new PopupWindow(popUpWindowView, SystemUtil.dp2px(110), SystemUtil.dp2px(120));
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);

    }

    @SuppressLint("NewApi")
    public void showPopWindow(View headview) {
        // The label shows the tapped row's current follow state, the same state onClick uses to
        // choose between follow and unfollow.
        if (mAdapter.getData().get(mPosition).getConcern()) {
            mAbout.setText("已关注");
        } else {
            mAbout.setText("关注");
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The x offset of -260 pixels shifts the popup to the left of the anchor's left edge.
            popupWindow.showAsDropDown(headview, -260, 0);
        }

    }


    /**
     * @param cityCode   城市编码
     * @param goddessAuth  是否认证女神
     * @param pageNum    页数
     * @param onLine    是否在线
     * @param pageSize     每页条数
     */
    private void initDate(int cityCode, int goddessAuth, int onLine, final int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", cityCode + "");
        // Only one of vip and goddessAuth goes into the request; vip comes from the vipTag field
        // while goddessAuth comes from the parameter.
        if(isWoMan()){
            map.put("vip", vipTag + "");
        }else{
            map.put("goddessAuth", goddessAuth + "");
        }
        map.put("online", onLine + "");
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("latitude", LocalManager.getInstance().getLatitude());
        map.put("longitude", LocalManager.getInstance().getLongitude());
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/searchUser")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(mActivity, false) {


                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        BaseResult<HomeUserBean> body = response.body();
                        // Rows are read only when the sub code equals BaseResult.OK; any other
                        // code keeps the current rows.
                        if(body.getSubCode()==BaseResult.OK){
                            // Both indicators are finished because either a refresh or a load-more
                            // may have started this request.
                            mRefresh.finishLoadMore();
                            mRefresh.finishRefresh();
                            List<HomeBean> list = body.getData().getList();
                            // An empty first page clears the list, shows the default empty view
                            // and turns load-more off.
                            if (pageNum == 1 && list.size() == 0) {
                                mRefresh.finishLoadMoreWithNoMoreData();
                                setEmpty(true);
                                return;
                            }
                            if (pageNum == 1) {
                                mAdapter.setNewData(list);
                            } else {
                                mAdapter.addData(list);
                            }
                            // With PAGE_SIZE 10, a page of 7 rows ends paging; a full page of 10
                            // keeps load-more on, and if the next page has 0 rows it appends
                            // nothing and ends paging there.
                            if (list.size() < PAGE_SIZE) {
                                mRefresh.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            mRefresh.finishLoadMore();
                            mRefresh.finishRefresh();
                            // The qualified field is needed because the pageNum parameter shadows
                            // it; the parameter is the page that was asked for, the field is the
                            // counter being rolled back.
                            if (pageNum > 1) HomeListFragment.this.pageNum--;
                        }
                        // Called for every successful HTTP response, whatever the sub code.
                        HomeListFragment.this.handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        HomeListFragment.this.handleError(response);
                        // A failed first page shows the no-network empty view and stops load-more;
                        // a failed later page only rolls the counter back.
                        if (pageNum == 1) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishLoadMoreWithNoMoreData();
                            setEmpty(false);
                        } else {
                            mRefresh.finishLoadMore();
                            HomeListFragment.this.pageNum--;
                        }
                    }

                });
    }

    /**
     * Clears the adapter and attaches a freshly inflated empty view; false replaces the layout's
     * image and message with the no-network ones, true keeps the layout's defaults.
     */
    private void setEmpty(boolean netWorkCorrect) {
        mAdapter.setNewData(null);
        mAdapter.setNewData(null);
        View empty = LayoutInflater.from(mActivity).inflate(R.layout.empty_item, null);
        ImageView img = empty.findViewById(R.id.img);
        TextView msg = empty.findViewById(R.id.msg);
        if (!netWorkCorrect) {
            img.setImageResource(R.mipmap.nonet);
            msg.setText("暂时没有网络");
        }
        mAdapter.setEmptyView(empty);
    }

    /**
     * Stores the city filter and reloads from page 1; mRefresh must already be set by
     * initEventAndData.
     */
    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
        mRefresh.autoRefresh();
    }

    public void setOnline(int onLine) {
        this.onLine = onLine;
        mRefresh.autoRefresh();
    }

    public void getMockDate() {
        HomeBean bean = new HomeBean();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The popup is closed first, then the tapped row's follow state decides between unfollow
        // and follow.
        if (id == R.id.about) {
            popupWindow.dismiss();
            if (mAdapter.getData().get(mPosition).getConcern()) {
                cancelAbout(mAdapter.getData().get(mPosition).getId());
            } else {
                about(mAdapter.getData().get(mPosition).getId());
            }
        } else if (id == R.id.block) {//屏蔽
            // The row leaves the list only once the block response comes back with an OK sub code.
            block(mAdapter.getData().get(mPosition).getId());
            popupWindow.dismiss();
        }
    }

    /**
     * Posts a follow request for userId; on a successful HTTP response the row found at mPosition
     * at that moment is marked as followed.
     */
    public void about(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/concern")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(mActivity) {

                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        mAdapter.getData().get(mPosition).setConcern(1);
                        HomeListFragment.this.handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        HomeListFragment.this.handleError(response);
                    }

                });
    }

    /**
     * Mirror of about: posts an unfollow request and, on success, sets the row at mPosition back
     * to 0.
     */
    public void cancelAbout(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/cancelConcern")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(mActivity) {

                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        mAdapter.getData().get(mPosition).setConcern(0);
                        HomeListFragment.this.handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        HomeListFragment.this.handleError(response);
                    }

                });
    }

    public void block(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/block")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(mActivity) {

                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        if (response.body().getSubCode() == BaseResult.OK) {
                            // The row is removed by index and the whole list redrawn; the index is
                            // mPosition as it stands when the response arrives.
                            mAdapter.getData().remove(mPosition);
                            mAdapter.notifyDataSetChanged();
                        }
                        HomeListFragment.this.handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        HomeListFragment.this.handleError(response);
                    }

                });
    }
}
