/*
 * Binds each MomentsPhotoBean to a grid cell that loads its HD image and registers the image as a
 * child-click target. A play badge is shown for video entries; DynamicAdapter uses this adapter
 * for the photo grid inside each feed row.
 */
package com.zenlerix.money.mimi.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.MomentsPhotoBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class GridViewAdapter extends BaseQuickAdapter<MomentsPhotoBean, BaseViewHolder> {
    public GridViewAdapter(@Nullable List<MomentsPhotoBean> data) {
        super(R.layout.item_gridview_item_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsPhotoBean item) {
        ImageLoader.load(mContext,item.getHdImgPath(), helper.getView(R.id.icon));
        helper.addOnClickListener(R.id.icon);
        // A getVideo value of 1 makes image_bofang VISIBLE and 0 makes it GONE; no other value
        // changes the badge.
        if (item.getVideo() == 1){
            helper.getView(R.id.image_bofang).setVisibility(View.VISIBLE);
        }else if (item.getVideo() == 0){
            helper.getView(R.id.image_bofang).setVisibility(View.GONE);
        }
    }
}
