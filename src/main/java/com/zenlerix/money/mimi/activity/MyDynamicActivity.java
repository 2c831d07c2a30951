/*
 * Shows a paged, pull-to-refresh list of moments, either the signed-in user's own or, when a
 * "userId" extra is present, another user's, and lets the user open, like or delete an entry. A
 * child click on a row stores its adapter index in mPosition, and the popup's delete action and
 * the like response both read that index later. loadDate is the single fetch path: refresh and
 * resume reset pageNum to 1, load-more raises it, and the response either replaces or extends the
 * adapter data. A failed or empty first page swaps in an empty view through setEmpty.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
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
import com.zenlerix.money.mimi.adapter.DynamicAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.DynamicBean;
import com.zenlerix.money.mimi.bean.MyProgramBean;
import com.zenlerix.money.mimi.bean.ZanBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态
 */
public class MyDynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Adapter index of the row whose child view was clicked last; it is read when a delete or like
     * response arrives, not when the request was sent.
     */
    private int mPosition;
    private List<DynamicBean> mDates = new ArrayList<>();
    private SmartRefreshLayout mRefresh;
    /**
     * One-based page number sent to the server. It is reset to 1 on refresh and resume, raised
     * before each load-more, and lowered again when a load-more fails.
     */
    private int pageNum = 1;

    private DynamicAdapter mAdapter;
    /**
     * Only tested for emptiness: any non-empty value gives the other-user title and hides the
     * publish button.
     */
    private String type;
    /**
     * When non-empty, loadDate switches to the other-user list endpoint; it is sent as a parameter
     * in both cases.
     */
    private String userId;
    private PopupWindow popupWindow;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_dynamic;
    }

    /**
     * Builds the popup once. Its single entry is relabelled "删除", and tapping it closes the popup
     * before deleting the row at mPosition. The size is given in dp and converted with dp2px.
     */
    private void initJuBaoPopWindow() {

        View inflate = LayoutInflater.from(MyDynamicActivity.this).inflate(R.layout.popwindow_activity_view_jubao, null);
        TextView tv_jubao = inflate.findViewById(R.id.block);
        tv_jubao.setText("删除");
        tv_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                deleteDate();
            }
        });
        popupWindow = new PopupWindow(inflate, SystemUtil.dp2px(110), SystemUtil.dp2px(120));
        popupWindow.setFocusable(true);

    }

    /**
     * 显示举报PopWindow窗口
     *
     * @param view
     */
    @SuppressLint("NewApi")
    public void showJuBaoPopWindow(View view) {
        // Toggles the popup. When it opens, it drops below the anchor, shifted 260 raw pixels to
        // the left, since that offset is not passed through dp2px.
        if (popupWindow.isShowing()) {
            // 隐藏窗口，如果设置了点击窗口外消失即不需要此方式隐藏
            popupWindow.dismiss();
        } else {
            // 弹出窗口显示内容
            popupWindow.showAsDropDown(view, -260, 0);
        }
    }

    /**
     * Asks the server to delete the moment at mPosition, identified by its id. The row is removed
     * locally only after the server confirms.
     */
    public void deleteDate() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userMomentsId", mAdapter.getData().get(mPosition).getId());
        OkGo.<BaseResult<MyProgramBean>>post("https://203.0.113.1/dating/app/my/deleteMoments")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<MyProgramBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<MyProgramBean>> response) {
                        BaseResult<MyProgramBean> body = response.body();
                        // Any subCode other than OK leaves the list untouched, while
                        // handleRefreshResponse still receives every successful response.
                        if (body.getSubCode() == BaseResult.OK) {
                            // Removing by index shifts every later row, so the whole list is
                            // redrawn rather than a single item.
                            mAdapter.getData().remove(mPosition);
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.showLongToast(MyDynamicActivity.this, "动态删除成功");
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<MyProgramBean>> response) {
                        handleError(response);

                    }
                });
    }

    @Override
    protected void initEventAndData() {

        // Both extras may be absent; in that case the screen shows the signed-in user's own
        // moments with the publish button visible.
        type = getIntent().getStringExtra("type");
        userId = getIntent().getStringExtra("userId");

        if (!TextUtils.isEmpty(type)) {

            TextView title = findViewById(R.id.title);
            title.setText("它的动态");
            findViewById(R.id.push).setVisibility(View.GONE);

        }

        // Must run before any row can be clicked, because showJuBaoPopWindow uses popupWindow
        // without a null check.
        initJuBaoPopWindow();


        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.push).setOnClickListener(this);
        mRefresh = findViewById(R.id.smartRefresh);

        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again from the first page, and the response then replaces
                // the adapter data instead of appending to it.
                pageNum = 1;
                loadDate();
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; if it fails, onError lowers it so the
                // next load-more asks for the same page again.
                pageNum++;
                loadDate();
            }
        });
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on mDates, but setNewData later replaces the list it shows, so mDates
        // does not track the displayed rows.
        mAdapter = new DynamicAdapter(mDates);
        recyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Recorded for every child click, so the popup and like handlers act on this row.
                mPosition = position;
                switch (id) {
                    case R.id.jubaoS:
                        showJuBaoPopWindow(view);
                        break;
                    // A tap on the row body opens the detail screen, passing only the moment id.
                    case R.id.root:
                        Intent intent = new Intent(MyDynamicActivity.this, DynamicDetailActivity.class);
                        intent.putExtra("id", mAdapter.getData().get(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.myzan:
                        zanDate(mAdapter.getData().get(position).getId());
                        break;
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so a moment published on PushMyDynamicActivity shows up
        // on return.
        pageNum = 1;
        loadDate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.push:
                startActivity(new Intent(this, PushMyDynamicActivity.class));
                break;
        }
    }

    /**
     * Builds a request for page pageNum with 10 items per page and applies the result to the
     * adapter. This one callback serves both refresh and load-more.
     */
    public void loadDate() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "10");
        map.put("userId", userId);
        String url = "https://203.0.113.1/dating/app/my/listMyMoments";

        if (!TextUtils.isEmpty(userId)) {//请求用户id 不为空 请求的是他人动态
            url = "https://203.0.113.1/dating/app/index/listUserMoments";
        }
        OkGo.<BaseResult<DynamicBean>>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<DynamicBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<DynamicBean>> response) {
                        BaseResult<DynamicBean> body = response.body();
                        // Both indicators are stopped because the callback cannot tell whether a
                        // refresh or a load-more started it.
                        mRefresh.finishLoadMore();
                        mRefresh.finishRefresh();
                        List<DynamicBean> list = body.getData().getList();
                        // An empty first page shows the no-data view and returns early, so
                        // handleRefreshResponse is skipped on this path.
                        if (pageNum == 1 && list.size() == 0) {
                            mRefresh.finishLoadMoreWithNoMoreData();
                            setEmpty(true);
                            return;
                        } else {
                            if (pageNum == 1) {
                                mAdapter.setNewData(list);
                            } else {
                                mAdapter.addData(list);
                            }
                            // A short page marks the end of the list. For example, 25 moments
                            // arrive as pages of 10, 10 and 5, and the 5 stops further load-more.
                            if (list.size() < 10) {
                                mRefresh.finishLoadMoreWithNoMoreData();
                            }
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<DynamicBean>> response) {
                        MLog.d("ttt", "错误日志" + response.getException().toString());
                        // On the first page, the error shows the no-network view and stops
                        // load-more. On later pages only the counter is rolled back, for example
                        // from 3 to 2.
                        if (pageNum == 1) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishLoadMoreWithNoMoreData();
                            setEmpty(false);
                        } else {
                            mRefresh.finishLoadMore();
                            pageNum--;
                        }

                        handleError(response);

                    }
                });

    }


    /**
     * Sends a like for the given moment. On success it writes the server's new total into the row
     * at mPosition.
     */
    public void zanDate(String momentId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userMomentsId", "" + momentId);
        OkGo.<BaseResult<ZanBean>>post("https://203.0.113.1/dating/app/index/userMomentsLike")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<ZanBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<ZanBean>> response) {
                        BaseResult<ZanBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            ZanBean data = body.getData();
                            // The row's count is replaced with the total returned by the server,
                            // not incremented locally, and only that one item is redrawn.
                            mAdapter.getData().get(mPosition).setLikedTotal("" + data.getLikedTotal());
                            mAdapter.notifyItemChanged(mPosition);
                        } else {
                            // When subCode is not OK, the server's message is shown and the row is
                            // left as it was.
                            ToastUtils.showShortToast(mContext, body.getSubMsg());
                        }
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
     * true keeps the layout's default empty image and text; false swaps in the no-network image
     * and message. The data is cleared first so the empty view can appear.
     */
    private void setEmpty(boolean isNetOk) {//false没有网络 true 没有数据
        mAdapter.setNewData(null);
        mAdapter.setNewData(null);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_item, null);
        ImageView img = emptyView.findViewById(R.id.img);
        TextView msg = emptyView.findViewById(R.id.msg);
        if (!isNetOk) {
            img.setImageResource(R.mipmap.nonet);
            msg.setText("暂时没有网络");
        }
        mAdapter.setEmptyView(emptyView);
    }
}
