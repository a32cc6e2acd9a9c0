// Stand-in for com.zego.zegoavkit2.videorender.ZegoExternalVideoRender of the Zego LiveRoom SDK (not served here): no engine renders anything.
package com.zego.zegoavkit2.videorender;

public class ZegoExternalVideoRender {
    public static void setVideoRenderType(VideoRenderType type) {
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback callback) {
    }
}
