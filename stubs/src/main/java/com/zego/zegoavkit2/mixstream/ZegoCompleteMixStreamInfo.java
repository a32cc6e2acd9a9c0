// Stand-in for com.zego.zegoavkit2.mixstream.ZegoCompleteMixStreamInfo of the Zego LiveRoom SDK (not served here).
package com.zego.zegoavkit2.mixstream;

public class ZegoCompleteMixStreamInfo {
    public int outputFps;
    public int outputWidth;
    public int outputHeight;
    public boolean outputIsUrl;
    public int outputBitrate;
    public String outputStreamId;
    public ZegoMixStreamInfo[] inputStreamList = new ZegoMixStreamInfo[0];
}
