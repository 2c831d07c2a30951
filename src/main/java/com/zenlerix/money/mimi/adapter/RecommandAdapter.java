/*
 * Binds each recommended activity (HomeRecommandBean) to a card showing the applied/total count
 * (for example "2/5"), the avatar, the address in the nickname view, the distance and the badges.
 * The whole card is a child click target.
 */
package com.zenlerix.money.mimi.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.HomeRecommandBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

import view.VipTagView;

public class RecommandAdapter extends BaseQuickAdapter<HomeRecommandBean, BaseViewHolder> {

    public RecommandAdapter(@Nullable List<HomeRecommandBean> data) {
        super(R.layout.fragment_recommand_view_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeRecommandBean item) {
        helper.setText(R.id.text_people_num, item.getApplyTotal() + "/" + item.getTotal());
        ImageLoader.load(mContext, item.getAvatar().getHdImgPath(), helper.getView(R.id.icon));
        helper.setText(R.id.nickName, item.getAddress());
        helper.setText(R.id.juli, item.getDistance());
        helper.addOnClickListener(R.id.root);
        VipTagView vipTagView=helper.getView(R.id.vipTag);
        // Here vip and vipLevel are ints, so no parsing is needed. The tag view is set to GONE in
        // both branches, and only VIP users get their level set.
        if(item.getVip()==1){
            vipTagView.setVisibility(View.GONE);
            vipTagView.setVipLevel(item.getVipLevel());

        }else{
            vipTagView.setVisibility(View.GONE);
        }
        ImageView nvshen=helper.getView(R.id.nvshen);
            //判断女神
        if(item.getGoddessAuth().equals("1")){
            // goddessAuth and realPersonAuth are strings here and must be non-null for equals. The
            // badge ImageView ends up GONE in every branch, and only the non-VIP real-person case
            // assigns its icon.
            nvshen.setVisibility(View.GONE);

        }else{
            //判断真人
            if(item.getRealPersonAuth().equals("1") && item.getVip()!=1){
                nvshen.setVisibility(View.GONE);
                nvshen.setImageResource(R.mipmap.zhenren);

            }else{
                nvshen.setVisibility(View.GONE);
            }

        }



    }


}
