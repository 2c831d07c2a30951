/*
 * Offers static Glide shortcuts for loading a URL or a drawable resource into an ImageView, plus a
 * blurred variant built on BlurTransformation.
 */
package com.zenlerix.money.mimi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerix.money.mimi.view.BlurTransformation;

/**
 * Glide image loading used across the app.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    /** Loads the picture blurred (for locked photos). */
    public static void loadBlurTransform(Context context, String url, ImageView view) {
        // Radius 25 with sampling 3 blurs a copy shrunk to a third of each side. For example,
        // 300×300 becomes 100×100 before three box passes.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, 25, 3)))
                .into(view);
    }
}
