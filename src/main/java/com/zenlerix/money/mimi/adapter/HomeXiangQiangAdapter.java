/*
 * Renders each CommonApiBean as a text item showing getCategray and registers that text as a
 * child-click target. The item's check flag alone decides its colour, so the highlight follows
 * whatever isCheck values the beans hold when the list is bound.
 */
package com.zenlerix.money.mimi.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.CommonApiBean;

import java.util.List;

public class HomeXiangQiangAdapter extends BaseQuickAdapter<CommonApiBean, BaseViewHolder> {
    public HomeXiangQiangAdapter(@Nullable List<CommonApiBean> data) {
        super(R.layout.home_xiang_qing_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonApiBean item) {
        helper.addOnClickListener(R.id.city);
        helper.setText(R.id.city, item.getCategray());
        if (item.isCheck()) {
            // A checked item is drawn in purple (#9B35FF); an unchecked one is reset to dark grey
            // so a recycled row does not keep an old highlight.
            helper.setTextColor(R.id.city, Color.parseColor("#9B35FF"));
        } else {
            helper.setTextColor(R.id.city, Color.parseColor("#ff333333"));
        }

    }
}
