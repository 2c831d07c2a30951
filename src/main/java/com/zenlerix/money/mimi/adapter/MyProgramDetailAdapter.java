/*
 * Binds each applicant (ApplyUserBean) of an activity to a row showing the avatar, nickname,
 * application time, VIP and verification badges, and a contact area whose visibility depends on
 * sex. The avatar, report and contact views are registered as child clicks and routed to the
 * hosting screen by view id. convert runs for every recycled row, so the badges are set visible or
 * gone explicitly each time.
 */
package com.zenlerix.money.mimi.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.ApplyUserBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

import view.VipTagView;

public class MyProgramDetailAdapter extends BaseQuickAdapter<ApplyUserBean, BaseViewHolder> {

    public MyProgramDetailAdapter(@Nullable List<ApplyUserBean> data) {
        super(R.layout.fragment_my_progrram_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyUserBean item) {
        // The avatar is loaded only when a path exists; otherwise the recycled view's image is
        // cleared.
        if (item != null && item.getAvatar()!=null && !TextUtils.isEmpty(item.getAvatar().getHdImgPath())) {
            ImageLoader.load(mContext, item.getAvatar().getHdImgPath(), helper.getView(R.id.icon));
        } else {
            ImageLoader.load(mContext, (String) null, helper.getView(R.id.icon));
        }

        helper.addOnClickListener(R.id.icon);
        helper.addOnClickListener(R.id.jubao);//举报
        helper.addOnClickListener(R.id.lianxi);//联系

        // The null check above covers only the avatar. From here on item is dereferenced directly,
        // and vip, goddessAuth and userSex must be non-null for equals.
        helper.setText(R.id.nickName, item.getNickName());
        helper.setText(R.id.time, item.getApplyTimeString());//申请时间
        if (item.getVip().equals("1")) {
            helper.getView(R.id.viptag).setVisibility(View.VISIBLE);
            VipTagView vipTagView = helper.getView(R.id.viptag);
            vipTagView.setVipLevel(Integer.parseInt(item.getVipLevel()));

        } else {

            helper.getView(R.id.viptag).setVisibility(View.GONE);
        }//判断赋值是否是女神
        if (item.getGoddessAuth().equals("1")) {
            helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.nvshen, R.mipmap.nvshen);

        } else {//不是女神再判断是不是真人，1是真人
            if (item.getRealPersonAuth() == 1) {
                helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.nvshen, R.mipmap.zhenren);
            } else {
                helper.getView(R.id.nvshen).setVisibility(View.GONE);
            }
        }
        //判断性别
        if(item.getUserSex().equals("F")){
            // The contact area is shown for "F" and hidden for "M". Any other value leaves the
            // recycled view's previous visibility unchanged.
            helper.setGone(R.id.relative_lianxi,true);
        }else  if(item.getUserSex().equals("M")) {
            helper.setGone(R.id.relative_lianxi,false);
        }



    }
}
