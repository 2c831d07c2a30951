/*
 * Shows PriceListBean options, each with an icon from getResId, a price and a tappable liwuRott
 * container. The container gets the slect_liwu background only while the bean is checked.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.PriceListBean;

import java.util.List;

public class SelectLiwuAdapter extends BaseQuickAdapter<PriceListBean, BaseViewHolder> {

    public SelectLiwuAdapter(@Nullable List<PriceListBean> data) {
        super(R.layout.item_liwu_select_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceListBean item) {


        if (item.isCheck()) {

            helper.setBackgroundRes(R.id.liwuRott, R.drawable.slect_liwu);
        } else {
            // A resource id of 0 clears the background, so an unselected row has no frame, even
            // after recycling from a selected one.
            helper.setBackgroundRes(R.id.liwuRott, 0);


        }
        helper.setImageResource(R.id.liwuICon, item.getResId());
        helper.addOnClickListener(R.id.liwuRott);
        helper.setText(R.id.price, item.getCurrentPrice());
    }
}
