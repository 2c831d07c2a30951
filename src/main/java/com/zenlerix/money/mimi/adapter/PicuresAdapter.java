/*
 * Binds PicturesBean entries in a drag-enabled grid (BaseItemDraggableAdapter) to cells showing
 * the image, a self marker and an overlay chosen by the destroy-after-reading and red-envelope
 * flags. Glide loads the image first, and the plain branch loads it again through ImageLoader. The
 * row is a child click target. The video mark is set once more after the branches, so its final
 * state depends only on type.
 */
package com.zenlerix.money.mimi.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.PicturesBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public class PicuresAdapter extends BaseItemDraggableAdapter<PicturesBean, BaseViewHolder> {

    public PicuresAdapter(@Nullable List<PicturesBean> data) {
        super(R.layout.item_pictures_item_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PicturesBean item) {
    
        // The image is loaded unblurred for every cell, whatever the overlay flags are.
        Glide.with(mContext).load(item.getImgPath()).into((ImageView) helper.getView(R.id.img2));
        helper.addOnClickListener(R.id.root);
        if(item.getIsSelf()==1){//是自己
            helper.setGone(R.id.benren, true);
        }else{
            helper.setGone(R.id.benren, false);
        }
       

        String destroyByRead = item.getDestroyByRead();
        String redEnvelope = item.getRedEnvelope();

        // Each branch makes one of the three overlays visible and hides the other two, so a
        // recycled cell shows only its own overlay. The final branch hides all three.
        if ("1".equals(destroyByRead) && redEnvelope.equals("0")) {//开启阅后即焚，未开启红包

            helper.setGone(R.id.honbao, false);
            helper.setGone(R.id.hongbaoyuehoujifen, false);
            helper.setGone(R.id.yuehoufen, true);

        } else if ("0".equals(destroyByRead) && redEnvelope.equals("1")) {
            helper.setGone(R.id.yuehoufen, false);
            helper.setGone(R.id.hongbaoyuehoujifen, false);

            helper.setGone(R.id.honbao, true);

            if(item.getType()==1){//图片
                helper.setImageResource(R.id.fufei, R.mipmap.fufeizhaopian);

            }else{//视频
                helper.setImageResource(R.id.fufei, R.mipmap.yuehoujifenshipin);

            }
        } else if ("1".equals(destroyByRead) && redEnvelope.equals("1")) {
            helper.setGone(R.id.yuehoufen, false);
            helper.setGone(R.id.honbao, false);
            helper.setGone(R.id.hongbaoyuehoujifen, true);

            if(item.getType()==1){//图片
                helper.setGone(R.id.shipin, false);

                helper.setImageResource(R.id.hongbaofen, R.mipmap.yuehouqifenhongbao);

            }else{
                helper.setGone(R.id.shipin, true);
                helper.setImageResource(R.id.hongbaofen, R.mipmap.yuehoujifenshipin);
            }
        } else {//未开启阅后即焚，未开启红包
            helper.setGone(R.id.yuehoufen, false);
            helper.setGone(R.id.honbao, false);
            helper.setGone(R.id.hongbaoyuehoujifen, false);
            ImageLoader.load(mContext,item.getImgPath(),helper.getView(R.id.img2));

        }

        //判断是否是视频，
        if(item.getType()==1){//图片
            // This final check overrides the shipin visibility set in the both-flags branch, so
            // the video mark always follows type: 1 hides it and any other value shows it.
            helper.setGone(R.id.shipin, false);

        }else{//视频
            helper.setGone(R.id.shipin, true);

        }

    }


}
