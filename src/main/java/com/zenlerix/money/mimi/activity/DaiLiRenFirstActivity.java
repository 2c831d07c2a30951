/*
 * Shows the logged-in user's agent profile (avatar, nickname, cash balance) and two paged lists,
 * sub-agents and invited users, each inside its own pull-to-refresh layout. Two tab buttons switch
 * which refresh layout is visible, without touching the data. Each list keeps its own page
 * counter. A pull-refresh resets the counter to 1 and also reloads the profile, a load-more
 * increments it, and a failed request steps it back. The profile response also stores `inviteCode`
 * and `userType`, which the share screen receives. `onResume` auto-refreshes both layouts, so both
 * lists and the profile reload whenever the screen returns to the foreground.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.zenlerix.money.mimi.adapter.DaiLiRenAgentAdapter;
import com.zenlerix.money.mimi.adapter.YongHuAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.DailiBen;
import com.zenlerix.money.mimi.bean.InviteUserListBean;
import com.zenlerix.money.mimi.bean.SubAgentBean;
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

public class DaiLiRenFirstActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relative_back;
    private RelativeLayout relative_dailiren;
    private RelativeLayout relative_yonghu;
    private TextView text_dailiren;
    private TextView text_yonghu;

    /**
     * Wraps the sub-agent list; shown by default and hidden when the users tab is chosen.
     */
    private SmartRefreshLayout smartRefreshLayout_dailiren;
    private RelativeLayout relative_dailima;
    private RelativeLayout relative_withdraw;
    private RoundedImageView image_user_icon;
    private TextView text_nick_name;
    private TextView text_money;
    private RelativeLayout relative_tuiguangma;

    private RecyclerView recyclerview_dailiren;
    private DaiLiRenAgentAdapter agentAdapter;

    private RecyclerView recyclerview_yonghu;
    private YongHuAdapter yongHuAdapter;

    /**
     * Page counters read by the response callbacks, not the request argument, to decide between
     * replacing and appending; both start at 1 and are kept at 1 or above by the error handlers.
     */
    private int pageNum_daili = 1; //代理人
    private int pageNum_yonghu = 1; //用户

    /**
     * Wraps the invited-user list; toggled against `smartRefreshLayout_dailiren`.
     */
    private SmartRefreshLayout smartRefreshLayout_yonghu;

    /**
     * Both stay empty until `myAgentInfo` succeeds and are passed as-is to the share screen.
     */
    private String inviteCode = "";
    private String userType = "";

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initEventAndData() {
        relative_back = findViewById(R.id.relative_back);
        relative_back.setOnClickListener(this);


        relative_dailiren = findViewById(R.id.relative_dailiren);
        relative_dailiren.setOnClickListener(this);
        relative_yonghu = findViewById(R.id.relative_yonghu);
        relative_yonghu.setOnClickListener(this);
        text_dailiren = findViewById(R.id.text_dailiren);
        text_yonghu = findViewById(R.id.text_yonghu);

        smartRefreshLayout_dailiren = findViewById(R.id.smartRefreshLayout_dailiren);
        smartRefreshLayout_yonghu = findViewById(R.id.smartRefreshLayout_yonghu);

        image_user_icon = findViewById(R.id.image_user_icon);
        relative_dailima = findViewById(R.id.relative_dailima);
        relative_dailima.setOnClickListener(this);
        relative_tuiguangma = findViewById(R.id.relative_tuiguangma);
        relative_tuiguangma.setOnClickListener(this);
        text_nick_name = findViewById(R.id.text_nick_name);
        text_money = findViewById(R.id.text_money);
        relative_withdraw = findViewById(R.id.relative_withdraw);
        relative_withdraw.setOnClickListener(this);

        recyclerview_dailiren = findViewById(R.id.recyclerview_dailiren);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview_dailiren.setLayoutManager(manager);
        // `list_subagent` is declared further down, but field initializers run at construction, so
        // the list already exists when this runs.
        agentAdapter = new DaiLiRenAgentAdapter(list_subagent);
        recyclerview_dailiren.setAdapter(agentAdapter);
        agentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Opens the detail screen for the tapped sub-agent, passing its user id, HD
                    // avatar path and nickname.
                    case R.id.relative_click:
                        Intent intent = new Intent(DaiLiRenFirstActivity.this, DaiLiRenTwoActivity.class);
                        intent.putExtra("userId", agentAdapter.getData().get(position).getUserId());
                        intent.putExtra("headUrl", agentAdapter.getData().get(position).getAvatar().getHdImgPath());
                        intent.putExtra("nickName", agentAdapter.getData().get(position).getNickName());
                        startActivity(intent);

                        break;
                }
            }
        });

        recyclerview_yonghu = findViewById(R.id.recyclerview_yonghu);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        recyclerview_yonghu.setLayoutManager(manager1);
        yongHuAdapter = new YongHuAdapter(list_yonghu);
        recyclerview_yonghu.setAdapter(yongHuAdapter);

        smartRefreshLayout_dailiren.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the response clears the list, and reloads the
                // profile so the balance is current.
                pageNum_daili = 1;
                subAgentList(pageNum_daili);
                myAgentInfo();
            }
        });
        smartRefreshLayout_dailiren.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter advances before the request; `onError` moves it back if the request
                // fails.
                pageNum_daili++;
                subAgentList(pageNum_daili);
            }
        });

        smartRefreshLayout_yonghu.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum_yonghu = 1;
                inviteUserList(pageNum_yonghu);
                myAgentInfo();
            }
        });
        smartRefreshLayout_yonghu.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum_yonghu++;
                inviteUserList(pageNum_yonghu);
            }
        });

        // Initial load of the profile and first pages. `onResume` also calls `autoRefresh` on both
        // layouts, which runs the refresh listeners again.
        myAgentInfo();
        subAgentList(pageNum_daili);
        inviteUserList(pageNum_yonghu);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists and the profile are reloaded from page 1 each time the activity resumes, for
        // example after returning from the withdraw or share screen.
        smartRefreshLayout_dailiren.autoRefresh();
        smartRefreshLayout_yonghu.autoRefresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_layout_dailirenfirst;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_dailiren:
                // The selected tab gets white text and `shape_zise_bg`, the other gets grey text
                // and `shape_huise_bg`, and only the matching refresh layout stays visible.
                text_dailiren.setTextColor(Color.parseColor("#FFFFFF"));
                text_yonghu.setTextColor(Color.parseColor("#787878"));

                relative_dailiren.setBackgroundResource(R.drawable.shape_zise_bg);
                relative_yonghu.setBackgroundResource(R.drawable.shape_huise_bg);

                smartRefreshLayout_dailiren.setVisibility(View.VISIBLE);
                smartRefreshLayout_yonghu.setVisibility(View.GONE);

                break;
            case R.id.relative_yonghu:
                text_dailiren.setTextColor(Color.parseColor("#787878"));
                text_yonghu.setTextColor(Color.parseColor("#FFFFFF"));

                relative_dailiren.setBackgroundResource(R.drawable.shape_huise_bg);
                relative_yonghu.setBackgroundResource(R.drawable.shape_zise_bg);

                smartRefreshLayout_dailiren.setVisibility(View.GONE);
                smartRefreshLayout_yonghu.setVisibility(View.VISIBLE);
                break;
            case R.id.relative_tuiguangma:
                // Hands the share screen the invite code and user type from the last successful
                // profile response.
                Intent intent_share = new Intent(this, ShareQRCodeActivity.class);
                intent_share.putExtra("inviteCode", inviteCode);
                intent_share.putExtra("userType", userType);
                startActivity(intent_share);
                break;

            case R.id.relative_withdraw:
                startActivity(new Intent(this, WithDrawActivity.class));
                break;
        }
    }

    private List<String> list = new ArrayList<>();
    /**
     * Backing data for `agentAdapter`; replaced on page 1 and appended on later pages by
     * `subAgentList`.
     */
    private List<SubAgentBean> list_subagent = new ArrayList<>();
    /**
     * Backing data for `yongHuAdapter`, handled the same way by `inviteUserList`.
     */
    private List<InviteUserListBean> list_yonghu = new ArrayList<>();


    /**
     * Requests one page of sub-agents, with a fixed page size of 10 and the login token; tagging
     * with the activity groups the request under this screen in OkGo.
     */
    private void subAgentList(final int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<SubAgentBean>>post("https://203.0.113.10/dating/app/my/subAgentList")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<SubAgentBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<SubAgentBean>> response) {
                        BaseResult<SubAgentBean> baseResult = response.body();
                        SubAgentBean subAgentBean = baseResult.getData();
                        // Only an OK sub-code updates the list. Any other code goes through
                        // `handleRefreshResponse` and then `onError`, so the page counter is still
                        // rolled back.
                        if (baseResult.getSubCode() == BaseResult.OK) {
                            smartRefreshLayout_dailiren.finishRefresh();
                            smartRefreshLayout_dailiren.finishLoadMore();

                            // Page 1 replaces the list and later pages append. For example, page 1
                            // returning 10 rows and then page 2 returning 4 leaves 14 rows.
                            if (pageNum_daili == 1) {
                                list_subagent.clear();
                            }

                            list_subagent.addAll(subAgentBean.getList());
                            agentAdapter.notifyDataSetChanged();
                            // Runs only when the list is still empty after the response, which
                            // happens when page 1 returns no rows; the adapter then shows the
                            // placeholder from `setEmpty`.
                            if (list_subagent.size() == 0) {
                                setEmpty(agentAdapter);
                            }
                        } else {
                            handleRefreshResponse(response);
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<SubAgentBean>> response) {
                        handleError(response);
                        // Both finish calls run because the failing request may have come from
                        // either a refresh or a load-more.
                        smartRefreshLayout_dailiren.finishRefresh();
                        smartRefreshLayout_dailiren.finishLoadMore();
                        // Rollback keeps retries on the same page. A load-more that moved the
                        // counter from 2 to 3 and failed puts it back to 2, so the next load-more
                        // asks for page 3 again; the counter never drops below 1.
                        if (pageNum_daili > 1) {
                            pageNum_daili--;
                        }
                    }
                });
    }

    /**
     * Same paging flow as `subAgentList`, for the invited-user list and its own counter and
     * refresh layout.
     */
    private void inviteUserList(final int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<InviteUserListBean>>post("https://203.0.113.10/dating/app/my/inviteUserList")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<InviteUserListBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<InviteUserListBean>> response) {
                        BaseResult<InviteUserListBean> baseResult = response.body();
                        InviteUserListBean inviteUserListBean = baseResult.getData();
                        if (baseResult.getSubCode() == BaseResult.OK) {
                            smartRefreshLayout_yonghu.finishLoadMore();
                            smartRefreshLayout_yonghu.finishRefresh();

                            // Same replace-or-append rule, driven by `pageNum_yonghu`.
                            if (pageNum_yonghu == 1) {
                                list_yonghu.clear();
                            }

                            list_yonghu.addAll(inviteUserListBean.getList());
                            yongHuAdapter.notifyDataSetChanged();
                            if (list_yonghu.size() == 0) {
                                setEmpty(yongHuAdapter);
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
                        // Same rollback as the sub-agent list, applied to `pageNum_yonghu`.
                        if (pageNum_yonghu > 1) {
                            pageNum_yonghu--;
                        }
                    }
                });
    }

    /**
     * Loads the profile header and saves the invite data. It has no paging and never finishes a
     * refresh layout; the list requests sent alongside it do that.
     */
    private void myAgentInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<DailiBen>>post("https://203.0.113.10/dating/app/my/myAgentInfo")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<DailiBen>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<DailiBen>> response) {
                        BaseResult<DailiBen> baseResult = response.body();
                        DailiBen dailiBen = baseResult.getData();
                        if (baseResult.getSubCode() == BaseResult.OK) {
                            ImageLoader.load(DaiLiRenFirstActivity.this, dailiBen.getAvatar().getHdImgPath(), image_user_icon);
                            text_nick_name.setText(dailiBen.getNickName());
                            // Balance is shown with a ￥ prefix and otherwise as returned.
                            text_money.setText("￥" + dailiBen.getCashBalance());

                            // Saved for the share screen opened from `relative_tuiguangma`.
                            inviteCode = dailiBen.getInviteCode();
                            userType = dailiBen.getUserType();
                        } else {
                            // On a non-OK sub-code the header views and saved invite fields keep
                            // their previous values.
                            handleRefreshResponse(response);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<DailiBen>> response) {
                        handleError(response);
                    }
                });
    }

    //重置底部空数据
    private void setEmpty(BaseQuickAdapter adapter) {
        // Clears the adapter's data, then installs a placeholder view inflated from `empty_item`
        // with a fixed message as the empty view.
        adapter.getData().clear();
        View view = LayoutInflater.from(this).inflate(R.layout.empty_item, null);
        ImageView emptyImage = view.findViewById(R.id.img);
        TextView emptyTextView = view.findViewById(R.id.msg);
        emptyTextView.setText("暂时没有数据");
        adapter.setEmptyView(view);
    }

}
