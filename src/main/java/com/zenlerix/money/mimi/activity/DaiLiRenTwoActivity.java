/*
 * Shows one user's avatar and nickname, both taken from the Intent, above a pull-to-refresh, paged
 * list of users returned by the inviteUserList endpoint for that userId. Refresh resets the page
 * to 1 and load-more advances it. Both then call inviteUserList, whose callback either replaces or
 * appends to list_yonghu depending on the shared page counter. A failed request rolls the counter
 * back so the same page is asked for again. The list loads once during setup and again through
 * autoRefresh each time the screen resumes.
 */
package com.zenlerix.money.mimi.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.HeHuoRenThreeAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.InviteUserListBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaiLiRenTwoActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_nick_name;
    private RoundedImageView image_user_icon;
    private String headUrl = "";
    private String nickName = "";
    private String userId = "";
    private RelativeLayout relative_back;
    private SmartRefreshLayout smartRefreshLayout_yonghu;
    private RecyclerView recyclerview_yonghu;
    /**
     * Page counter shared by refresh, load-more and the response callbacks; it starts at 1 and is
     * only decremented on failure while above 1.
     */
    private int pageNum_yonghu = 1;
    private HeHuoRenThreeAdapter heHuoRenThreeAdapter;
    /**
     * Backing list given to the adapter; it is cleared for page 1 and appended to for later pages,
     * so it holds every page loaded since the last refresh.
     */
    private List<InviteUserListBean> list_yonghu = new ArrayList<>();

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .init();
    }

    @Override
    protected void initEventAndData() {
        headUrl = getIntent().getStringExtra("headUrl");
        nickName = getIntent().getStringExtra("nickName");
        userId = getIntent().getStringExtra("userId");
        image_user_icon = findViewById(R.id.image_user_icon);
        ImageLoader.load(this, headUrl, image_user_icon);
        text_nick_name = findViewById(R.id.text_nick_name);
        text_nick_name.setText(nickName);
        relative_back = findViewById(R.id.relative_back);
        relative_back.setOnClickListener(this);
        smartRefreshLayout_yonghu = findViewById(R.id.smartRefreshLayout_yonghu);
        recyclerview_yonghu = findViewById(R.id.recyclerview_yonghu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview_yonghu.setLayoutManager(layoutManager);
        heHuoRenThreeAdapter = new HeHuoRenThreeAdapter(list_yonghu);
        recyclerview_yonghu.setAdapter(heHuoRenThreeAdapter);
        smartRefreshLayout_yonghu.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes the success callback clear the list
                // instead of appending to it.
                pageNum_yonghu = 1;
                inviteUserList(pageNum_yonghu);
            }
        });
        smartRefreshLayout_yonghu.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; if the request fails, onError steps it back,
                // e.g. a failed page 3 returns the counter to 2, so the next load-more asks for
                // page 3 again.
                pageNum_yonghu++;
                inviteUserList(pageNum_yonghu);
            }
        });
        inviteUserList(pageNum_yonghu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh triggers the refresh listener, so each return to this screen reloads from
        // page 1, on top of the request already made during setup.
        smartRefreshLayout_yonghu.autoRefresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dailirentwo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 邀请下级
     */
    private void inviteUserList(int pageNum) {
        // Form parameters are the target userId, the requested page, a fixed page size of 10 and
        // the login token.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "10");
        map.put("token", Contacts.LOGIN_TOKEN);
        // The request is tagged with this activity so OkGo can cancel it by tag.
        OkGo.<BaseResult<InviteUserListBean>>post("https://203.0.113.1/dating/app/my/inviteUserList")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<InviteUserListBean>>(this, false) {

                    @Override
                    public void onSuccess(Response<BaseResult<InviteUserListBean>> response) {
                        BaseResult<InviteUserListBean> data = response.body();
                        InviteUserListBean userListBean = data.getData();
                        // Only a subCode equal to BaseResult.OK counts as success; any other
                        // subCode goes to handleRefreshResponse and is then handled like a
                        // transport error through onError.
                        if (data.getSubCode() == BaseResult.OK) {
                            // Both finish calls are made because the same callback serves refresh
                            // and load-more, and only one of them is in progress.
                            smartRefreshLayout_yonghu.finishLoadMore();
                            smartRefreshLayout_yonghu.finishRefresh();
                            // Chooses replace or append from the field rather than the pageNum
                            // argument, so it uses the counter's value when the response arrives.
                            if (pageNum_yonghu == 1) {
                                list_yonghu.clear();
                            }
                            list_yonghu.addAll(userListBean.getList());
                            heHuoRenThreeAdapter.notifyDataSetChanged();
                            // The empty view is set only when no rows remain after the merge, that
                            // is, a first page with no entries.
                            if (list_yonghu.size() == 0) {
                                setEmpty(heHuoRenThreeAdapter);
                            }
                        } else {
                            handleRefreshResponse(response);
                            onError(response);
                        }

                    }

                    @Override
                    public void onError(Response<BaseResult<InviteUserListBean>> response) {
                        handleError(response);
                        smartRefreshLayout_yonghu.finishRefresh();
                        smartRefreshLayout_yonghu.finishLoadMore();
                        // Rolls back a load-more page so it is retried; page 1 is never
                        // decremented, which keeps the counter at 1 or above.
                        if (pageNum_yonghu > 1) {
                            pageNum_yonghu--;
                        }
                    }
                });
    }

    /**
     * Clears the adapter's data and installs an inflated empty_item layout, with a placeholder
     * message, as the adapter's empty view.
     */
    private void setEmpty(BaseQuickAdapter adapter) {
        adapter.getData().clear();
        View view = LayoutInflater.from(this).inflate(R.layout.empty_item, null);
        ImageView img = view.findViewById(R.id.img);
        TextView msg = view.findViewById(R.id.msg);
        msg.setText("暂时没有数据");
        adapter.setEmptyView(view);
    }
}
