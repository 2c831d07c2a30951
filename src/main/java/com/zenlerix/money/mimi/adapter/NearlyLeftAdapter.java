/*
 * Binds each region (NearlyBean) in the left list to a text item showing its name, purple when
 * isSelect() is true and dark grey otherwise. Taps on the text are reported as child clicks with
 * its view id. The highlight changes only when the adapter rebinds after the bean's flag changes.
 */
package com.zenlerix.money.mimi.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.NearlyBean;

import java.util.List;

public class NearlyLeftAdapter extends BaseQuickAdapter<NearlyBean, BaseViewHolder> {
    public NearlyLeftAdapter(@Nullable List<NearlyBean> data) {
        super(R.layout.nearly_left_item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, NearlyBean item) {
        helper.addOnClickListener(R.id.sheng);
        helper.setText(R.id.sheng,item.getRegionName());
        TextView textView=helper.getView(R.id.sheng);

        if(item.isSelect()){
            textView.setTextColor(Color.parseColor("#9B35FF"));

        }else{
            textView.setTextColor(Color.parseColor("#ff333333"));

        }

    }


}
