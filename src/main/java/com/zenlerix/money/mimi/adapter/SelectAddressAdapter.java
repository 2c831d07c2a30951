/*
 * Lists HuoDongSelectBean entries as a name and an address line, with a check view shown only for
 * the selected entry. Taps on rott are reported to the host's child-click listener.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.HuoDongSelectBean;

import java.util.List;

public class SelectAddressAdapter extends BaseQuickAdapter<HuoDongSelectBean, BaseViewHolder> {

    public SelectAddressAdapter(@Nullable List<HuoDongSelectBean> data) {
        super(R.layout.huo_dong_select_address_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuoDongSelectBean item) {

        helper.setText(R.id.name, item.getName());

        helper.setText(R.id.address, item.getAddress());

        helper.addOnClickListener(R.id.rott);


        // In this library setGone(id, true) means VISIBLE and false means GONE, so only the
        // checked row shows the mark and unchecked rows give up its space.
        if (item.isCheck()) {

            helper.setGone(R.id.check, true);
        } else {
            helper.setGone(R.id.check, false);

        }
        helper.addOnClickListener(R.id.rott);

    }
}
