/*
 * Shows one moment's media: the HD image, or, for a video entry, a Jzvd player with a thumbnail
 * loaded by Glide. setNeedDate stores the bean both as a field and as a serialized argument, so a
 * recreated fragment can restore it in initEventAndData.
 */
package com.zenlerix.money.mimi.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.MomentsPhotoBean;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.view.MyJzvdStd;

/**
 * 图单独界面
 */
public class DynamicPictureDetailFragment extends BaseFragment {

    private MomentsPhotoBean dates;

    private MyJzvdStd mVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_picture_detail;
    }

    @Override
    protected void initEventAndData() {
        // The field is set only by setNeedDate. In a recreated fragment it is null, so the copy in
        // the arguments is used.
        if (dates == null) {
            dates = (MomentsPhotoBean) getArguments().getSerializable("dates");
        }
        ImageView img = mView.findViewById(R.id.img);
        ImageLoader.load(mContext, dates.getHdImgPath(), img);

        mVideoView = mView.findViewById(R.id.video);

        // A video flag of 1 hides the image and shows the player, using the HD path as the video
        // source and the thumbnail path as its cover.
        if (dates.getVideo() == 1) {
            mVideoView.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            Glide.with(this).load(dates.getThumbImgPath()).into(mVideoView.thumbImageView);
            mVideoView.setUp(dates.getHdImgPath(), null);
        }


    }


    public void setNeedDate(MomentsPhotoBean dates) {
        this.dates = dates;
        Bundle args = new Bundle();
        args.putSerializable("dates", dates);
        setArguments(args);
    }

    /**
     * The id is turned into a String by string concatenation.
     */
    public String getPictureId() {
        return dates.getId() + "";
    }

    /**
     * Jzvd.releaseAllVideos is static, so it stops every player, not only the one on this page.
     */
    public void setStatus() {
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases playback when the view goes away, so no video keeps running after the page is
        // gone.
        Jzvd.releaseAllVideos();
    }
}
