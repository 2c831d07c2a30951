/*
 * Lists the signed-in user's own activities in a paged, pull-to-refresh list and lets them open,
 * delete or end each one. onResume and pull-to-refresh load page 1, and load-more asks for the
 * next page, all through getMyDate, which either replaces or appends the adapter data. A page with
 * fewer than 10 items stops further load-more. A child click stores its row in mPosition before it
 * shows the delete popup or the end dialog, and deleteDate and zanTing both read that index, so
 * they act on the row clicked last.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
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
import com.zenlerix.money.mimi.adapter.MyProgramAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.MyProgramBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.netease.nim.uikit.common.ToastHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProgramActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener{
    /**
     * Initial backing list handed to the adapter; later code reads and changes rows through
     * mAdapter.getData() rather than this field.
     */
    private List<MyProgramBean> mDates = new ArrayList<>();
    private SmartRefreshLayout mRefresh;
    private MyProgramAdapter mAdapter;
    /**
     * One-based page index sent to the server: reset to 1 by refresh and onResume, raised by
     * load-more, and lowered again when a later page fails to load.
     */
    private int pageNum = 1;
    private PopupWindow popupWindow;
    /**
     * Builds the row popup once, relabelling its single text item as the delete action; it must
     * run before showJuBaoPopWindow, which is why initEventAndData calls it first.
     */
    private void initJuBaoPopWindow() {
        View view_table = LayoutInflater.from(this).inflate(R.layout.popwindow_activity_view_jubao, null);
        TextView block = view_table.findViewById(R.id.block);
        block.setText("删除");
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup is dismissed before the request; deleteDate reads mPosition, so it
                // deletes the row whose menu was opened.
                deleteDate();
            }
        });
        // Fixed 110 by 120 dp window; dp2px converts to pixels for the current screen.
        popupWindow = new PopupWindow(view_table, SystemUtil.dp2px(110), SystemUtil.dp2px(120));
        popupWindow.setFocusable(true);
    }

    @SuppressLint("NewApi")
    public void showJuBaoPopWindow(View view) {
        // Acts as a toggle: a second tap on the anchor closes the popup instead of showing a
        // second one.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Drops below the tapped view, moved 260 pixels to the left.
            popupWindow.showAsDropDown(view, -260, 0);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_activities;
    }

    @Override
    protected void initEventAndData() {
        initJuBaoPopWindow();
        mRefresh = findViewById(R.id.smartRefresh);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page, so getMyDate replaces the list
                // instead of appending.
                pageNum = 1;
                getMyDate(pageNum);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; if it fails, onError takes it back so the
                // same page is asked for again.
                pageNum++;
                getMyDate(pageNum);
            }
        });
        RecyclerView rv = findViewById(R.id.recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 20 dp gap under every item, including the last.
                outRect.bottom = SystemUtil.dp2px(20);
            }
        });
        mAdapter = new MyProgramAdapter(mDates);
        rv.setAdapter(mAdapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter passes clicks on child views to onItemChildClick; which children report
        // clicks is decided inside the adapter.
        mAdapter.setOnItemChildClickListener(this);

    }

    private int mPosition;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen becomes visible, including the first start and the
        // return from the detail screen, so the list reflects changes made elsewhere.
        pageNum = 1;
        getMyDate(pageNum);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Saved for every case because the popup and dialog callbacks run later and need to know
        // which row was tapped.
        mPosition = position;
        switch (view.getId()){
            case R.id.root:
                Intent intent = new Intent(this, ProgramDetailActivity.class);
                // The extra key is spelled "actvityId"; the detail screen has to read exactly this
                // key.
                intent.putExtra("actvityId",mAdapter.getData().get(position).getId());
                startActivity(intent);
                break;
            case R.id.jubaoS:
                showJuBaoPopWindow(view);
                break;
            case R.id.zanting:
                createEndProgramDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Posts the token, page and a fixed page size of 10. Example: page 1 returns 10 items, so the
     * list is replaced and load-more stays open; page 2 returns 4, so they are appended and, since
     * 4 is below 10, load-more is closed.
     */
    public void getMyDate(int page) {
        Map<String, String> map = new HashMap();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("pageNum", page+"");
        // Must stay in step with the 10 in the short-page check in onSuccess.
        map.put("pageSize", "10");
        OkGo.<BaseResult<MyProgramBean>>post("https://203.0.113.1/dating/app/my/listMyActivity").tag(this)
                .params(map).execute(new DialogCallback<BaseResult<MyProgramBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResult<MyProgramBean>> response) {
                BaseResult<MyProgramBean> body = response.body();
                // Both indicators are closed because the callback does not track whether a refresh
                // or a load-more started the request.
                mRefresh.finishLoadMore();
                mRefresh.finishRefresh();
                List<MyProgramBean> list = body.getData().getList();
                // An empty first page shows the empty view and ends load-more; an empty later page
                // falls through, appends nothing and ends load-more through the size check.
                if(page == 1 && list.size()==0){
                    mRefresh.finishLoadMoreWithNoMoreData();
                    setEmpty(true);
                    return;
                }
                if (page == 1) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                if(list.size()<10){
                    mRefresh.finishLoadMoreWithNoMoreData();
                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<MyProgramBean>> response) {
                mRefresh.finishLoadMore();
                mRefresh.finishRefresh();
                // Example: load-more moves pageNum from 2 to 3 and fails, so it goes back to 2 and
                // the next load-more asks for page 3 again; page 1 has nothing to undo.
                if (page > 1) {
                    pageNum--;
                }
                handleError(response);
            }
        });
    }

    /**
     * Sends the id of the row at mPosition; the row is removed on screen only when the server's
     * subCode equals BaseResult.OK.
     */
    public void deleteDate() {
        Map<String, String> map = new HashMap();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userActivityId",  mAdapter.getData().get(mPosition).getId());
        OkGo.<BaseResult<MyProgramBean>>post("https://203.0.113.1/dating/app/my/deleteActivity").tag(this)
                .params(map).execute(new DialogCallback<BaseResult<MyProgramBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResult<MyProgramBean>> response) {
                BaseResult<MyProgramBean> body = response.body();
                if (body.getSubCode() == BaseResult.OK) {
                    // The adapter's list is changed in place, so notifyDataSetChanged is needed to
                    // redraw the rows.
                    mAdapter.getData().remove(mPosition);
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showLongToast(MyProgramActivity.this, "活动删除成功");
                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<MyProgramBean>> response) {
                handleError(response);
            }
        });
    }

    private CustomDialog endProgramDialog;
    /**
     * The dialog is built on first use and reused; its button listeners read mPosition when
     * clicked, so a reused dialog still targets the latest row.
     */
    private void createEndProgramDialog() {
        if (endProgramDialog == null) {
            endProgramDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(true)
                    .view(R.layout.create_login_out_view)
                    .setText(R.id.title, "是否结束活动？")
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            endProgramDialog.dismiss();
                        }
                    }).addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            endProgramDialog.dismiss();
                            zanTing(mAdapter.getData().get(mPosition).getId());
                        }
                    }).build();
            // The dismiss listener clears the dimmed background on every close path: cancel,
            // confirm, or a touch outside, which cancelTouchout(true) allows.
            endProgramDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(MyProgramActivity.this);
                }
            });
        }
        // Dims the background before each show; the dismiss listener undoes it.
        WindowsHelper.setPopupWindowBg(MyProgramActivity.this);
        endProgramDialog.show();
    }

    /**
     * Ends the activity with the given id; on an OK subCode it sets applyStatus to 0 on the row at
     * mPosition and redraws, without reloading from the server.
     */
    public void zanTing(String userActivityId) {
        Map<String, String> map = new HashMap();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userActivityId", userActivityId);
        OkGo.<BaseResult<MyProgramBean>>post("https://203.0.113.1/dating/app/activity/endActivity").tag(this)
                .params(map).execute(new DialogCallback<BaseResult<MyProgramBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResult<MyProgramBean>> response) {
                if (response.body().getSubCode() == BaseResult.OK) {
                    mAdapter.getData().get(mPosition).setApplyStatus(0);
                    mAdapter.notifyDataSetChanged();
                    ToastHelper.showToast(mContext,"已结束活动");
                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<MyProgramBean>> response) {
                handleError(response);
            }
        });
    }

    /**
     * Clears the adapter data and installs the empty view; passing false swaps in the no-network
     * image and message, while true keeps the layout's defaults.
     */
    private void setEmpty(boolean isNetWorkConnected) {
        mAdapter.setNewData(null);
        mAdapter.setNewData(null);
        View view = LayoutInflater.from(this).inflate(R.layout.empty_item, null);
        ImageView img = view.findViewById(R.id.img);
        TextView msg = view.findViewById(R.id.msg);
        if (!isNetWorkConnected) {
            img.setImageResource(R.mipmap.nonet);
            msg.setText("暂时没有网络");
        }
        mAdapter.setEmptyView(view);
    }
}
