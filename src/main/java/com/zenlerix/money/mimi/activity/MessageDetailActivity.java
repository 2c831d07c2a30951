/*
 * Shows a paged, pull-to-refresh list of messages for a single category taken from the "type"
 * intent extra. That type sets the screen title, is sent as a filter with each request, and
 * decides where tapping a list item leads. getDate asks for page pageNum, ten items per page.
 * Pull-to-refresh resets the page to 1 and load-more advances it. On success the first page
 * replaces the list and later pages are appended. An empty first page or a failed first page shows
 * an empty view, while a failed later page rolls the counter back.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MessagDetailAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.SystemMessageBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailActivity extends BaseActivity {
    private TextView mTitle;
    /**
     * Category code compared as the strings "1" to "8" in initTitle and in the click handler.
     */
    private String type;
    private SmartRefreshLayout mRefresh;
    /**
     * One-based page index shared by both refresh listeners and the response handlers, which read
     * it to choose between replacing and appending.
     */
    private int pageNum = 1;
    private MessagDetailAdapter mAdapter;
    /**
     * Starting data handed to the adapter; later pages go through the adapter's setNewData and
     * addData.
     */
    private List<SystemMessageBean> mDates = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initEventAndData() {
        type = getIntent().getStringExtra("type");
        // Initial load of page 1.
        getDate();
        mTitle = findViewById(R.id.title);
        initTitle();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRefresh = findViewById(R.id.smartRefresh);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the success handler replace the list instead of
                // appending to it.
                pageNum = 1;
                getDate();
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If this page fails, onError decrements pageNum so the same page is asked for
                // again on the next load-more.
                pageNum = pageNum + 1;
                getDate();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MessagDetailAdapter(mDates);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // The bean at the tapped position in the adapter's current data, which includes
                // every appended page.
                SystemMessageBean bean = mAdapter.getData().get(i);
                // A tap on the avatar always opens that user's profile whatever the type, because
                // this check comes before the type branches.
                if (view.getId() == R.id.icon) {
                    Intent intent = new Intent(MessageDetailActivity.this, PeopleDetailActivity.class);
                    intent.putExtra("userId", mAdapter.getData().get(i).getUserId());
                    startActivity(intent);
                } else if ("8".equals(type)) {
                    Intent intent = new Intent(MessageDetailActivity.this, WalletActivity.class);
                    // Wallet messages open the wallet on the tab given by the message's money
                    // type.
                    intent.putExtra("current", bean.getMoneyType());
                    startActivity(intent);
                } else if ("6".equals(type)) {
                    // Type 6 opens a one-to-one chat with the message's account in the NIM UI kit.
                    String yunxinAccount = mAdapter.getData().get(i).getYunxinAccount();
                    NimUIKit.startP2PSession(MessageDetailActivity.this, yunxinAccount);
                } else if ("5".equals(type)) {
                    Intent intent = new Intent(MessageDetailActivity.this, ProgramDetailActivity.class);
                    intent.putExtra("actvityId", mAdapter.getData().get(i).getRelateId());
                    startActivity(intent);
                } else if ("4".equals(type)) {
                    // For type 4, only subtype 1 navigates; any other subtype does nothing when
                    // tapped.
                    if (bean.getSubType() == 1) {//身份输入审核
                        Intent intent = new Intent(MessageDetailActivity.this, AuthenTicationActivity.class);
                        startActivity(intent);
                    }
                } else if ("3".equals(type)) {
                    // Type 3 opens an activity detail for subtype 2 and a dynamic detail for any
                    // other subtype, both keyed by the related id.
                    if (bean.getSubType() == 2) {
                        Intent intent = new Intent(MessageDetailActivity.this, ProgramDetailActivity.class);
                        intent.putExtra("actvityId", mAdapter.getData().get(i).getRelateId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MessageDetailActivity.this, DynamicDetailActivity.class);
                        intent.putExtra("id", mAdapter.getData().get(i).getRelateId());
                        startActivity(intent);
                    }

                } else if ("2".equals(type)) {
                    Intent intent = new Intent(MessageDetailActivity.this, AboutMeActivity.class);
                    // Type 2 opens AboutMeActivity with "current" set to 1.
                    intent.putExtra("current", 1);
                    startActivity(intent);
                } else {
                    // Fallback for every other type, including "1" and "7": open the sender's
                    // profile.
                    Intent intent = new Intent(MessageDetailActivity.this, PeopleDetailActivity.class);
                    intent.putExtra("userId", mAdapter.getData().get(i).getUserId());
                    startActivity(intent);
                }
            }
        });
        // ItemTouchHelper supplies the swipe gesture; the adapter's own swipe support is turned on
        // in the block below.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        //设置RecyclerView 的Item侧滑删除
        {
            mAdapter.enableSwipeItem();
            mAdapter.setOnItemSwipeListener(onItemSwipeListener);
        }
        recyclerView.setAdapter(mAdapter);
    }

    private void initTitle() {
        // A type outside "1" to "8" leaves the title as the layout sets it.
        if ("1".equals(type)) {
            mTitle.setText("查看");
        } else if ("2".equals(type)) {
            mTitle.setText("关注");
        } else if ("3".equals(type)) {
            mTitle.setText("点赞");
        } else if ("4".equals(type)) {
            mTitle.setText("系统消息");
        } else if ("5".equals(type)) {
            mTitle.setText("活动消息");
        } else if ("6".equals(type)) {
            mTitle.setText("报名消息");
        } else if ("7".equals(type)) {
            mTitle.setText("社交账号");
        } else if ("8".equals(type)) {
            mTitle.setText("钱包提醒");
        }
    }

    OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
        }
    };

    /**
     * Fetches page pageNum of the current type; the result lands in the adapter through the
     * callback below.
     */
    public void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("pageNum", pageNum + "");
        // The page size of 10 is also the threshold the success handler uses to detect the last
        // page.
        map.put("pageSize", "10");
        map.put("type", type);
        // Tagging the request with this activity groups it under that tag in OkGo.
        OkGo.<BaseResult<SystemMessageBean>>post("https://203.0.113.10/dating/app/message/listMessage")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<SystemMessageBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<SystemMessageBean>> response) {
                        SystemMessageBean data = response.body().getData();
                        // Both the load-more and refresh indicators are stopped, since either one
                        // may have started this request.
                        mRefresh.finishLoadMore(); //结束加载
                        mRefresh.finishRefresh();
                        List<SystemMessageBean> date = data.getList();
                        // An empty first page shows the empty view and returns before the list is
                        // touched; no further pages are offered.
                        if (pageNum == 1 && date.size() == 0) {
                            mRefresh.finishLoadMoreWithNoMoreData();
                            setEmpty(true);
                            return;
                        }
                        if (pageNum == 1) {
                            // A first page replaces whatever is shown, so pulling to refresh does
                            // not duplicate items.
                            mAdapter.setNewData(date); //直接替换掉列表
                        } else {
                            mAdapter.addData(date); //加载更多数据
                        }
                        // A short page is taken as the last one: for example, 7 items on page 3
                        // turns load-more off, while exactly 10 leaves it on.
                        if (date.size() < 10) {
                            mRefresh.finishLoadMoreWithNoMoreData();
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<SystemMessageBean>> response) {
                        handleError(response);
                        // A failed first page shows the no-network empty view; a failed later page
                        // (say page 3) sets pageNum back to 2, so the next load-more asks for page
                        // 3 again.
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
     * Clears the list and shows an empty-state layout; true keeps the layout's own image and text,
     * false swaps in the no-network image and message.
     */
    private void setEmpty(boolean isNetOk) {
        // The adapter shows the empty view only while its data is empty, so the list is cleared
        // first.
        mAdapter.setNewData(null);
        View view = LayoutInflater.from(this).inflate(R.layout.empty_item, null);
        ImageView img = view.findViewById(R.id.img);
        TextView msg = view.findViewById(R.id.msg);
        if (!isNetOk) {
            img.setImageResource(R.mipmap.nonet);
            msg.setText("暂时没有网络");
        }
        mAdapter.setEmptyView(view);
    }
}
