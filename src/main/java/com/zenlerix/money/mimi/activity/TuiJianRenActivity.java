/*
 * Shows the signed-in user's agent profile (avatar, nickname, cash balance, withdrawable balance)
 * and a paged list of the users they invited, both fetched by POST requests carrying the login
 * token. A pull-to-refresh reloads the profile and restarts the list at page 1. A load-more
 * fetches the next page of 10. onResume triggers the refresh again, so every return to this screen
 * reloads both. The list callback reads the shared pageNum_yonghu field to choose between
 * replacing and appending rows, and moves that field back one step when a later page fails. The
 * invite code and user type saved from the profile are what the share-QR button passes on.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.text.TextUtils;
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
import com.zenlerix.money.mimi.adapter.TuiJianRenAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.DailiBen;
import com.zenlerix.money.mimi.bean.InviteUserListBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuiJianRenActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_withdraw_money;
    private SmartRefreshLayout smartRefreshLayout_yonghu;
    private RelativeLayout relative_back;
    private RoundedImageView image_user_icon;
    private RelativeLayout relative_dailima;
    private RelativeLayout relative_tuiguangma;
    private TextView text_nick_name;
    private TextView text_money;
    private RelativeLayout relative_withdraw;
    private RelativeLayout relative_yonghu;
    private RecyclerView recyclerview_yonghu;
    private TextView text_yonghu;
    private TextView text_dailiren;

    private List<String> list = new ArrayList<>();

    /**
     * 1-based page of the invite list most recently requested; it is raised before a load-more
     * request and lowered again if that request fails.
     */
    private int pageNum_yonghu = 1;
    /**
     * Handed to the adapter when it is created; later pages are cleared or appended in place and
     * the adapter is then notified.
     */
    private List<InviteUserListBean> list_yonghu = new ArrayList<>();
    private TuiJianRenAdapter tuiJianRenAdapter;

    /**
     * Stays empty until myAgentInfo succeeds, and the promo-code button refuses to open the QR
     * screen while it is empty.
     */
    private String inviteCode = "";
    private String userType = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_layout_tuijianren;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initEventAndData() {
        text_withdraw_money = findViewById(R.id.text_withdraw_money);
        smartRefreshLayout_yonghu = findViewById(R.id.smartRefreshLayout_yonghu);
        relative_back = findViewById(R.id.relative_back);
        relative_back.setOnClickListener(this);
        image_user_icon = findViewById(R.id.image_user_icon);
        relative_dailima = findViewById(R.id.relative_dailima);
        relative_tuiguangma = findViewById(R.id.relative_tuiguangma);
        relative_tuiguangma.setOnClickListener(this);
        text_nick_name = findViewById(R.id.text_nick_name);
        text_money = findViewById(R.id.text_money);
        relative_withdraw = findViewById(R.id.relative_withdraw);
        relative_withdraw.setOnClickListener(this);
        recyclerview_yonghu = findViewById(R.id.recyclerview_yonghu);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview_yonghu.setLayoutManager(manager);
        tuiJianRenAdapter = new TuiJianRenAdapter(list_yonghu);
        recyclerview_yonghu.setAdapter(tuiJianRenAdapter);

        // Going back to page 1 makes the list callback clear the old rows instead of appending to
        // them. The profile is reloaded too, so balances stay current.
        smartRefreshLayout_yonghu.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum_yonghu = 1;
                myAgentInfo();
                inviteUserList(pageNum_yonghu);
            }
        });

        // The counter is raised before the request is sent, because the callback reads the field
        // rather than the argument. Example: from page 2 this requests page 3 and appends its
        // rows.
        smartRefreshLayout_yonghu.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum_yonghu++;
                inviteUserList(pageNum_yonghu);
            }
        });

        // Initial load; the refresh listener above does the same work on later refreshes.
        myAgentInfo();
        inviteUserList(pageNum_yonghu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh plays the refresh animation and runs the refresh listener, so coming back
        // from the withdraw or QR screens shows updated balances and invites.
        smartRefreshLayout_yonghu.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;

            case R.id.relative_tuiguangma:
                // inviteCode is filled only by a successful profile load; before that the user
                // gets a promo-code error toast.
                if (!TextUtils.isEmpty(inviteCode)) {
                    Intent intent = new Intent(this, ShareQRCodeActivity.class);
                    intent.putExtra("inviteCode", inviteCode);
                    intent.putExtra("userType", userType);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(this, "推广码错误");
                }
                break;

            case R.id.relative_withdraw:
                startActivity(new Intent(this, WithDrawActivity.class));
                break;

        }
    }

    /**
     * Posts only the token. On an OK subCode it fills the header views and keeps inviteCode and
     * userType for the QR screen. Any other subCode, or a network error, goes to the BaseActivity
     * handlers instead.
     */
    private void myAgentInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<DailiBen>>post("https://203.0.113.1/dating/app/my/myAgentInfo")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<DailiBen>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<DailiBen>> response) {
                        BaseResult<DailiBen> body = response.body();
                        DailiBen data = body.getData();
                        if (body.getSubCode() == BaseResult.OK) {
                            ImageLoader.load(TuiJianRenActivity.this, data.getAvatar().getHdImgPath(), image_user_icon);
                            text_nick_name.setText(data.getNickName());
                            // The balances are shown exactly as returned, with a yuan sign in
                            // front and no formatting.
                            text_money.setText("￥" + data.getCashBalance());
                            text_withdraw_money.setText("￥" + data.getCashBalanceCanWithdraw());
                            inviteCode = data.getInviteCode();
                            userType = data.getUserType();

                        } else {
                            handleRefreshResponse(response);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<DailiBen>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Requests one page of invited users, 10 per page. The pageNum argument only fills the
     * request, for example "3" for the third page. How the result is merged depends on the
     * pageNum_yonghu field.
     */
    private void inviteUserList(int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "10");
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<InviteUserListBean>>post("https://203.0.113.1/dating/app/my/inviteUserList")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<InviteUserListBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<InviteUserListBean>> response) {
                        BaseResult<InviteUserListBean> body = response.body();
                        InviteUserListBean data = body.getData();
                        if (body.getSubCode() == BaseResult.OK) {
                            // Both animations are ended whichever gesture started the request,
                            // since refresh and load-more share this callback.
                            smartRefreshLayout_yonghu.finishLoadMore();
                            smartRefreshLayout_yonghu.finishRefresh();
                            // Page 1 replaces the list and any later page appends. Example: a
                            // refresh leaves at most 10 rows, and one load-more then brings that
                            // to at most 20.
                            if (pageNum_yonghu == 1) {
                                list_yonghu.clear();
                            }
                            list_yonghu.addAll(data.getList());
                            tuiJianRenAdapter.notifyDataSetChanged();
                            // The empty view is set only when no rows are held at all, not when a
                            // later page comes back empty.
                            if (list_yonghu.size() == 0){
                                setEmpty(tuiJianRenAdapter);
                            }
                        } else {
                            smartRefreshLayout_yonghu.finishLoadMore();
                            smartRefreshLayout_yonghu.finishRefresh();
                            // Undoes the load-more increment so the same page is asked for again.
                            // Example: a failed page 3 sets the counter back to 2, and the next
                            // load-more requests 3 again. Page 1 is never lowered.
                            if (pageNum_yonghu > 1) {
                                pageNum_yonghu--;
                            }
                            handleRefreshResponse(response);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<InviteUserListBean>> response) {
                        smartRefreshLayout_yonghu.finishLoadMore();
                        smartRefreshLayout_yonghu.finishRefresh();
                        // Same rollback as for a non-OK subCode, here for transport or parse
                        // failures.
                        if (pageNum_yonghu > 1) {
                            pageNum_yonghu--;
                        }
                        handleError(response);
                    }
                });
    }

    /**
     * Hands the current list to the adapter through setNewData, then installs an inflated
     * empty_item layout whose message reads that there is no data for now.
     */
    private void setEmpty(BaseQuickAdapter adapter) {
        adapter.setNewData(list_yonghu);
        View inflate = LayoutInflater.from(this).inflate(R.layout.empty_item, null);
        ImageView img = inflate.findViewById(R.id.img);
        TextView msg = inflate.findViewById(R.id.msg);
        msg.setText("暂时没有数据");
        adapter.setEmptyView(inflate);
    }

}
