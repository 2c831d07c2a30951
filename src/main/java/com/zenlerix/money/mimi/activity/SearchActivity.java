/*
 * Lets the user search other users by keyword and pages the results ten at a time, with
 * pull-to-refresh and load-more. The search key, the search button and both refresh gestures all
 * go through initDate, which replaces or appends rows and shows an empty view when needed. Tapping
 * a row's overflow view records its index in mPosition and opens a shared popup. From the popup
 * the user can follow, unfollow or block that user; a block also removes the row and adds the
 * user's IM account to the NetEase blacklist. The popup and the request callbacks all act on
 * mPosition, so it must point at the intended row.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.HomeAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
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

public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private EditText mEditText;
    /**
     * Backing list handed to the adapter at construction. Later pages reach the adapter through
     * setNewData and addData rather than through this field.
     */
    private List<HomeBean> mDates = new ArrayList<>();
    private HomeAdapter mAdapter;
    private SmartRefreshLayout mRefresh;
    /**
     * One-based page counter. Load-more advances it, search and refresh reset it to 1, and
     * initDate's error path rolls it back when a later page fails.
     */
    private int pageNum = 1;
    private String keyWord;
    /**
     * Index of the row whose child view was last tapped. It is read again when the popup opens and
     * when follow, unfollow or block responses arrive.
     */
    private int mPosition;
    private TextView mAbout;
    private PopupWindow popupWindow;
    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initEventAndData() {
        mEditText = findViewById(R.id.edittext);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // The IME search action resets the page field to 1 in the call itself and
                    // returns true to consume the key; other actions are left to the default
                    // handling.
                    initDate(mEditText.getText().toString(), pageNum = 1);
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.bakc).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HomeAdapter(mDates);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);

        mRefresh = findViewById(R.id.smartRefresh);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                initDate(keyWord, pageNum);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter moves forward before the request, so a failed load has to step it
                // back; initDate's onError does that.
                pageNum++;
                initDate(keyWord, pageNum);
            }
        });

        initPopWindow();
    }
    private void initPopWindow(){
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_recyclerview_item_pop_layout, null);
        mAbout = view.findViewById(R.id.about);
        mAbout.setOnClickListener(this);
        TextView jubao = view.findViewById(R.id.block);
        jubao.setOnClickListener(this);
        // The popup size is given in dp and converted to pixels, 146 by 154 dp.
        popupWindow = new PopupWindow(view, SystemUtil.dp2px(146), SystemUtil.dp2px(154));
        popupWindow.setFocusable(true);
    }
    /**
     * 列表弹窗
     */
    @SuppressLint("NewApi")
    public void showPopWindow(View view) {
        // The follow label is set from the row's concern flag each time the popup opens, which is
        // why the follow callbacks only update the flag.
        if (mAdapter.getData().get(mPosition).getConcern()) {
            mAbout.setText("已关注");
        } else {
            mAbout.setText("关注");
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Calling this again while the popup is showing closes it. The -260 pixel x offset
            // shifts the popup left of its anchor.
            popupWindow.showAsDropDown(view, -260, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The switch and the if chain below both run for every click. Their view ids differ, so
        // only one branch acts on any given click.
        switch (v.getId()){
            case R.id.search:
                initDate(mEditText.getText().toString(), pageNum = 1);
                break;
            case R.id.bakc:
                finish();
                break;
        }
        if (v.getId()==R.id.about){
            popupWindow.dismiss();
            // Follow and unfollow toggle on the row's current concern flag; the popup closes
            // before the request is sent.
            if (mAdapter.getData().get(mPosition).getConcern()){
                cancelAbout(mAdapter.getData().get(mPosition).getId());
            }else{
                about(mAdapter.getData().get(mPosition).getId());
            }
        }else if(v.getId()==R.id.block){
            block(mAdapter.getData().get(mPosition).getId());
            popupWindow.dismiss();
        }
    }
    public void about(String userId) {
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId+"");
        map.put("token",Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/concern")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        // The row is marked as followed on any success response, whatever the
                        // sub-code. No adapter refresh is needed, because the label is read when
                        // the popup next opens.
                        mAdapter.getData().get(mPosition).setConcern(1);
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });
    }
    public void cancelAbout(String userId) {
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId+"");
        map.put("token",Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/cancelConcern")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        // Clears the flag on any success response, mirroring about().
                        mAdapter.getData().get(mPosition).setConcern(0);
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });
    }

    public void block(String userId) {
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId+"");
        map.put("token",Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/block")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        // The row at mPosition is removed and the whole list redrawn on any
                        // success. The IM blacklist call runs only when the sub-code is OK, using
                        // the account returned in the response data.
                        mAdapter.getData().remove(mPosition);
                        mAdapter.notifyDataSetChanged();
                        handleRefreshResponse(response);
                        if (response.body().getSubCode() == BaseResult.OK) NIMClient.getService(FriendService.class).addToBlackList(response.body().getData().getYunXinAccount());
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The index is saved before acting so the popup and the later requests target this row.
        mPosition = position;
        switch (view.getId()){
            case R.id.jubao:
                showPopWindow(view);
                break;
            case R.id.root:
                // Opens the details screen for the tapped row, passing that user's id as the
                // "userId" extra.
                startActivity(new Intent(SearchActivity.this,PeopleDetailActivity.class).putExtra("userId",mAdapter.getData().get(position).getId()));
                break;
        }
    }
    private void initDate(String keyword, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode","-1");
        // The keyword sent is whatever the search field holds at the moment the request is built.
        map.put("keyword",mEditText.getText().toString());
        // A page size of 10 is what the list.size() < 10 check in onSuccess relies on.
        map.put("pageNum",pageNum+"");
        map.put("pageSize","10");
        map.put("latitude",LocalManager.getInstance().getLatitude());
        map.put("longitude",LocalManager.getInstance().getLongitude());
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/searchUser")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this){
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        final BaseResult<HomeUserBean> body = response.body();
                        // Both indicators are stopped first, because the same callback serves
                        // refresh and load-more.
                        mRefresh.finishLoadMore();
                        mRefresh.finishRefresh();
                        final List<HomeBean> list = body.getData().getList();
                        // Inside the callbacks pageNum is the method parameter captured at request
                        // time, not the field. An empty first page shows the empty view and
                        // returns before handleRefreshResponse.
                        if (pageNum==1) {
                            if (list.size() == 0) {
                                mRefresh.finishLoadMoreWithNoMoreData();
                                setEmpty(true);
                                return;
                            }
                        }
                        // Page 1 replaces the adapter data; later pages are appended.
                        if (pageNum == 1) {
                            mAdapter.setNewData(list);
                        } else {
                            mAdapter.addData(list);
                        }
                        // A short page means the end is reached. For example, 7 rows stops
                        // load-more, while exactly 10 leaves it available even when the next page
                        // turns out empty.
                        if (list.size() < 10) {
                            mRefresh.finishLoadMoreWithNoMoreData();
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                        mRefresh.finishRefresh();
                        // A failed first page shows the no-network empty view and stops load-more.
                        if (pageNum == 1){
                            mRefresh.finishLoadMore();
                            mRefresh.finishLoadMoreWithNoMoreData();
                            setEmpty(false);
                        } else {
                            mRefresh.finishLoadMore();
                            // A failed later page steps the field back. For example, if load-more
                            // moves it from 2 to 3 and the request fails, it returns to 2, so the
                            // next load-more asks for page 3 again.
                            SearchActivity.this.pageNum--;
                        }
                    }
                });
    }
    /**
     * Clears the rows and installs a fresh empty view. With isHas true the layout keeps its
     * default image and text; with false they are swapped for the no-network image and message.
     */
    private void setEmpty(boolean isHas){
        mAdapter.setNewData(null);
        mAdapter.setNewData(null);
        View inflate = LayoutInflater.from(this).inflate(R.layout.empty_item, null);
        ImageView img = inflate.findViewById(R.id.img);
        TextView msg = inflate.findViewById(R.id.msg);
        if (!isHas){
            img.setImageResource(R.mipmap.nonet);
            msg.setText("暂时没有网络");
        }
        mAdapter.setEmptyView(inflate);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen is torn down, since the search field requested
        // focus on open.
        SystemUtil.hideInput(this,mEditText);
    }
}
