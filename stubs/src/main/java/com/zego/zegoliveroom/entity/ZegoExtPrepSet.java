// Stand-in for com.zego.zegoliveroom.entity.ZegoExtPrepSet of the Zego LiveRoom SDK (not served here).
package com.zego.zegoliveroom.entity;

public class ZegoExtPrepSet {
    public boolean encode;
    public int sampleRate;
    public int channel;
    public int samples;
}
