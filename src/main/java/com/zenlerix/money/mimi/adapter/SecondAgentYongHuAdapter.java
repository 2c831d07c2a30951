/*
 * Fills one layout_item_agent_bg1 row per InviteUserListBean with nickname, avatar and four
 * labelled figures. The avatar goes into R.id.image, and the income figure comes from
 * getIncomeTotal. Taps on relative_click go to the host's child-click listener.
 */
package com.zenlerix.money.mimi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.InviteUserListBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class SecondAgentYongHuAdapter extends BaseQuickAdapter<InviteUserListBean, BaseViewHolder> {

    public SecondAgentYongHuAdapter(List<InviteUserListBean>  list) {
        super(R.layout.layout_item_agent_bg1,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteUserListBean  item) {

        helper.addOnClickListener(R.id.relative_click);

       helper.setText(R.id.text_nick_name,item.getNickName());

        ImageView icon = helper.getView(R.id.image);
        // getAvatar() is dereferenced without a check, so every bean needs a non-null avatar
        // object.
        ImageLoader.load(mContext,item.getAvatar().getHdImgPath(),icon);

        // Plain concatenation, so 3 bound days becomes 绑定天数:3天.
        helper.setText(R.id.text_bangdingtianshu,"绑定天数:"+item.getBindDateTime()+"天");
        helper.setText(R.id.text_fanyong,"返佣:"+item.getSuperAgentIncomeTotal()+"元");
        helper.setText(R.id.text_xiaofei,"消费："+item.getConsumeTotal()+"元");
        helper.setText(R.id.text_shouyi,"收益："+item.getIncomeTotal()+"元");
    }
}
