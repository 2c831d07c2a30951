/*
 * Fills layout_item_agent_bg1 rows for invited users with the nickname, avatar and four labelled
 * figures: bound days, rebate, spending and income.
 */
package com.zenlerix.money.mimi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.InviteUserListBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class HeHuoRenThreeAdapter extends BaseQuickAdapter<InviteUserListBean,BaseViewHolder> {
    public HeHuoRenThreeAdapter(List<InviteUserListBean> result) {
        super(R.layout.layout_item_agent_bg1,result);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteUserListBean item) {
        helper.setText(R.id.text_nick_name,item.getNickName());
        ImageLoader.load(mContext, item.getAvatar().getHdImgPath(), helper.getView(R.id.image));
        // Each figure is joined between a fixed label and a unit suffix by string concatenation,
        // so a getBindDateTime of 12 reads "绑定天数:12天". A null value prints as "null" instead of
        // throwing.
        helper.setText(R.id.text_bangdingtianshu,"绑定天数:"+item.getBindDateTime()+"天");
        helper.setText(R.id.text_fanyong,"返佣:"+item.getSuperAgentIncomeTotal()+"元");
        helper.setText(R.id.text_xiaofei,"消费："+item.getConsumeTotal()+"元");
        helper.setText(R.id.text_shouyi,"收益："+item.getIncomeTotal()+"元");
    }


}
