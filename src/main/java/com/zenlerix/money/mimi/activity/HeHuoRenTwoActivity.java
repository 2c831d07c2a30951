/*
 * Shows two lists for one member on switchable tabs: sub-agents (tuijianren) and invited users
 * (yonghu). Each list has its own SmartRefreshLayout, RecyclerView, adapter, backing list and page
 * counter. subAgentList and inviteUserList follow the same paging pattern but touch separate
 * fields, so the tabs load, page and fail independently of each other. Tapping a child view in a
 * sub-agent row opens HeHuoRenThreeActivity with that row's id, avatar and nickname, which gives a
 * level-by-level drill-down. onClick only swaps which list is visible and restyles the tab
 * headers; it never triggers a request.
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
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.SecondAgentAdapter;
import com.zenlerix.money.mimi.adapter.SecondAgentYongHuAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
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

public class HeHuoRenTwoActivity extends BaseActivity implements View.OnClickListener{

    private List<String> list=new ArrayList<>();
    private List<String> list1=new ArrayList<>();
    private RecyclerView recyclerview_tuijianren,recyclerview_yonghu;
    private TextView text_tuijianren,text_yonghu,text_nick_name;
    private RelativeLayout relative_tuijianren,relative_yonghu,relative_back;
    private RoundedImageView image_user_icon;
    private String headUrl="";
    private String nickName="";
    /**
     * Member whose lists are shown; taken from the intent and sent with both requests.
     */
    private String userId="";
    /**
     * Page counter for the sub-agent list only; refresh resets it to 1, load-more raises it first,
     * and a failed request lowers it again.
     */
    private int pageNum_daili=1;
    /**
     * Page counter for the invited-user list, kept apart from pageNum_daili so paging one tab
     * never shifts the other.
     */
    private int pageNum_yonghu=1;
    private SmartRefreshLayout smartRefreshLayout_tuijianren;
    private SmartRefreshLayout smartRefreshLayout_yonghu;
    /**
     * Backing list for adapter_tuijianren; subAgentList clears or appends to it in place and then
     * notifies the adapter.
     */
    private List<SubAgentBean> list_subagent=new ArrayList<>();
    private SecondAgentAdapter adapter_tuijianren;
    private List<InviteUserListBean> list_yonghu=new ArrayList<>();
    private SecondAgentYongHuAdapter adapter_yonghu;
    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initEventAndData() {
        text_nick_name=findViewById(R.id.text_nick_name);
        image_user_icon=findViewById(R.id.image_user_icon);
        // The extras are read before the header is filled, since ImageLoader and setText use them.
        headUrl=getIntent().getStringExtra("headUrl");
        nickName=getIntent().getStringExtra("nickName");
        userId=getIntent().getStringExtra("userId");
        ImageLoader.load(HeHuoRenTwoActivity.this,headUrl,image_user_icon);
        text_nick_name.setText(nickName);
        relative_back=findViewById(R.id.relative_back);
        relative_back.setOnClickListener(this);
        relative_tuijianren=findViewById(R.id.relative_tuijianren);
        relative_tuijianren.setOnClickListener(this);
        relative_yonghu=findViewById(R.id.relative_yonghu);
        relative_yonghu.setOnClickListener(this);
        text_tuijianren=findViewById(R.id.text_tuijianren);
        text_yonghu=findViewById(R.id.text_yonghu);
        smartRefreshLayout_tuijianren=findViewById(R.id.smartRefreshLayout_tuijianren);
        smartRefreshLayout_yonghu=findViewById(R.id.smartRefreshLayout_yonghu);
        recyclerview_tuijianren=findViewById(R.id.recyclerview_tuijianren);
        LinearLayoutManager linearLayoutManager_tuijianren=new LinearLayoutManager(HeHuoRenTwoActivity.this);
        recyclerview_tuijianren.setLayoutManager(linearLayoutManager_tuijianren);
        adapter_tuijianren=new SecondAgentAdapter(list_subagent);
        recyclerview_tuijianren.setAdapter(adapter_tuijianren);
        // The position indexes the adapter's current data, so the extras match the row as
        // displayed, including rows added by load-more.
        adapter_tuijianren.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(HeHuoRenTwoActivity.this,HeHuoRenThreeActivity.class);
                intent.putExtra("userId",adapter_tuijianren.getData().get(position).getUserId());
                // Reads the avatar through getAvatar(), so each row needs an avatar object for
                // this tap to succeed.
                intent.putExtra("headUrl",adapter_tuijianren.getData().get(position).getAvatar().getHdImgPath());
                intent.putExtra("nickName",adapter_tuijianren.getData().get(position).getNickName());
                startActivity(intent);
            }
        });

        smartRefreshLayout_tuijianren.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes onSuccess clear list_subagent before adding the fresh
                // rows.
                pageNum_daili=1;
                subAgentList(pageNum_daili);
            }
        });

        smartRefreshLayout_tuijianren.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the call; onError undoes this if the page fails.
                pageNum_daili++;
                subAgentList(pageNum_daili);
            }
        });



        recyclerview_yonghu=findViewById(R.id.recyclerview_yonghu);
        LinearLayoutManager linearLayoutManager_yonghu=new LinearLayoutManager(HeHuoRenTwoActivity.this);
        recyclerview_yonghu.setLayoutManager(linearLayoutManager_yonghu);
        adapter_yonghu=new SecondAgentYongHuAdapter(list_yonghu);
        recyclerview_yonghu.setAdapter(adapter_yonghu);


        smartRefreshLayout_yonghu.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum_yonghu=1;
                inviteUserList(pageNum_yonghu);
            }
        });

        smartRefreshLayout_yonghu.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Same pattern as the sub-agent tab, but on pageNum_yonghu, so the two counters
                // drift apart as each tab is paged.
                pageNum_yonghu++;
                inviteUserList(pageNum_yonghu);
            }
        });


        // Both lists load page 1 once the views are wired up, including the tab that starts
        // hidden.
        subAgentList(pageNum_daili);

        inviteUserList(pageNum_yonghu);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh runs each layout's refresh listener, so every resume reloads page 1 of both
        // lists, whichever tab is visible.
        smartRefreshLayout_tuijianren.autoRefresh();
        smartRefreshLayout_yonghu.autoRefresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_layout_secondagent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_tuijianren:
                // The selected tab gets white text and the shape_zise_bg background, while the
                // other gets grey text and shape_huise_bg.
                text_tuijianren.setTextColor(Color.parseColor("#FFFFFF"));
                text_yonghu.setTextColor(Color.parseColor("#787878"));
                relative_tuijianren.setBackgroundResource(R.drawable.shape_zise_bg);
                relative_yonghu.setBackgroundResource(R.drawable.shape_huise_bg);
                // Only visibility changes here; each list keeps its rows and page counter while
                // hidden.
                smartRefreshLayout_tuijianren.setVisibility(View.VISIBLE);
                smartRefreshLayout_yonghu.setVisibility(View.GONE);
                break;
            case R.id.relative_yonghu:
                text_tuijianren.setTextColor(Color.parseColor("#787878"));
                text_yonghu.setTextColor(Color.parseColor("#FFFFFF"));
                relative_tuijianren.setBackgroundResource(R.drawable.shape_huise_bg);
                relative_yonghu.setBackgroundResource(R.drawable.shape_zise_bg);
                smartRefreshLayout_tuijianren.setVisibility(View.GONE);
                smartRefreshLayout_yonghu.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Posts one page of 10 sub-agents for userId and merges the rows into list_subagent. Callers
     * pass pageNum_daili itself, and the clear-or-append choice in onSuccess reads that field
     * rather than the argument.
     */
    private void subAgentList(int pageNum){
        Map<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("pageNum",pageNum+"");
        map.put("pageSize","10");
        map.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<SubAgentBean>> request= OkGo.<BaseResult<SubAgentBean>>post("https://203.0.113.10/dating/app/my/subAgentList").tag(this);
        request.params(map).execute(new DialogCallback<BaseResult<SubAgentBean>>(HeHuoRenTwoActivity.this,false) {
            @Override
            public void onSuccess(Response<BaseResult<SubAgentBean>> response) {
                BaseResult<SubAgentBean> baseResult=response.body();
                SubAgentBean subAgentBean=baseResult.getData();
                if(baseResult.getSubCode()==BaseResult.OK){
                    // Both indicators stop here because one callback serves refresh and load-more
                    // alike.
                    smartRefreshLayout_tuijianren.finishRefresh();
                    smartRefreshLayout_tuijianren.finishLoadMore();
                    // Page 1 replaces the contents; later pages append, so two full pages leave 20
                    // rows.
                    if(pageNum_daili==1){
                        list_subagent.clear();
                    }
                    list_subagent.addAll(subAgentBean.getList());
                    adapter_tuijianren.notifyDataSetChanged();
                    // The placeholder appears only when no rows are held at all; an empty later
                    // page keeps the earlier rows.
                    if(list_subagent.size()==0){
                        setEmpty(adapter_tuijianren);
                    }
                }else {
                    // A non-OK subCode is routed to onError so the indicators stop and the page
                    // counter rolls back as for a transport failure.
                    handleRefreshResponse(response);
                    onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResult<SubAgentBean>> response) {
                handleError(response);
                smartRefreshLayout_tuijianren.finishRefresh();
                smartRefreshLayout_tuijianren.finishLoadMore();
                // Example: the counter goes from 2 to 3 on load-more, the request fails, and it
                // returns to 2, so the next load-more asks for page 3 again. It never drops below
                // 1.
                if(pageNum_daili>1){
                    pageNum_daili--;
                }
            }
        });
    }

    /**
     * Same flow as subAgentList for the invited-user tab, using pageNum_yonghu, list_yonghu,
     * adapter_yonghu and smartRefreshLayout_yonghu.
     */
    private void inviteUserList(int pageNum){
        Map<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("pageNum",pageNum+"");
        map.put("pageSize","10");
        map.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<InviteUserListBean>> request= OkGo.<BaseResult<InviteUserListBean>>post("https://203.0.113.10/dating/app/my/inviteUserList").tag(this);
        request.params(map).execute(new DialogCallback<BaseResult<InviteUserListBean>>(HeHuoRenTwoActivity.this,false) {
            @Override
            public void onSuccess(Response<BaseResult<InviteUserListBean>> response) {
                BaseResult<InviteUserListBean> baseResult=response.body();
                InviteUserListBean inviteUserListBean=baseResult.getData();
                if(baseResult.getSubCode()==BaseResult.OK){
                    smartRefreshLayout_yonghu.finishLoadMore();
                    smartRefreshLayout_yonghu.finishRefresh();
                    // Page 1 replaces and later pages append, with the choice read from
                    // pageNum_yonghu.
                    if(pageNum_yonghu==1){
                        list_yonghu.clear();
                    }
                    list_yonghu.addAll(inviteUserListBean.getList());
                    adapter_yonghu.notifyDataSetChanged();

                    if(list_yonghu.size()==0){
                        setEmpty(adapter_yonghu);
                    }
                }else {
                    // A reply whose subCode is not OK is handled exactly like a failed request.
                    handleRefreshResponse(response);
                    onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResult<InviteUserListBean>> response) {
                handleError(response);
                smartRefreshLayout_yonghu.finishRefresh();
                smartRefreshLayout_yonghu.finishLoadMore();
                // Undoes the load-more increment so the failed page is requested again next time;
                // page 1 stays put.
                if(pageNum_yonghu>1){
                    pageNum_yonghu--;
                }
            }
        });
    }

    /**
     * Shared by both tabs: clears the given adapter's data and installs an inflated empty_item
     * view with a fixed message, which that adapter shows while it has no rows.
     */
    private void setEmpty(BaseQuickAdapter baseQuickAdapter){
        baseQuickAdapter.getData().clear();
        View view= LayoutInflater.from(HeHuoRenTwoActivity.this).inflate(R.layout.empty_item,null);
        ImageView img=view.findViewById(R.id.img);
        TextView msg=view.findViewById(R.id.msg);
        msg.setText("暂时没有数据");
        baseQuickAdapter.setEmptyView(view);
    }
}
