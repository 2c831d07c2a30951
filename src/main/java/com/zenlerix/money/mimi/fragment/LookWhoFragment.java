/*
 * Loads a paged list of users from the whoHaveIsee endpoint, 10 rows per page, with the direction
 * chosen by tag: 0 asks for view "1" and any other value for view "2". Pull-to-refresh restarts at
 * page 1 and load-more raises pageNum, which the callbacks step back on failure. Each row offers
 * cancel block and cancel follow, which drop the row from the list at once and send the request,
 * and tapping the row opens PeopleDetailActivity. The first load is started directly by loadDate
 * rather than through autoRefresh.
 */
package com.zenlerix.money.mimi.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.zenlerix.money.mimi.adapter.WhoLookAdapter;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.HomeBean;
import com.zenlerix.money.mimi.bean.HomeUserBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.LocalManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookWhoFragment extends BaseFragment {


    private WhoLookAdapter mAdapter;
    /**
     * Initial backing list handed to the adapter; later pages replace or extend the adapter's
     * data.
     */
    private List<HomeBean> mDates = new ArrayList<>();
    private SmartRefreshLayout mRefresh;
    /**
     * Chooses the view parameter; it must be set through setTag before initEventAndData starts the
     * first load.
     */
    private int tag;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_content;
    }

    @Override
    protected void initEventAndData() {
        // The load starts before mRefresh and mAdapter are assigned below, and its callback uses
        // both, so this relies on the response arriving after this method has finished.
        loadDate();
        mRefresh = mView.findViewById(R.id.smartRefresh);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the success callback replace the rows rather than append.
                pageNum=1;
                loadDate();
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; a failed or non-OK response steps it back so the
                // same page is asked for again.
                pageNum++;
                loadDate();
            }
        });
        RecyclerView recyclerview = mView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new WhoLookAdapter(R.layout.fragment_who_look_item, mDates);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.cancelBlock) {//取消屏蔽
                    // The id is read before remove, because removing a row shifts every later row
                    // down one index.
                    List<HomeBean> data = mAdapter.getData();
                    cancelBlock(data.get(position).getId());
                    // The row is dropped locally as soon as the request is sent, without waiting
                    // for the server's answer.
                    data.remove(position);
                    adapter.notifyDataSetChanged();
                } else if (id == R.id.cancelAbout) {//取消关注
                    List<HomeBean> data = mAdapter.getData();
                    cancelAbout(data.get(position).getId());
                    // As with cancel block, the local removal does not depend on the outcome of
                    // the request.
                    data.remove(position);
                    adapter.notifyDataSetChanged();
                } else if (id == R.id.root) {//查看详情
                    Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
                    //传递id
                    intent.putExtra("userId", mAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            }
        });
        recyclerview.setAdapter(mAdapter);

    }

    /**
     * Page number counted from 1, shared by the listeners and the load callbacks.
     */
    private int pageNum = 1;

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Builds the request from pageNum, tag and the stored location; page 1 results replace the
     * list, later pages are appended, and an empty first page shows the empty view.
     */
    public void loadDate() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum + "");
        // Kept in step with the 10 used as the last-page cutoff in the success callback; changing
        // one without the other breaks paging.
        map.put("pageSize", "10");
        //1:我看过的,2:看过我的
        map.put("view", tag == 0 ? "1" : "2");
        map.put("latitude", LocalManager.getInstance().getLatitude());
        map.put("longitude", LocalManager.getInstance().getLongitude());
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/whoHaveIsee")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(mActivity,false) {

                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        BaseResult<HomeUserBean> body = response.body();
                        // Rows are read only for the OK sub code; other codes keep the current
                        // list.
                        if(body.getSubCode()==BaseResult.OK){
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
                            // A page of 6 rows ends paging; a full page of 10 keeps load-more on,
                            // and a following empty page appends nothing and then ends paging.
                            if (list.size() < 10) {
                                mRefresh.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            mRefresh.finishRefresh();
                            mRefresh.finishLoadMore();
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                        // Runs for every successful HTTP response, whatever the sub code.
                        LookWhoFragment.this.handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        LookWhoFragment.this.handleError(response);
                        // The refresh indicator is finished on every failure; a failed first page
                        // then shows the no-network view, while a failed later page only rolls
                        // pageNum back.
                        mRefresh.finishRefresh();
                        if (pageNum == 1) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishLoadMoreWithNoMoreData();
                            setEmpty(false);
                        } else {
                            mRefresh.finishLoadMore();
                            pageNum--;
                        }
                    }

                });
    }

    /**
     * Clears the adapter and attaches a newly inflated empty view; false swaps in the no-network
     * image and message, true keeps the layout's defaults.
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
     * Posts a cancel-block request; the caller has already removed the row, so the callbacks only
     * pass the response to the base handlers.
     */
    public void cancelBlock(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userId", userId);
        OkGo.<BaseResult<HomeBean>>post("https://203.0.113.10/dating/app/my/blockCancel")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeBean>>(mActivity) {

                    @Override
                    public void onSuccess(Response<BaseResult<HomeBean>> response) {
                        LookWhoFragment.this.handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeBean>> response) {
                        LookWhoFragment.this.handleError(response);
                    }

                });
    }

    /**
     * Posts to the same cancelConcern endpoint as HomeListFragment.cancelAbout; as with
     * cancelBlock, the row is already gone from the list.
     */
    public void cancelAbout(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userId", userId);
        OkGo.<BaseResult<HomeBean>>post("https://203.0.113.10/dating/app/index/cancelConcern")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeBean>>(mActivity) {

                    @Override
                    public void onSuccess(Response<BaseResult<HomeBean>> response) {
                        LookWhoFragment.this.handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeBean>> response) {
                        LookWhoFragment.this.handleError(response);
                    }

                });

    }
}
