/*
 * Binds each DianZanBean as a user row with an avatar, nickname, viptag and nvshen badges, and a
 * tag flow. Taps on root go to the item-child click listener that the adapter's owner sets.
 */
package com.zenlerix.money.mimi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.DianZanBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.List;

import view.FlowLayout;
import view.TagAdapter;
import view.TagFlowLayout;
import view.VipTagView;

public class DianZanAdapter extends BaseQuickAdapter<DianZanBean, BaseViewHolder> {
    public DianZanAdapter(@Nullable List<DianZanBean> data) {
        super(R.layout.fragment_dian_zan_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DianZanBean item) {
        helper.addOnClickListener(R.id.root);
        ImageLoader.load(mContext,item.getAvatar().getHdImgPath(),helper.getView(R.id.icon));
        helper.setText(R.id.nickName,item.getNickName());
        // The flags here are ints, so the vip, goddess and real-person checks compare with 1, and
        // the VIP level is passed without parsing, unlike the adapters that read string flags.
        if(item.getVip()==1){
            helper.getView(R.id.viptag).setVisibility(View.VISIBLE);
            ((VipTagView)helper.getView(R.id.viptag)).setVipLevel(item.getVipLevel());
        }else {
            helper.getView(R.id.viptag).setVisibility(View.GONE);
        }
        // The goddess icon takes priority over the real-person icon. With neither flag the view is
        // GONE, so a reused holder loses a previous row's icon.
        if(item.getGoddessAuth()==1){
            helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.nvshen,R.mipmap.nvshen);
        }else {
            if (item.getRealPersonAuth()==1) {
                helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.nvshen, R.mipmap.zhenren);
            } else {
                helper.getView(R.id.nvshen).setVisibility(View.GONE);
            }
        }
        TagFlowLayout mFlowLayout = helper.getView(R.id.tagFlow);
        // Each bind attaches a new TagAdapter built from getTagList. It inflates one TextView per
        // tag and does not attach it to the flow layout, since attach is false.
        mFlowLayout.setAdapter(new TagAdapter<String>(item.getTagList()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.activity_my_fragment_tag,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }
}
