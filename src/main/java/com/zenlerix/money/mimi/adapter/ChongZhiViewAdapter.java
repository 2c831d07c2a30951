/*
 * Binds each ChongZhiBean as a selectable tile that shows its count as the price text, with a
 * border drawable chosen by isCheck.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.ChongZhiBean;

import java.util.List;

public class ChongZhiViewAdapter extends BaseQuickAdapter<ChongZhiBean,BaseViewHolder> {
    public ChongZhiViewAdapter(@Nullable List<ChongZhiBean> data) {
        super(R.layout.item_chong_zhi_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChongZhiBean item) {
        // Both branches set the background because holders are reused. Taps on root only reach the
        // child click listener, so the owner must update isCheck and refresh the list to move the
        // highlight.
        if(item.isCheck()){
            helper.setBackgroundRes(R.id.root,R.drawable.radia_16_line_9b35ff);
        }else {
            helper.setBackgroundRes(R.id.root,R.drawable.radia_16_line_dddddd);
        }
        helper.addOnClickListener(R.id.root);
        helper.setText(R.id.price, item.getCount());
    }
}
