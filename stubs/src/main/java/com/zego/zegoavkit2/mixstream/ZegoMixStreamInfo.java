// Stand-in for com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo of the Zego LiveRoom SDK (not served here):
// one input stream of a mix and where it is placed in the output.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamInfo {
    public String streamID;
    public int top;
    public int left;
    public int bottom;
    public int right;
}
