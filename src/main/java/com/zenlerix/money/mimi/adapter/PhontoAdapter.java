/*
 * Binds the photo and video entries of a user profile to grid cells, choosing an overlay from two
 * flags: destroy-after-reading and red envelope. Each cell first hides the more-counter and the
 * video mark and loads a blurred image; a branch may then replace that image with the sharp one or
 * a destroyed placeholder. setTotalCount supplies a full photo list, used to show a "+N" counter
 * on the third cell when it holds more than three entries. It must be called before any cell
 * binds, since convert reads its size unguarded.
 */
package com.zenlerix.money.mimi.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.UserDetailBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

public  class PhontoAdapter extends BaseQuickAdapter<UserDetailBean.PhotoListBean, BaseViewHolder> {

    /**
     * This list is separate from the adapter's own data and is read only for its size.
     */
    private List<UserDetailBean.PhotoListBean> totalS;
    public PhontoAdapter(@Nullable List<UserDetailBean.PhotoListBean> data) {
        super(R.layout.activity_phone_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetailBean.PhotoListBean item) {

        // These are reset first because the more overlay is turned on for only one position below;
        // without the reset a recycled cell would keep the counter.
        helper.setGone(R.id.more,false);
        helper.setGone(R.id.shipin,false);

        // The blurred image is the default. Only the claimed branch and the plain branch reload it
        // sharp, so locked content stays blurred.
        ImageLoader.loadBlurTransform(mContext,item.getImgPath(),helper.getView(R.id.img2));
        String destroyByRead =item.getDestroyByRead();
        String redEnvelope = item.getRedEnvelope();

        // destroyByRead is compared constant-first, so it may be null, but redEnvelope.equals
        // requires a non-null red-envelope flag.
        if("1".equals(destroyByRead) && redEnvelope.equals("0")) {//开启阅后即焚，未开启红包
            helper.setGone(R.id.honbao,false);
            helper.setGone(R.id.hongbaoyuehoujifen,false);

            if(item.getDestroyByReadStatus().equals("1")){//已查看过图片，显示已销毁
                helper.setGone(R.id.yuehoufen,false);
                ImageLoader.load(mContext,R.mipmap.havadestroy,helper.getView(R.id.img2));
            }else{
                helper.setGone(R.id.yuehoufen,true);
                //判断是图片还是视频
                if(item.getType()==1){//图片
                    helper.setGone(R.id.shipin,false);

                }else{//视频
                    helper.setGone(R.id.shipin,true);

                }


            }

        } else if("0".equals(destroyByRead) && redEnvelope.equals("1")) {
            helper.setGone(R.id.yuehoufen,false);
            helper.setGone(R.id.hongbaoyuehoujifen,false);

            if(item.getRedEnvelopeStatus().equals("0")){//开启红包，未领取
                helper.setGone(R.id.honbao,true);
                if(item.getType()==1){//图片
                    helper.setImageResource(R.id.fufei,R.mipmap.fufeizhaopian);
                }else{//视频
                    helper.setImageResource(R.id.fufei,R.mipmap.yuehoujifenshipin);
                }
            }else{//开启红包，已领取
                helper.setGone(R.id.honbao,false);
                //判断是否是视频，
                if(item.getType()==1){//图片
                    helper.setGone(R.id.shipin,false);

                }else{//视频
                    helper.setGone(R.id.shipin,true);

                }
                ImageLoader.load(mContext,item.getImgPath(),helper.getView(R.id.img2));

            }



        } else if("1".equals(destroyByRead) && redEnvelope.equals("1")) {
            helper.setGone(R.id.yuehoufen,false);
            helper.setGone(R.id.honbao,false);
            if(item.getDestroyByReadStatus().equals("1")){//已查看过图片，显示已销毁
                helper.setGone(R.id.hongbaoyuehoujifen,false);
                ImageLoader.load(mContext,R.mipmap.havadestroy,helper.getView(R.id.img2));

            }else{
                helper.setGone(R.id.hongbaoyuehoujifen,true);
                if(item.getType()==1){
                    helper.setGone(R.id.shipin,false);
                    helper.setImageResource(R.id.hongbaofen,R.mipmap.yuehouqifenhongbao);
                }else{
                    helper.setGone(R.id.shipin,true);
                    helper.setImageResource(R.id.hongbaofen,R.mipmap.yuehoujifenshipin);
                }
            }




        }else{//未开启阅后即焚，未开启红包

            helper.setGone(R.id.yuehoufen,false);
            helper.setGone(R.id.honbao,false);
            helper.setGone(R.id.hongbaoyuehoujifen,false);
            ImageLoader.load(mContext,item.getImgPath(),helper.getView(R.id.img2));

            //判断是否是视频，
            if(item.getType()==1){//图片
                helper.setGone(R.id.shipin,false);
            }else{//视频
                helper.setGone(R.id.shipin,true);

            }

        }


        // This applies when the list holds more than three photos and this is the third cell
        // (position 2). For example, five photos gives 5-1-2, shown as "+2".
        if(totalS.size()>3 && helper.getLayoutPosition()==2){
            helper.setGone(R.id.more,true);
            helper.setText(R.id.shengnum,"+"+(totalS.size()-1-helper.getLayoutPosition()));
        }
        // The row click is registered only when an image path exists.
        if (!TextUtils.isEmpty(item.getImgPath())) {
            helper.addOnClickListener(R.id.root);
        }

    }


    public  void setTotalCount(List<UserDetailBean.PhotoListBean> totalS){
        this.totalS=totalS;
    }

}
