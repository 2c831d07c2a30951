/*
 * Binds each PayPriceBean of a payment dialog to a row with a checked or unchecked marker, plus an
 * icon and title chosen by payment type. The whole row is registered as a child click target, so
 * the dialog handles selection by view id and rebinds to move the marker.
 */
package com.zenlerix.money.mimi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.PayPriceBean;

import java.util.List;

public class PayDialogAdapter extends BaseQuickAdapter<PayPriceBean, BaseViewHolder> {
    public PayDialogAdapter(@Nullable List<PayPriceBean> data) {
        super(R.layout.pay_dialog_rv_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayPriceBean item) {
        helper.addOnClickListener(R.id.root);
        if(item.isCheck()){
            helper.setImageResource(R.id.select,R.mipmap.xuanzevip);

        }else{
            helper.setImageResource(R.id.select,R.mipmap.weixuanzevip);

        }

        //根据支付类型判断
        if(item.getType()==1){//微信
            // Types 1, 2 and 4 each have their own icon and title. Any other value, including 3 or
            // 0, falls through to the last branch.
            helper.setImageResource(R.id.img,R.mipmap.weixin);
            helper.setText(R.id.title,"微信支付");

        }else if(item.getType()==2){//支付宝
            helper.setImageResource(R.id.img,R.mipmap.zhifubao);
            helper.setText(R.id.title,"支付宝支付");
        }else if(item.getType()==4){//金币
            helper.setImageResource(R.id.img,R.mipmap.jinbi);
            helper.setText(R.id.title,"现金支付");

        } else{//水晶
            helper.setImageResource(R.id.img,R.mipmap.shuijing);
            helper.setText(R.id.title,"水晶支付");

        }





    }

}
