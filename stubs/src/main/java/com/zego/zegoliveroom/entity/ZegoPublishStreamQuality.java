// Stand-in for com.zego.zegoliveroom.entity.ZegoPublishStreamQuality of the Zego LiveRoom SDK (not served here).
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
    public int quality;
    public double vnetFps;
    public double vkbps;
    public double akbps;
    public int rtt;
    public int pktLostRate;
}
