/*
 * Fills one layout_item_agent_bg row per SubAgentBean. The library calls convert for each bound
 * position, and convert writes the nickname, the avatar and four labelled figures. It also
 * registers relative_click as a child-click view, so taps reach whatever OnItemChildClickListener
 * the host sets on this adapter.
 */
package com.zenlerix.money.mimi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.SubAgentBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class RecommendAgentAdapter extends BaseQuickAdapter<SubAgentBean, BaseViewHolder> {

    public RecommendAgentAdapter(List<SubAgentBean>  list) {
        super(R.layout.layout_item_agent_bg,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubAgentBean  item) {

        helper.addOnClickListener(R.id.relative_click);
        helper.setText(R.id.text_nick_name,item.getNickName());

        ImageView icon = helper.getView(R.id.image_user_icon);
        // getAvatar() is dereferenced without a check, so each bean must carry an avatar object.
        ImageLoader.load(mContext,item.getAvatar().getHdImgPath(),icon);
        // Figures are joined by plain concatenation, so 7 bound days renders as 绑定天数:7天 with no
        // number formatting.
        helper.setText(R.id.text_bangdingtianshu,"绑定天数:"+item.getBindDateTime()+"天");
        helper.setText(R.id.text_fanyong,"返佣:"+item.getSuperAgentIncomeTotal()+"元");
        helper.setText(R.id.text_xiaofei,"消费："+item.getConsumeTotal()+"元");
        helper.setText(R.id.text_shouyi,"收益："+item.getAgentIncomeTotal()+"元");

    }
}
