/*
 * Fills one item_layout_tuijianren row per InviteUserListBean with nickname, avatar and four
 * labelled figures, taking income from getIncomeTotal. No child-click view is registered, so rows
 * report taps only through whatever item-level listener the host adds.
 */
package com.zenlerix.money.mimi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.InviteUserListBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class TuiJianRenAdapter extends BaseQuickAdapter<InviteUserListBean, BaseViewHolder> {

    public TuiJianRenAdapter(List<InviteUserListBean>  list) {
        super(R.layout.item_layout_tuijianren,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteUserListBean  item) {

       helper.setText(R.id.text_nick_name,item.getNickName());

        ImageView icon = helper.getView(R.id.image);
        // getAvatar() is dereferenced directly, so a bean without an avatar object throws here.
        ImageLoader.load(mContext,item.getAvatar().getHdImgPath(),icon);

        // Concatenation only: 5 days renders as 绑定天数:5天.
        helper.setText(R.id.text_bangdingtianshu,"绑定天数:"+item.getBindDateTime()+"天");
        helper.setText(R.id.text_fanyong,"返佣:"+item.getSuperAgentIncomeTotal()+"元");
        helper.setText(R.id.text_xiaofei,"消费："+item.getConsumeTotal()+"元");
        helper.setText(R.id.text_shouyi,"收益："+item.getIncomeTotal()+"元");
    }
}
