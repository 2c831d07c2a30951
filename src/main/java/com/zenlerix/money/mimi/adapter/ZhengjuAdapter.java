package com.zenlerix.money.mimi.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.ReasonBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

/**
 * Evidence picture grid (as PushPictureAdapter): type 0 is the add-picture cell, whose icon
 * click opens the picker; other types show the chosen picture.
 */
public class ZhengjuAdapter extends BaseQuickAdapter<ReasonBean, BaseViewHolder> {

    public ZhengjuAdapter(@Nullable List<ReasonBean> data) {
        // Shares its item layout with PushPictureAdapter, including the cancel mark hidden below.
        super(R.layout.activity_push_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReasonBean item) {
        ImageView imageView = helper.getView(R.id.icon);
        // The callers open the picker for any child click and have no remove action, so the
        // cancel mark stays hidden and only the add cell reports clicks.
        helper.getView(R.id.cancel).setVisibility(View.GONE);
        if (item.getType() == 0) {
            // The add cell shows the static add icon, never a loaded picture.
            imageView.setImageResource(R.mipmap.addpicture);
            helper.addOnClickListener(R.id.icon);
        } else {
            // Picture cells load from the stored path and register no click.
            ImageLoader.load(mContext, item.getPath(), imageView);
        }
    }
}
