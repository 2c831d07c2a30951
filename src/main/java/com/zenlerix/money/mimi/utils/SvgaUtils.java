package com.zenlerix.money.mimi.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Gift animation in the gift dialog. Without an SVGA player the gift picture (the drawable named
 * like the gift's pinyin, else a stock star) fades and grows in, stays, fades out, and then the
 * dialog is dismissed.
 */
public class SvgaUtils {

    private final Activity activity;
    private final SVGAImageView imageView;
    private final Dialog dialog;
    private ValueAnimator animator;

    public SvgaUtils(Activity activity, SVGAImageView imageView, Dialog dialog) {
        this.activity = activity;
        this.imageView = imageView;
        this.dialog = dialog;
    }

    public void initAnimator() {
        // 0..1 grows in, 1..2 holds, 2..3 fades out.
        animator = ValueAnimator.ofFloat(0f, 3f);
        animator.setDuration(2000);
        animator.addUpdateListener(a -> {
            float v = (float) a.getAnimatedValue();
            float grow = Math.min(v, 1f);
            imageView.setScaleX(0.5f + grow / 2);
            imageView.setScaleY(0.5f + grow / 2);
            imageView.setAlpha(v <= 2f ? grow : 3f - v);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
            }
        });
    }

    public void startAnimator(String svgaName) {
        int resId = activity.getResources().getIdentifier(svgaName, "drawable", activity.getPackageName());
        imageView.setImageResource(resId != 0 ? resId : android.R.drawable.btn_star_big_on);
        animator.start();
    }
}
