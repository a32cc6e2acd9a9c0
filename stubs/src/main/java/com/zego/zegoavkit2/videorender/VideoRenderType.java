// Stand-in for com.zego.zegoavkit2.videorender.VideoRenderType of the Zego LiveRoom SDK (not served here).
package com.zego.zegoavkit2.videorender;

public enum VideoRenderType {
    VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB
}
