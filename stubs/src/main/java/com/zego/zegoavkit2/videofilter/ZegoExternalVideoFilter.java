// Stand-in for com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter of the Zego LiveRoom SDK (not served here): no engine takes the factory.
package com.zego.zegoavkit2.videofilter;

public class ZegoExternalVideoFilter {
    public static boolean setVideoFilterFactory(ZegoVideoFilterFactory factory, int channel) {
        return false;
    }
}
