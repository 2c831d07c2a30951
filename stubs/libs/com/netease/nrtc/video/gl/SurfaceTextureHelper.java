// Stand-in for NetEase nrtc's SurfaceTextureHelper: the app only declares a field of this type.
package com.netease.nrtc.video.gl;

public class SurfaceTextureHelper {
}
