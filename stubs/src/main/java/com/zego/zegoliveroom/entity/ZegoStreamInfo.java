// Stand-in for com.zego.zegoliveroom.entity.ZegoStreamInfo of the Zego LiveRoom SDK (not served here).
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String streamID;
}
