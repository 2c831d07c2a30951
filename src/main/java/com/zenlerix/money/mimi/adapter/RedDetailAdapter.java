/*
 * Shows one activity_red_detail_item row per SendRedBean, with avatar, nickname, amount and
 * creation time. The time is shown exactly as the bean's string. The base class is the library's
 * draggable adapter.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.SendRedBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class RedDetailAdapter extends BaseItemDraggableAdapter<SendRedBean, BaseViewHolder> {

    public RedDetailAdapter(@Nullable List<SendRedBean> data) {
        super(R.layout.activity_red_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendRedBean item) {

        ImageLoader.load(mContext, item.getHeadPic(), helper.getView(R.id.icon));
        helper.setText(R.id.nickName, item.getNickName());
        // The amount is concatenated before 元, so an amount of 2.5 reads 2.5元.
        helper.setText(R.id.togo, item.getAmount() + "元");
        helper.setText(R.id.time, item.getCreateTime());

    }
}
