/*
 * Lists VipJiaGeBean plans, each with a name, current price and struck-through original price. A
 * selection icon follows isCheck, and taps on root are reported to the host's child-click
 * listener.
 */
package com.zenlerix.money.mimi.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.VipJiaGeBean;

import java.util.List;

public class VipJiageAdapter extends BaseQuickAdapter<VipJiaGeBean, BaseViewHolder> {

    public VipJiageAdapter(@Nullable List<VipJiaGeBean> data) {
        super(R.layout.vip_jia_ge_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipJiaGeBean item) {


        // Both branches set an icon, so recycled rows always show the current item's state.
        if (item.isCheck()) {
            helper.setImageResource(R.id.xuanze, R.mipmap.xuanzevip);

        } else {
            helper.setImageResource(R.id.xuanze, R.mipmap.weixuanzevip);

        }

        helper.setText(R.id.month, item.getPayName());
        // The price gets a ¥ prefix by concatenation, so 68 shows as ¥68.
        helper.setText(R.id.price, "¥" + item.getCurrentPrice());
        helper.addOnClickListener(R.id.root);

        TextView huaxian = helper.getView(R.id.huaxian);
        // setPaintFlags replaces the view's whole flag set, leaving only strike-through and
        // anti-aliasing on the original price.
        huaxian.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Prefixing "" always turns the value into a String before setText, whatever its type.
        huaxian.setText("" + item.getOriginalPrice());
    }
}
