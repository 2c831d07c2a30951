/*
 * Binds each DynamicBean as a moment row with an avatar, nickname, badges, time, text, like state
 * and a three-column photo grid. Clicks on root, icon, jubao and myzan go to the item-child click
 * listener that the adapter's owner sets. Taps inside the photo grid are handled here and open the
 * picture detail screen.
 */
package com.zenlerix.money.mimi.adapter;

import android.content.Intent;
import android.graphics.Color;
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

public class AcitivtyDynamicAdapter extends BaseQuickAdapter<DynamicBean,BaseViewHolder> {
    public AcitivtyDynamicAdapter(@Nullable List<DynamicBean> data) {
        super(R.layout.activity_dongtai_dynamic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicBean item) {
        // getAvatar must be non-null, as the image path is read from it directly.
        ImageLoader.load(mContext,item.getAvatar().getHdImgPath(), helper.getView(R.id.icon));
        helper.addOnClickListener(R.id.root);
        helper.addOnClickListener(R.id.icon);
        helper.addOnClickListener(R.id.jubao);
        helper.setText(R.id.nickName, item.getNickName());
        if(item.getVip().equals("1")){
            helper.getView(R.id.viptag).setVisibility(View.VISIBLE);
            ((VipTagView)helper.getView(R.id.viptag)).setVipLevel(Integer.parseInt(item.getVipLevel()));
        }else {
            helper.getView(R.id.viptag).setVisibility(View.GONE);
        }
        // Only the goddess flag is shown here. As in DynamicAdapter, the real-person flag is
        // not checked.
        if(item.getGoddessAuth().equals("1")){
            helper.getView(R.id.nvshen).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.nvshen).setVisibility(View.GONE);
        }

        helper.setText(R.id.time, item.getTimeDistance());
        helper.setText(R.id.content, item.getDescription());
                    helper.setText(R.id.zan, item.getLikedTotal());

                    // Liked and unliked rows each get their own icon and count colour. Both
                    // branches set both values because view holders are reused and would otherwise
                    // keep another row's like state.
                    if(item.getHasLike().equals("1")){
                        helper.setImageResource(R.id.myzan,R.mipmap.huodngyizan);
                        helper.setTextColor(R.id.zan,Color.parseColor("#ED34F0"));
                    }else {
                        helper.setImageResource(R.id.myzan,R.mipmap.huodognzan);
                        helper.setTextColor(R.id.zan,Color.parseColor("#8E7DAF"));
                    }
                    RecyclerView photo=helper.getView(R.id.photo);
                    // A new layout manager and GridViewAdapter are made on each bind, so a reused
                    // holder always shows the current item's photos, three per row.
                    photo.setLayoutManager(new GridLayoutManager(mContext,3));
                    GridViewAdapter adapter=new GridViewAdapter(item.getMomentsPhotoBeans());
                    adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // The detail screen receives the tapped index as "position" and the
                            // grid's whole list as "data". The cast needs that list to be
                            // Serializable at runtime, or it throws ClassCastException.
                            Intent intent=new Intent(mContext, DynamiacPictureDetailActivity.class);
                            intent.putExtra("position",position);
                            intent.putExtra("data", (Serializable) adapter.getData());
                            mContext.startActivity(intent);
                        }
                    });
                    photo.setAdapter(adapter);
                    helper.addOnClickListener(R.id.myzan);

    }
}
