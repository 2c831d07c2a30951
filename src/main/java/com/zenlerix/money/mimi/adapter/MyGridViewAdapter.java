/*
 * Builds grid cells from GridViewBean entries, each with a name label and an icon, and registers
 * relative_click as the child-click target.
 */
package com.zenlerix.money.mimi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.GridViewBean;

import java.util.List;

public class MyGridViewAdapter extends BaseQuickAdapter<GridViewBean, BaseViewHolder> {
    public MyGridViewAdapter(List<GridViewBean> data) {
        super(R.layout.item_girdview_bg,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GridViewBean item) {
        helper.setText(R.id.text_name,item.getName());
        // getRes is applied as a resource id for the icon's background rather than as its image
        // source, so it must be a valid drawable resource id.
        helper.setBackgroundRes(R.id.image_icon,item.getRes());
        helper.addOnClickListener(R.id.relative_click);
    }
}
