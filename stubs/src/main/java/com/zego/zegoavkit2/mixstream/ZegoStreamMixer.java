// Stand-in for com.zego.zegoavkit2.mixstream.ZegoStreamMixer of the Zego LiveRoom SDK (not served here): no mixing service.
package com.zego.zegoavkit2.mixstream;

public class ZegoStreamMixer {
    public boolean mixStream(ZegoCompleteMixStreamInfo info, int seq) {
        return false;
    }
}
