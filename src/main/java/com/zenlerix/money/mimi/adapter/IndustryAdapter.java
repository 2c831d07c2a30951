/*
 * Shows each CommonApiBean's industry name as a text item, registers the text as a child-click
 * target, and colours it by the bean's check flag.
 */
package com.zenlerix.money.mimi.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.CommonApiBean;

import java.util.List;

public class IndustryAdapter extends BaseQuickAdapter<CommonApiBean, BaseViewHolder> {
    public IndustryAdapter(@Nullable List<CommonApiBean> data) {
        super(R.layout.fragment_activity_insudtry_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonApiBean item) {
        helper.setText(R.id.name,item.getIndustryName());
        helper.addOnClickListener(R.id.name);
        if (item.isCheck()) {
            // A checked item is drawn in purple (#9B35FF). The else branch sets dark grey
            // explicitly, so a recycled row always drops a previous highlight.
            helper.setTextColor(R.id.name, Color.parseColor("#9B35FF"));
        } else {
            helper.setTextColor(R.id.name, Color.parseColor("#ff333333"));
        }
    }
}
