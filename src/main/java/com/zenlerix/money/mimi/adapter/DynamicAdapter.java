/*
 * Binds each DynamicBean of a feed to an activity_dynamic_item row. The row shows the avatar,
 * nickname, VIP and goddess badges, time, text, like count and like icon, plus a nested
 * three-column grid of the item's photos. Taps on the root, jubaoS and myzan views are registered
 * as child clicks for the host's OnItemChildClickListener. Photo taps are handled here: they open
 * DynamiacPictureDetailActivity with the photo list and the tapped index.
 */
package com.zenlerix.money.mimi.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.DynamiacPictureDetailActivity;
import com.zenlerix.money.mimi.bean.DynamicBean;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.io.Serializable;
import java.util.List;

import view.VipTagView;

public class DynamicAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {
    public DynamicAdapter(@Nullable List<DynamicBean> data) {
        super(R.layout.activity_dynamic_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicBean item) {
        ImageLoader.load(mContext,item.getAvatar().getHdImgPath(), helper.getView(R.id.icon));
        helper.addOnClickListener(R.id.root);
        helper.addOnClickListener(R.id.jubaoS);
        helper.setText(R.id.nickName,item.getNickName());
        // Each flag is compared by calling equals on the bean's value against "1", so getVip,
        // getGoddessAuth and getHasLike must not return null. For a VIP item, getVipLevel must
        // parse as an int: "3" gives level 3, while a non-numeric value throws
        // NumberFormatException during binding.
        if (item.getVip().equals("1")){
            helper.getView(R.id.viptag).setVisibility(View.VISIBLE);
            ((VipTagView)helper.getView(R.id.viptag)).setVipLevel(Integer.parseInt(item.getVipLevel()));
        }else {
            helper.getView(R.id.viptag).setVisibility(View.GONE);
        }
        if (item.getGoddessAuth().equals("1")){
            helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.nvshen).setVisibility(View.GONE);
        }
        helper.setText(R.id.time,item.getTimeDistance());
        helper.setText(R.id.content,item.getDescription());
        helper.setText(R.id.zan,item.getLikedTotal());
        // The like icon picks between two mipmaps on getHasLike alone; the count beside it is
        // shown as the raw string from getLikedTotal.
        if (item.getHasLike().equals("1")){
            helper.setImageResource(R.id.myzan,R.mipmap.huodongzan);
        }else {
            helper.setImageResource(R.id.myzan,R.mipmap.morenzan);
        }

        // A fresh GridLayoutManager and GridViewAdapter are made on every bind, so a recycled row
        // is rebuilt from the current item's photos and never keeps the previous item's grid.
        RecyclerView recyclerView = helper.getView(R.id.photo);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        GridViewAdapter photoAdapter = new GridViewAdapter(item.getMomentsPhotoBeans());
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, DynamiacPictureDetailActivity.class);
                intent.putExtra("position",position);
                // The whole photo list of the nested adapter is sent, cast to Serializable,
                // together with the tapped position, so the detail screen can start at that photo.
                intent.putExtra("data",(Serializable)adapter.getData());
                mContext.startActivity(intent);
            }
        });
        recyclerView.setAdapter(photoAdapter);
        // This registration sits after the grid setup but works the same as the root and jubaoS
        // ones above: a myzan tap reaches the host as a child click for this row.
        helper.addOnClickListener(R.id.myzan);


    }

}
