/*
 * Lists ReasonBean report reasons by title and forwards taps on the rott container to the host's
 * child-click listener.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.ReasonBean;

import java.util.List;

public class LiyouAdapter extends BaseQuickAdapter<ReasonBean, BaseViewHolder> {
    public LiyouAdapter(@Nullable List<ReasonBean> data) {
        super(R.layout.report_liyou_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReasonBean item) {
        helper.setText(R.id.title,item.getTitle());
        // The check view is VISIBLE only for a bean whose isCheck is true and GONE otherwise, so
        // how many rows show a mark depends entirely on the flags in the list.
        if (item.isCheck()){
            helper.setGone(R.id.check,true);

        }else {
            helper.setGone(R.id.check,false);

        }
        helper.addOnClickListener(R.id.rott);
    }
}
