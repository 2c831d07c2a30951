/*
 * Feeds a banner of drawable resource ids: each page inflates banner_item_view and shows one id as
 * its image. The Context passed to the constructor is kept for inflating pages.
 */
package com.zenlerix.money.mimi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlerix.money.mimi.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class QuanYiDetailAdapter extends BannerAdapter<Integer, QuanYiDetailAdapter.BannerViewHolder> {
    private Context mContext;

    public QuanYiDetailAdapter(List<Integer> mDatas, Context context) {
        super(mDatas);
        mContext = context;
    }

    //此方法用于初始化BannerViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.banner_item_view, parent, false));
    }


    @Override
    public void onBindView(BannerViewHolder holder, Integer data, int position, int size) {
        // data is a resource id, so it is set directly without an image loader. It must be a valid
        // drawable id, or setImageResource throws Resources.NotFoundException.
        holder.imageView.setImageResource(data);

    }


    /**
     * Holds the page's ImageView, looked up once when the holder is created, so binds don't repeat
     * findViewById.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;


        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
        }

    }

}
