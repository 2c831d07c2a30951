// Stand-in for NetEase nrtc's CameraVideoCapturer: the base the app's CameraCapturerBase extends.
package com.netease.nrtc.sdk.video;

public abstract class CameraVideoCapturer {
    public CameraVideoCapturer() {
    }

    /** Releases the capturer; this base holds nothing. */
    public void dispose() {
    }
}
