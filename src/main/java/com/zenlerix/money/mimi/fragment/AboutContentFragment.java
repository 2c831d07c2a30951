/*
 * Lists users in a paged, pull-to-refresh RecyclerView, choosing the list by tag, which is sent to
 * the server as "type". Each row can cancel a block, cancel a follow, or open that user's detail
 * screen. setTag must be called before the views are set up, because initEventAndData calls
 * loadDate at once and then hands the tag to the adapter. loadDate and the refresh and load-more
 * listeners share pageNum: a good response replaces or extends the adapter's data, and a failure
 * rolls pageNum back. cancelBlock and cancelAbout each post one user id and only report the
 * result.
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
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.PeopleDetailActivity;
import com.zenlerix.money.mimi.adapter.AboutContentAdapter;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.AboutContentBean;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注
 */
public class AboutContentFragment extends BaseFragment {

    private AboutContentAdapter mAdapter;

    /**
     * The list handed to the adapter when it is created. setNewData can give the adapter a
     * different list, so the click handler reads mAdapter.getData() instead of this field.
     */
    private List<AboutContentBean> mDates;

    /**
     * Page index sent as pageNum, starting at 1. It is reset to 1 on refresh and incremented
     * before each load-more request.
     */
    private int pageNum = 1;

    private SmartRefreshLayout mRefresh;

    public AboutContentFragment() {
        mDates = new ArrayList<>();
    }

    @Override
    protected void initEventAndData() {
        // This request goes out before mRefresh and mAdapter are assigned below, and its callback
        // uses both, so it depends on the response arriving after this method has returned.
        loadDate();

        mRefresh = mView.findViewById(R.id.smartRefresh);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadDate();
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request goes out. The failure paths in loadDate step it
                // back, so a page that failed is asked for again.
                pageNum++;
                loadDate();
            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new AboutContentAdapter(mDates);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cancelBlock:

                        List<AboutContentBean> data = mAdapter.getData();


                        // The row is removed locally right after the request is sent, without
                        // waiting for the server's reply.
                        cancelBlock(data.get(position).getId());
                        data.remove(position);
                        adapter.notifyDataSetChanged();
                        break;

                    case R.id.cancelAbout:

                        List<AboutContentBean> data2 = mAdapter.getData();

                        cancelAbout(data2.get(position).getId());
                        data2.remove(position);
                        adapter.notifyDataSetChanged();
                        break;

                    case R.id.root:
                        Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
                        // The row's id goes to the detail screen as "userId". When tag is 1, the
                        // screen also gets the "blacklist" extra.
                        intent.putExtra("userId", mAdapter.getData().get(position).getId());
                        if (tag == 1) {
                            intent.putExtra("blacklist", "blacklist");
                        }
                        startActivity(intent);
                        break;

                }
            }
        });
        mAdapter.setTag(tag);
        recyclerView.setAdapter(mAdapter);


    }

    /**
     * Chooses which list is fetched. It is sent as "type", stamped on every returned bean through
     * setType, and passed to the adapter.
     */
    private int tag;

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_content;
    }

    public void loadDate() {
        Map<String, String> param = new HashMap();
        param.put("token", Contacts.LOGIN_TOKEN);
        param.put("pageNum", pageNum + "");
        param.put("pageSize", "10");
        param.put("type", tag + "");
        PostRequest<BaseResult<AboutContentBean>> request = OkGo.<BaseResult<AboutContentBean>>post("https://203.0.113.10/dating/app/my/listUser").tag(this).params(param);
        request.execute(new DialogCallback<BaseResult<AboutContentBean>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseResult<AboutContentBean>> response) {

                mRefresh.finishLoadMore();
                mRefresh.finishRefresh();

                // A non-OK subCode counts as a failure. pageNum is stepped back, so a failed page
                // 3 leaves pageNum at 2 and the next load-more asks for 3 again, and the body
                // still goes to handleRefreshResponse.
                if (response.body().getSubCode() != BaseResult.OK) {
                    if (pageNum > 1) pageNum--;
                    handleRefreshResponse(response);
                    return;
                }

                List<AboutContentBean> result = response.body().getData().getList();

                for (int i = 0; i < result.size(); i++) {
                    result.get(i).setType(tag);
                }

                // An empty first page shows the empty view and stops load-more. An empty later
                // page falls through and is treated below as the last page.
                if (pageNum == 1 && result.size() == 0) {
                    mRefresh.finishLoadMoreWithNoMoreData();
                    setEmpty(true);
                    return;
                }

                if (pageNum == 1) {
                    mAdapter.setNewData(result);
                } else {
                    mAdapter.addData(result);
                }

                // With a page size of 10, a short page means there is no more data; a page of 7,
                // for example, stops further load-more.
                if (result.size() < 10) {
                    mRefresh.finishLoadMoreWithNoMoreData();
                }

                handleRefreshResponse(response);


            }

            @Override
            public void onError(Response<BaseResult<AboutContentBean>> response) {
                handleError(response);
                mRefresh.finishLoadMore();
                mRefresh.finishRefresh();
                if (pageNum > 1) pageNum--;
            }
        });
    }

    /**
     * When isNet is true, the empty_item layout is kept as inflated. When it is false, the image
     * and text switch to the no-network versions.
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
     * Posts the user id to cancel a block. The caller has already removed the row, so the result
     * only goes to handleRefreshResponse or handleError.
     */
    public void cancelBlock(String userId) {
        Map<String, String> param = new HashMap();
        param.put("token", Contacts.LOGIN_TOKEN);
        param.put("userId", userId);
        PostRequest<BaseResult<AboutContentBean>> request = OkGo.<BaseResult<AboutContentBean>>post("https://203.0.113.10/dating/app/my/blockCancel").tag(this).params(param);
        request.execute(new DialogCallback<BaseResult<AboutContentBean>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseResult<AboutContentBean>> response) {
                handleRefreshResponse(response);

            }

            @Override
            public void onError(Response<BaseResult<AboutContentBean>> response) {
                handleError(response);
            }
        });
    }

    /**
     * Posts the user id to cancel a follow, and reports the result the same way cancelBlock does.
     */
    public void cancelAbout(String userId) {
        Map<String, String> param = new HashMap();
        param.put("token", Contacts.LOGIN_TOKEN);
        param.put("userId", userId);
        PostRequest<BaseResult<AboutContentBean>> request = OkGo.<BaseResult<AboutContentBean>>post("https://203.0.113.10/dating/app/index/cancelConcern").tag(this).params(param);
        request.execute(new DialogCallback<BaseResult<AboutContentBean>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseResult<AboutContentBean>> response) {
                handleRefreshResponse(response);

            }

            @Override
            public void onError(Response<BaseResult<AboutContentBean>> response) {
                handleError(response);
            }
        });
    }

}
