/*
 * Each of the three state overrides first runs the base state handler and then forwards the event
 * to the PlayInterface; when no interface is set, the events are dropped.
 */
package com.zenlerix.money.mimi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

/**
 * JzvdStd that tells a PlayInterface when playback starts, fails or completes. thumbImageView is
 * the player's poster image (the name older JiaoZi versions used).
 */
public class MyJzvdStd extends JzvdStd {
    public ImageView thumbImageView;
    /**
     * Stays null until setPlayInterface is called.
     */
    private PlayInterface mPlayInterface;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Points at the base class's poster view after super.init has run, so callers reach the
        // same ImageView under either name.
        thumbImageView = posterImageView;
    }

    public void setPlayInterface(PlayInterface playInterface) {
        mPlayInterface = playInterface;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mPlayInterface != null) mPlayInterface.start();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (mPlayInterface != null) mPlayInterface.playError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mPlayInterface != null) mPlayInterface.playComplete();
    }
}
