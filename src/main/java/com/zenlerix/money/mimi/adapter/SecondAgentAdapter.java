/*
 * Fills one layout_item_hehuoren2_bg row per SubAgentBean with nickname, avatar and four labelled
 * figures. The library calls convert for each bound position, and relative_click is registered so
 * taps reach the host's OnItemChildClickListener.
 */
package com.zenlerix.money.mimi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.SubAgentBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class SecondAgentAdapter extends BaseQuickAdapter<SubAgentBean, BaseViewHolder> {

    public SecondAgentAdapter(List<SubAgentBean> list) {
        super(R.layout.layout_item_hehuoren2_bg,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubAgentBean  item) {

        helper.addOnClickListener(R.id.relative_click);

        helper.setText(R.id.text_nick_name,item.getNickName());

        ImageView icon = helper.getView(R.id.image_user_icon);
        // getAvatar() is dereferenced without a check, so each bean must carry an avatar object.
        ImageLoader.load(mContext,item.getAvatar().getHdImgPath(),icon);

        // Values are concatenated as is, so a rebate of 12.5 shows as 返佣:12.5元.
        helper.setText(R.id.text_bangdingtianshu,"绑定天数:"+item.getBindDateTime()+"天");
        helper.setText(R.id.text_fanyong,"返佣:"+item.getSuperAgentIncomeTotal()+"元");
        helper.setText(R.id.text_xiaofei,"消费："+item.getConsumeTotal()+"元");
        helper.setText(R.id.text_shouyi,"收益："+item.getAgentIncomeTotal()+"元");

    }
}
