/*
 * Binds each SubAgentBean to a row with an avatar, nickname, bound days and three money totals.
 * Taps on relative_click go to the item-child click listener that the adapter's owner sets.
 */
package com.zenlerix.money.mimi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.SubAgentBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class DaiLiRenAgentAdapter extends BaseQuickAdapter<SubAgentBean,BaseViewHolder> {

    public DaiLiRenAgentAdapter(List<SubAgentBean> data) {
        super(R.layout.layout_item_agent_bg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubAgentBean item) {
        helper.addOnClickListener(R.id.relative_click);
        helper.setText(R.id.text_nick_name,item.getNickName());
        helper.addOnClickListener(R.id.relative_click);
        ImageLoader.load(mContext,item.getAvatar().getHdImgPath(),helper.getView(R.id.image_user_icon));
        // Each value is wrapped in a fixed label and unit; for example, a consume total of 12.5
        // shows as 消费：12.5元. getAvatar must be non-null, since the image path is read from it.
        helper.setText(R.id.text_bangdingtianshu,"绑定天数:"+item.getBindDateTime()+"天");
        helper.setText(R.id.text_fanyong,"返佣："+item.getSuperAgentIncomeTotal()+"元");
        helper.setText(R.id.text_xiaofei,"消费："+item.getConsumeTotal()+"元");
        helper.setText(R.id.text_shouyi,"收益："+item.getAgentIncomeTotal()+"元");
    }
}
