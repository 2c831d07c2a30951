/*
 * Shows CommonApiBean entries by getExpectPartner as tappable titles, coloured #9B35FF when
 * checked and #ff333333 otherwise. The title view is the child-click target reported to the host.
 */
package com.zenlerix.money.mimi.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.CommonApiBean;

import java.util.List;

public class SelectTypeAdapter extends BaseQuickAdapter<CommonApiBean, BaseViewHolder> {

    public SelectTypeAdapter(@Nullable List<CommonApiBean> data) {
        super(R.layout.push_select_type_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonApiBean item) {
        helper.setText(R.id.title, item.getExpectPartner());

        helper.addOnClickListener(R.id.title);
        // Setting the colour in both branches resets rows that were recycled from a selected item.
        if (item.isCheck()) {

            helper.setTextColor(R.id.title, Color.parseColor("#9B35FF"));
        } else {

            helper.setTextColor(R.id.title, Color.parseColor("#ff333333"));


        }
    }
}
