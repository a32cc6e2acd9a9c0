// Stand-in for com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback of the Zego LiveRoom SDK (not served here).
package com.zego.zegoavkit2.videorender;

import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;

public interface IZegoVideoRenderCallback {
    void onVideoRenderCallback(VideoFrame frame, VideoPixelFormat format, String streamId);

    void setFlipMode(String streamId, int flipMode);

    void setRotation(String streamId, int rotation);
}
