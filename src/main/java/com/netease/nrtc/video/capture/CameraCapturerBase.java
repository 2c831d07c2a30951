/*
 * Abstract base for camera capturers that holds the texture-capture and mirroring flags fixed at
 * construction, plus the context, surface-texture helper and listeners that subclasses use. It
 * also declares the callback interfaces and error kinds through which start, stop, switch and
 * failure events are reported.
 */
package com.netease.nrtc.video.capture;

import android.content.Context;
import android.graphics.Rect;

import com.netease.nrtc.sdk.video.CameraVideoCapturer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public abstract class CameraCapturerBase extends CameraVideoCapturer {
    /**
     * Final, so a capturer cannot change texture mode or mirroring after construction.
     */
    protected final boolean captureToTexture;
    protected final boolean mirrored;
    protected Context context;
    protected SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Null until setListeners is called.
     */
    protected EventCallbacks callbacks;
    protected ReportListener reportListener;

    public interface RegionCallback {
        void onRegionChanged(Rect rect);
    }

    public interface CapturerEventListener {
        void onStarted();

        void onError(ErrorType errorType, String message);
    }

    /**
     * Passed to CapturerEventListener.onError together with a message.
     */
    public enum ErrorType {
        ERROR,
        FREEZE,
        NO_CAMERA2,
        LOW_PERFORMANCE,
        DISCONNECTED
    }

    public interface ReportListener {
        void onMessage(String msg);

        void onStateChanged(boolean connected);
    }

    public interface EventCallbacks {
        void onStart();

        void onStartFailed(String msg);

        void onStop();

        void onStopFailed(String msg);

        void onSwitchFailed(String msg);
    }

    public interface ListenerSetter {
        void setEventListener(CapturerEventListener capturerEventListener);
    }

    public CameraCapturerBase(boolean captureToTexture, boolean mirrored) {
        this.mirrored = mirrored;
        this.captureToTexture = captureToTexture;
    }

    /**
     * Replaces both references at once, so passing null for either clears it.
     */
    public void setListeners(EventCallbacks callbacks, ReportListener reportListener) {
        this.callbacks = callbacks;
        this.reportListener = reportListener;
    }

    /**
     * Empty, so subclasses with nothing to release inherit a no-op.
     */
    @Override
    public void dispose() {
    }
}
