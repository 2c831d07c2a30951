/*
 * Supplies banner pages from ActivityBannerBean items to the com.youth.banner BannerAdapter.
 * onCreateHolder builds one rounded, centre-cropped image view per page in code, with no layout
 * file. onBindView then loads the bean's banner image path into that view through ImageLoader.
 */
package com.zenlerix.money.mimi.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerix.money.mimi.bean.ActivityBannerBean;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<ActivityBannerBean, ImageAdapter.BannerViewHolder> {
    public ImageAdapter(List<ActivityBannerBean> data) {
        super(data);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RoundedImageView imageView = new RoundedImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 16 dp of left and right padding is turned into pixels with SystemUtil.dp2px, insetting
        // the image from the page edges while the view itself still fills the page.
        imageView.setPadding(SystemUtil.dp2px(16),0,SystemUtil.dp2px(16),0);
        imageView.setCornerRadius(8);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, ActivityBannerBean data, int position, int size) {
        // Binding reads getBannerAtt().getHdImgPath(), so each banner bean needs a non-null
        // attachment.
        ImageLoader.load(holder.imageView.getContext(),data.getBannerAtt().getHdImgPath(), holder.imageView);
    }

    /**
     * The holder keeps a typed reference to the page's image view, so onBindView can load into it
     * without casting itemView.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
