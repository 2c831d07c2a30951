package com.zenlerix.money.mimi.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.CommonApiBean;

import java.util.List;

/**
 * Right column of the "详情" filter dialog: the options of the category chosen on the left
 * (height, constellation or dating show); the checked one is drawn in the highlight colour.
 */
public class XiangQingRightAdapter extends BaseQuickAdapter<CommonApiBean, BaseViewHolder> {

    private int tag;

    public XiangQingRightAdapter(@Nullable List<CommonApiBean> data) {
        super(R.layout.home_xiang_qing_item, data);
    }

    /** Index of the category chosen in the left column. */
    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonApiBean item) {
        // A tap on the label goes to the owner's child-click listener.
        helper.addOnClickListener(R.id.city);
        // Category order differs between screens, so the option's own filled field names it.
        String text = item.getHeight();
        // An empty field means the option is not in that category. If all three are empty, the
        // label is blank.
        if (text.isEmpty()) text = item.getConstellation();
        if (text.isEmpty()) text = item.getDatingShow();
        helper.setText(R.id.city, text);
        // The colour is chosen at bind time, so changing check needs a notify before it shows.
        helper.setTextColor(R.id.city, Color.parseColor(item.isCheck() ? "#9B35FF" : "#ff333333"));
    }
}
