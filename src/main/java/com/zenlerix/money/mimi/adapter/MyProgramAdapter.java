/*
 * Binds each MyProgramBean in a list of published activities to one row: poster avatar and name,
 * VIP and verification badges, like and sign-up counters, a three-column photo grid, a flow of tag
 * labels and a status line. BaseQuickAdapter calls convert once for each bound row and hands it a
 * recycled holder, so each branch sets visibility both on and off rather than relying on layout
 * defaults. Taps on the row, the report view and the pause view are registered as child clicks,
 * which the hosting screen receives through the adapter's child-click listener and tells apart by
 * view id.
 */
package com.zenlerix.money.mimi.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.MyProgramBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

import view.FlowLayout;
import view.TagAdapter;
import view.TagFlowLayout;
import view.VipTagView;

public class MyProgramAdapter extends BaseQuickAdapter<MyProgramBean, BaseViewHolder> {

    public MyProgramAdapter(@Nullable List<MyProgramBean> data) {
        super(R.layout.fragment_my_progrram_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProgramBean item) {
       
        // The avatar object and its path are used without a null check, so each bean must carry an
        // avatar.
        ImageLoader.load(mContext,item.getAvatar().getHdImgPath(),helper.getView(R.id.icon));
        helper.addOnClickListener(R.id.root);
        helper.addOnClickListener(R.id.jubaoS);//举报
        helper.addOnClickListener(R.id.zanting);//暂停招募
        helper.setText(R.id.nickName,item.getNickName());
        // equals is called on getVip(), so it must be non-null. When it is "1", vipLevel must be a
        // decimal integer string, otherwise Integer.parseInt throws NumberFormatException.
        if(item.getVip().equals("1")){
            helper.getView(R.id.viptag).setVisibility(View.VISIBLE);
            VipTagView vipTagView=helper.getView(R.id.viptag);
            vipTagView.setVipLevel(Integer.parseInt(item.getVipLevel()));

        }else{

            helper.getView(R.id.viptag).setVisibility(View.GONE);
        }//判断赋值是否是女神
        // Goddess status takes priority: when it is "1" the real-person icon is never shown,
        // because both icons share the same ImageView.
        if(item.getGoddessAuth().equals("1")){
            helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.nvshen,R.mipmap.nvshen);

        }else{//不是女神再判断是不是真人，1是真人
            if(item.getRealPersonAuth()==1){
                helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.nvshen,R.mipmap.zhenren);
            }else{

                helper.getView(R.id.nvshen).setVisibility(View.GONE);
            }
        }
        helper.setText(R.id.time,item.getTimeDistance());//设置发表时间
        helper.setText(R.id.content,item.getTopic());//设置活动标题
        helper.setText(R.id.pariseNum,item.getLikedTotal());//设置点赞数量
        // The counter reads applied/total, for example 3 applied of 10 gives "3/10".
        helper.setText(R.id.baomingrenshu,item.getApplyTotal()+"/"+item.getTotal());

        // The count's text color is set on every bind, so a recycled row never keeps another
        // item's color.
        if(item.getHasLike().equals("1")){//已赞
            helper.setImageResource(R.id.zan,R.mipmap.huodongzan);
            helper.setTextColor(R.id.pariseNum, Color.parseColor("#9B35FF"));
        }else{
            helper.setImageResource(R.id.zan,R.mipmap.morenzan);
            helper.setTextColor(R.id.pariseNum, Color.parseColor("#9B35FF"));
        }
        if(item.getHasApply().equals("1")){//已报名
            helper.setImageResource(R.id.baoming,R.mipmap.huodongbaoming);
            helper.setTextColor(R.id.baomingrenshu, Color.parseColor("#9B35FF"));
        }else{
            helper.setImageResource(R.id.baoming,R.mipmap.morenbaoming);
            helper.setTextColor(R.id.baomingrenshu, Color.parseColor("#9B35FF"));
        }
        RecyclerView recyclerView=helper.getView(R.id.photo);
        // A new GridLayoutManager and GridViewAdapter are created on every bind, replacing
        // whatever the recycled row held.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        recyclerView.setAdapter(new GridViewAdapter(item.getActivityPhotos()));
        TagFlowLayout mFlowLayout=helper.getView(R.id.tagFlow);
        TagAdapter<String> tagAdapter = new TagAdapter<String>(item.getTagList()){

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated with the flow layout as parent but with attachToRoot false,
                // so the layout params come from TagFlowLayout while TagFlowLayout adds the view
                // itself.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.activity_people_detail_item, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        mFlowLayout.setAdapter(tagAdapter);
        TextView endText= helper.getView(R.id.huodongbaomignshijian);
        // Any status other than 0 takes the not-started text. For example, status 0 with 4 of 6
        // applied shows the ended label followed by "4/6" in grey.
        if(item.getApplyStatus()==0){// 0活动结束
            endText.setText("活动已结束"+item.getApplyTotal()+"/"+item.getTotal());
            endText.setTextColor(Color.parseColor("#CCCCCC"));
            helper.getView(R.id.zanting).setVisibility(View.GONE);

        }else{
            endText.setText("活动未开始"+item.getApplyTotal()+"/"+item.getTotal());
            endText.setTextColor(Color.parseColor("#FF5167"));
            // The pause view is shown only for the user's own activity that has not ended, and is
            // hidden in every other case so recycled rows don't keep it.
            if(item.getMyPublish()==1){//是自己发的活动，显示暂停招募
                helper.getView(R.id.zanting).setVisibility(View.VISIBLE);
                Log.i("Log","1");


            }else{
                helper.getView(R.id.zanting).setVisibility(View.GONE);
                Log.i("Log","2");

            }
        }



    }
}
