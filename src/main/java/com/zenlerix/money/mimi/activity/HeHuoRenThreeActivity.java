/*
 * Shows a paged list of the users invited by one member, whose id, avatar URL and nickname arrive
 * as intent extras. initEventAndData reads the extras, fills the header, binds the RecyclerView to
 * an adapter backed by list_yonghu, and hooks pull-to-refresh and load-more to inviteUserList.
 * Every request sends the shared page counter pageNum_yonghu. The response callback either
 * replaces the list (page 1) or appends to it, and on failure steps the counter back so the same
 * page is asked for again.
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
import com.lzy.okgo.request.PostRequest;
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

public class HeHuoRenThreeActivity extends BaseActivity implements View.OnClickListener{

    private List<String> list=new ArrayList<>();
    private RelativeLayout relative_back;
    private RecyclerView recyclerview_yonghu;
    private RoundedImageView image_user_icon;
    private TextView text_nick_name;
    private String headUrl="";
    private String nickName="";
    /**
     * Member whose invited users are listed; sent as the userId parameter on every page request.
     */
    private String userId="";
    /**
     * Page to request, starting at 1; refresh resets it, load-more advances it before the call,
     * and a failed call undoes that advance.
     */
    private int pageNum_yonghu=1;
    private SmartRefreshLayout smartRefreshLayout_yonghu;
    private HeHuoRenThreeAdapter heHuoRenThreeAdapter;
    /**
     * Backing list given to the adapter; the callbacks change it in place and then notify the
     * adapter rather than replacing it.
     */
    private List<InviteUserListBean> list_yonghu=new ArrayList<>();
    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initEventAndData() {
        // Extras are read first because the header and every later request depend on them.
        headUrl=getIntent().getStringExtra("headUrl");
        nickName=getIntent().getStringExtra("nickName");
        userId=getIntent().getStringExtra("userId");

        image_user_icon=findViewById(R.id.image_user_icon);
        ImageLoader.load(HeHuoRenThreeActivity.this,headUrl,image_user_icon);
        text_nick_name=findViewById(R.id.text_nick_name);
        text_nick_name.setText(nickName);


        relative_back=findViewById(R.id.relative_back);
        relative_back.setOnClickListener(this);
        smartRefreshLayout_yonghu=findViewById(R.id.smartRefreshLayout_yonghu);
        recyclerview_yonghu=findViewById(R.id.recyclerview_yonghu);
        LinearLayoutManager linearLayoutManager_yonghu=new LinearLayoutManager(HeHuoRenThreeActivity.this);
        recyclerview_yonghu.setLayoutManager(linearLayoutManager_yonghu);
        heHuoRenThreeAdapter=new HeHuoRenThreeAdapter(list_yonghu);
        recyclerview_yonghu.setAdapter(heHuoRenThreeAdapter);

        smartRefreshLayout_yonghu.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so that onSuccess clears the list instead of
                // appending to it.
                pageNum_yonghu=1;
                inviteUserList(pageNum_yonghu);
            }
        });

        smartRefreshLayout_yonghu.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter moves before the request; onError moves it back if the page does not
                // arrive.
                pageNum_yonghu++;
                inviteUserList(pageNum_yonghu);
            }
        });


        inviteUserList(pageNum_yonghu);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the refresh listener above, so each return to this screen reloads from
        // page 1.
        smartRefreshLayout_yonghu.autoRefresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_layout_hehuorenthree;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relative_back:
                finish();
                break;
        }
    }


    /**
     * Posts one page of 10 entries for userId with the login token and merges the rows into
     * list_yonghu. Callers pass pageNum_yonghu itself, and the clear-or-append choice in onSuccess
     * reads that field rather than the argument.
     */
    private void inviteUserList(int pageNum){
        Map<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("pageNum",pageNum+"");
        map.put("pageSize","10");
        map.put("token", Contacts.LOGIN_TOKEN);
        PostRequest<BaseResult<InviteUserListBean>> request= OkGo.<BaseResult<InviteUserListBean>>post("https://203.0.113.10/dating/app/my/inviteUserList").tag(this);
        request.params(map).execute(new DialogCallback<BaseResult<InviteUserListBean>>(HeHuoRenThreeActivity.this,false) {
            @Override
            public void onSuccess(Response<BaseResult<InviteUserListBean>> response) {
                BaseResult<InviteUserListBean> baseResult=response.body();
                InviteUserListBean inviteUserListBean=baseResult.getData();
                if(baseResult.getSubCode()==BaseResult.OK){
                    // Both indicators are stopped because the same callback serves refresh and
                    // load-more.
                    smartRefreshLayout_yonghu.finishLoadMore();
                    smartRefreshLayout_yonghu.finishRefresh();
                    // Page 1 replaces the contents and later pages append; after two pages of ten
                    // rows the list holds 20.
                    if(pageNum_yonghu==1){
                        list_yonghu.clear();
                    }
                    list_yonghu.addAll(inviteUserListBean.getList());
                    heHuoRenThreeAdapter.notifyDataSetChanged();

                    // The placeholder appears only when the whole list is empty; an empty later
                    // page leaves the earlier rows in place.
                    if(list_yonghu.size()==0){
                        setEmpty(heHuoRenThreeAdapter);
                    }
                }else {
                    // A reply whose subCode is not OK goes through onError, so the indicators stop
                    // and the page counter rolls back as for a network failure.
                    handleRefreshResponse(response);
                    onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResult<InviteUserListBean>> response) {
                handleError(response);
                smartRefreshLayout_yonghu.finishRefresh();
                smartRefreshLayout_yonghu.finishLoadMore();
                // Rollback example: with the counter at 3, load-more raises it to 4; if the
                // request fails it drops back to 3, so the next load-more asks for page 4 again.
                // Page 1 is never lowered.
                if(pageNum_yonghu>1){
                    pageNum_yonghu--;
                }
            }
        });
    }
    /**
     * Clears the adapter's data and installs an inflated empty_item view with a fixed message,
     * which the adapter shows while it has no rows.
     */
    private void setEmpty(BaseQuickAdapter baseQuickAdapter){
        baseQuickAdapter.getData().clear();
        View view= LayoutInflater.from(HeHuoRenThreeActivity.this).inflate(R.layout.empty_item,null);
        ImageView img=view.findViewById(R.id.img);
        TextView msg=view.findViewById(R.id.msg);
        msg.setText("暂时没有数据");
        baseQuickAdapter.setEmptyView(view);
    }
}
