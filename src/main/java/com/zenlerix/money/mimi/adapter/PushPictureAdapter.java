/*
 * Binds the image slots of a post editor. Type 0 is the add-picture placeholder; any other type is
 * a chosen image loaded from its path, shown with a cancel button.
 */
package com.zenlerix.money.mimi.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.PushPictureBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class PushPictureAdapter extends BaseQuickAdapter<PushPictureBean,BaseViewHolder> {

    public PushPictureAdapter(@Nullable List<PushPictureBean> data) {
        super(R.layout.activity_push_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PushPictureBean item) {
        ImageView imageView = helper.getView(R.id.icon);
        ImageView cancel = helper.getView(R.id.cancel);

        // Only the placeholder branch registers a click on the icon.
        if (item.getType()==0) {
            imageView.setImageResource(R.mipmap.addpicture);
            cancel.setVisibility(View.GONE);
            helper.addOnClickListener(R.id.icon);
        } else {
            ImageLoader.load(mContext,item.getPath(),imageView);
            cancel.setVisibility(View.VISIBLE);

        }
        // The cancel view is registered for every slot, even while it is hidden.
        helper.addOnClickListener(R.id.cancel);

    }
}
