// Stand-in for com.zego.zegoavkit2.entities.VideoFrame of the Zego LiveRoom SDK (not served here).
package com.zego.zegoavkit2.entities;

import java.nio.ByteBuffer;

public class VideoFrame {
    public ByteBuffer[] byteBuffers;
    public int width;
    public int height;
}
