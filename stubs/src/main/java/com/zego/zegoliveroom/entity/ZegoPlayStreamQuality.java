// Stand-in for com.zego.zegoliveroom.entity.ZegoPlayStreamQuality of the Zego LiveRoom SDK (not served here).
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public int quality;
    public double vnetFps;
    public double vkbps;
    public double akbps;
    public int rtt;
    public int pktLostRate;
    public int peerToPeerDelay;
}
