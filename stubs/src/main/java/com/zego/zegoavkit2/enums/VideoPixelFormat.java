// Stand-in for com.zego.zegoavkit2.enums.VideoPixelFormat of the Zego LiveRoom SDK (not served here).
package com.zego.zegoavkit2.enums;

public enum VideoPixelFormat {
    PIXEL_FORMAT_RGBA32
}
