/*
 * Shows the signed-in agent's profile and balances above a paged list of linked artists fetched
 * from the server, and lets each row be swiped to unbind that artist. Setup wires the views, the
 * refresh and load-more listeners, and the adapter, which shares the activity's list field. Three
 * POST requests, each sending Contacts.LOGIN_TOKEN and tagged with this activity, fill that list
 * and the header. The field pageNum tracks the last requested page. inviteCode and userType,
 * filled by the profile request, are forwarded to the share screen, and a successful unbind
 * reloads the list from page 1.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.DailiBen;
import com.zenlerix.money.mimi.bean.RemoveBindBean;
import com.zenlerix.money.mimi.bean.YiRenListBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.view.SwipeMenuLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiRenActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout relative_back,relative_withdraw,relative_tuiguangma;
    private RecyclerView recyclerview_yiren;
    /**
     * Backing store for the rows. The adapter holds this same instance, so changes made here
     * appear after notifyDataSetChanged.
     */
    private List<YiRenListBean> list=new ArrayList<>();
    private RecyclerViewAdapter recyclerViewAdapter;

    private RoundedImageView image_user_icon;
    private TextView text_nick_name,text_num,text_money,text_withdraw_money;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Last requested page, counted from 1. Refresh and unbind reset it to 1, and load-more
     * increments it.
     */
    private int pageNum=1;
    /**
     * Empty until myAgentInfo succeeds. Both values are passed as extras to ShareQRCodeActivity.
     */
    private String inviteCode="";
    private String userType="";

    @Override
    protected int getLayout() {
        return R.layout.activity_yiren;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initEventAndData() {
        text_withdraw_money=findViewById(R.id.text_withdraw_money);
        relative_withdraw=findViewById(R.id.relative_withdraw);
        relative_withdraw.setOnClickListener(this);

        relative_tuiguangma=findViewById(R.id.relative_tuiguangma);
        relative_tuiguangma.setOnClickListener(this);

        text_num=findViewById(R.id.text_num);
        text_nick_name=findViewById(R.id.text_nick_name);
        image_user_icon=findViewById(R.id.image_user_icon);
        text_money=findViewById(R.id.text_money);

        smartRefreshLayout=findViewById(R.id.smartRefreshLayout);
        relative_back=findViewById(R.id.relative_back);
        relative_back.setOnClickListener(this);

        recyclerview_yiren=findViewById(R.id.recyclerview_yiren);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerview_yiren.setLayoutManager(linearLayoutManager);

        // The adapter receives the list object itself, so getYiRenList changes exactly what the
        // RecyclerView displays.
        recyclerViewAdapter = new RecyclerViewAdapter(list, this);
        recyclerview_yiren.setAdapter(recyclerViewAdapter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again at page 1, so the success handler clears the rows instead
                // of appending, and the header figures are read again.
                pageNum=1;
                getYiRenList(pageNum);
                myAgentInfo();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before fetching. After the first page and two load-more
                // gestures, pageNum is 3.
                pageNum++;
                getYiRenList(pageNum);
            }
        });

        getYiRenList(pageNum);

        myAgentInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the OnRefreshListener above, so each return to this screen resets to
        // page 1 and reloads both the list and the profile.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_tuiguangma:
                Intent intent=new Intent(this,ShareQRCodeActivity.class);
                // These still hold their initial empty strings if the profile request has not
                // succeeded yet.
                intent.putExtra("inviteCode",inviteCode);
                intent.putExtra("userType",userType);
                startActivity(intent);
                break;
            case R.id.relative_withdraw:
                startActivity(new Intent(this,WithDrawActivity.class));
                break;
        }
    }

    /**
     * Requests one page of 10 artists. The parameter shadows the field, so the callback below
     * tests the page that was actually requested, not the field's current value.
     */
    private void getYiRenList(int pageNum){
        Map<String,String> map=new HashMap<>();
        map.put("pageNum",""+pageNum);
        map.put("pageSize","10");
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<YiRenListBean>>post("https://203.0.113.1/dating/app/my/artistList")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<YiRenListBean>>(this,false) {
                             @Override
                             public void onSuccess(Response<BaseResult<YiRenListBean>> response) {
                                 BaseResult<YiRenListBean> baseResult=response.body();
                                 if (baseResult.getSubCode() == BaseResult.OK) {
                                     //请求成功
                                     smartRefreshLayout.finishLoadMore();
                                     smartRefreshLayout.finishRefresh();
                                     YiRenListBean recyclerListBean=baseResult.getData();
                                     // Page 1 replaces the rows and later pages append to them.
                                     // For example, page 1 followed by page 2 leaves up to 20
                                     // rows.
                                     if (pageNum == 1){
                                         list.clear();
                                     }
                                     list.addAll(recyclerListBean.getList());
                                     recyclerViewAdapter.notifyDataSetChanged();
                                     // Shows the row count against 30. For example, two full pages
                                     // display "艺人20/30".
                                     text_num.setText("艺人"+list.size()+"/30");
                                 } else {
                                     //失败回调
                                     handleRefreshResponse(response);
                                 }
                             }

                             @Override
                             public void onError(Response<BaseResult<YiRenListBean>> response) {
                                 // Transport failures go to the inherited error handler.
                                 handleError(response);
                             }
                         }
                );
    }

    /**
     * Sends the unbind request for one artist's userId. It is called from the remove button on
     * each row.
     */
    private void jiechuguanxi(String userId){
        Map<String,String> map=new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("userId", userId);
        OkGo.<BaseResult<RemoveBindBean>>post("https://203.0.113.1/dating/app/my/artist/removeBind")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<RemoveBindBean>>(this,false) {
                             @Override
                             public void onSuccess(Response<BaseResult<RemoveBindBean>> response) {
                                 BaseResult<RemoveBindBean> baseResult=response.body();
                                 if (baseResult.getSubCode() == BaseResult.OK) {
                                     //请求成功
                                     ToastUtils.showShortToast(YiRenActivity.this,baseResult.getSubMsg());
                                     // The assignment sets the field to 1 and passes 1, so the
                                     // list is rebuilt from the first page and the next load-more
                                     // asks for page 2. The header profile is not fetched again
                                     // here.
                                     getYiRenList(pageNum = 1);
                                 } else {
                                     //失败回调
                                     handleRefreshResponse(response);
                                 }
                             }

                             @Override
                             public void onError(Response<BaseResult<RemoveBindBean>> response) {
                                 handleError(response);
                             }
                         }
                );
    }

    private void setEmpty(BaseQuickAdapter baseQuickAdapter) {
        baseQuickAdapter.setNewData(null);
        View view = LayoutInflater.from(YiRenActivity.this).inflate(R.layout.empty_item, null);
        ImageView img = view.findViewById(R.id.img);
        TextView msg = view.findViewById(R.id.msg);
        msg.setText("暂时没有数据");
        baseQuickAdapter.setEmptyView(view);
    }

    /**
     * Fetches the agent's own profile for the header and for the share-screen extras.
     */
    private void myAgentInfo(){
        Map<String,String> map=new HashMap<>();
        map.put("token",Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<DailiBen>>post("https://203.0.113.1/dating/app/my/myAgentInfo")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<DailiBen>>(this, false) {
                             @Override
                             public void onSuccess(Response<BaseResult<DailiBen>> response) {
                                 BaseResult<DailiBen> baseResult = response.body();
                                 DailiBen userInfoBean=baseResult.getData();
                                 if (baseResult.getSubCode() == BaseResult.OK) {
                                     // Fills the avatar, nickname, total balance and withdrawable
                                     // balance. Each amount is prefixed with "￥".
                                     ImageLoader.load(YiRenActivity.this, userInfoBean.getAvatar().getHdImgPath(), image_user_icon);
                                     text_nick_name.setText(userInfoBean.getNickName());
                                     text_money.setText("￥"+userInfoBean.getCashBalance());
                                     text_withdraw_money.setText("￥"+userInfoBean.getCashBalanceCanWithdraw());
                                     // Kept for the share-screen click in onClick.
                                     inviteCode=userInfoBean.getInviteCode();
                                     userType=userInfoBean.getUserType();
                                 } else {
                                     handleRefreshResponse(response);
                                 }
                             }

                             @Override
                             public void onError(Response<BaseResult<DailiBen>> response) {
                                 handleError(response);
                             }
                         }
                );

    }

    /**
     * Plain adapter over the activity's list. Each row is a swipe layout with a remove-bind
     * button.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter {

        private List<YiRenListBean> list;
        private Context context;

        public RecyclerViewAdapter(List<YiRenListBean> list, Context context) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared list at call time, so it reflects rows that
            // getYiRenList added or cleared.
            return list.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_yiren, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, which only builds MyViewHolder.
            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            myViewHolder.relative_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            //侧边栏是否能侧滑
            myViewHolder.swipeMenuLayout.setIos(false);
            myViewHolder.swipeMenuLayout.setLeftSwipe(true);
            myViewHolder.swipeMenuLayout.setSwipeEnable(true);
            // The position is read at click time through getAdapterPosition rather than taken from
            // the bound position, so the userId comes from the row's current place in the list.
            myViewHolder.itemView.findViewById(R.id.text_remove_bind).setOnClickListener(v -> jiechuguanxi(list.get(myViewHolder.getAdapterPosition()).getUserId()));
            //加载头像
            ImageLoader.load(context, list.get(position).getAvatar().getHdImgPath(), myViewHolder.image_user_icon);
            myViewHolder.text_nick_name.setText(list.get(position).getNickName());
            // Numbers are inserted unformatted. A bind time of 5 shows "绑定天数：5天", and amounts end
            // in "元".
            myViewHolder.text_bangdingtianshu.setText("绑定天数："+list.get(position).getBindDateTime()+"天");
            myViewHolder.text_fanyong.setText("返佣："+list.get(position).getSuperAgentIncomeTotal()+"元");
            myViewHolder.text_xiaofei.setText("消费："+list.get(position).getConsumeTotal()+"元");
            myViewHolder.text_shouyi.setText("收益："+list.get(position).getIncomeTotal()+"元");

        }



        @Override
        public long getItemId(int position) {
            // The id is simply the row's position.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type. A holder is then reused
            // only for that same position, and onCreateViewHolder runs for each position not yet
            // created.
            return position;
        }

        /**
         * Holds the row's views, looked up once when the row is inflated.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            private ImageView image_user_icon;
            private RelativeLayout relative_click;
            private TextView text_nick_name,text_bangdingtianshu,text_fanyong,text_xiaofei,text_shouyi;
            //侧边栏根布局
            private SwipeMenuLayout swipeMenuLayout;

            public MyViewHolder(View itemview) {
                super(itemview);
                image_user_icon =  itemview.findViewById(R.id.image_user_icon);
                relative_click =  itemview.findViewById(R.id.relative_click);
                swipeMenuLayout =  itemview.findViewById(R.id.swipeMenuLayout);
                text_nick_name=itemview.findViewById(R.id.text_nick_name);
                image_user_icon =  itemview.findViewById(R.id.image_user_icon);
                text_bangdingtianshu =  itemview.findViewById(R.id.text_bangdingtianshu);
                text_fanyong =  itemview.findViewById(R.id.text_fanyong);
                text_xiaofei=itemview.findViewById(R.id.text_xiaofei);
                text_shouyi=itemview.findViewById(R.id.text_shouyi);
            }
        }
    }

}
