/*
 * Shows PicturesBean images, each loaded by Glide into R.id.icon. A marker in R.id.benren follows
 * the bean's isCheck flag, and taps on R.id.root are reported to the host's child-click listener.
 */
package com.zenlerix.money.mimi.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.PicturesBean;

import java.util.List;

public class RedPicuresAdapter extends BaseQuickAdapter<PicturesBean, BaseViewHolder> {

    public RedPicuresAdapter(@Nullable List<PicturesBean> data) {
        super(R.layout.item_red_pictures_item_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PicturesBean item) {

        Glide.with(mContext).load(item.getImgPath()).into((ImageView) helper.getView(R.id.icon));

        helper.addOnClickListener(R.id.root);


        // Both branches set an image, so a recycled row never keeps the previous item's marker:
        // checked shows gouxuan and unchecked shows circle_ffffff.
        if (item.isCheck()) {

            helper.setImageResource(R.id.benren, R.mipmap.gouxuan);

        } else {
            helper.setImageResource(R.id.benren, R.drawable.circle_ffffff);


        }
        helper.addOnClickListener(R.id.root);


    }
}
