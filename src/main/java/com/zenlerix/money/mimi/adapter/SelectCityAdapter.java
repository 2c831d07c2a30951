/*
 * Shows CommonApiBean region names as tappable city labels, with the selected one coloured #9B35FF
 * and the rest #ff333333. The city text view is itself the child-click target.
 */
package com.zenlerix.money.mimi.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.CommonApiBean;

import java.util.List;

public class SelectCityAdapter extends BaseQuickAdapter<CommonApiBean, BaseViewHolder> {

    public SelectCityAdapter(@Nullable List<CommonApiBean> data) {
        super(R.layout.push_select_city_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonApiBean item) {
        helper.addOnClickListener(R.id.city);
        helper.setText(R.id.city, item.getRegionName());
        // Both branches set a colour, so a recycled row drops the previous item's highlight.
        if (item.isCheck()) {

            helper.setTextColor(R.id.city, Color.parseColor("#9B35FF"));
        } else {

            helper.setTextColor(R.id.city, Color.parseColor("#ff333333"));


        }
    }
}
