// Stand-in for com.zego.zegoliveroom.constants.ZegoAvConfig of the Zego LiveRoom SDK (not served here).
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    public ZegoAvConfig(int level) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setVideoCaptureResolution(int width, int height) {
    }

    public void setVideoEncodeResolution(int width, int height) {
    }

    public void setVideoFPS(int fps) {
    }
}
