/*
 * Holds one set of video encoder settings: size, frame rate, a kbps bitrate, an interval in
 * seconds and three Bwe bitrates. setParam fills them all at once and marks the object enabled
 * through the inherited setEnableStatus.
 */
package com.quavatro.meelivevideo.device_adapt;

import com.galleza.windmoon.removeOnDestinationChangedListener;

public class VideoEncParams extends OptParamBase {
    public int mWidth=0, mHeight=0, mFps=0;
    public int mBitrate_kbps = 0, mIIntervalSec = 0;
    public int mBweInitBitRate=0,mBweMinBitRate=0,mBweMaxBitRate=0;
    /**
     * Scales the stored kbps value by 1024, so 800 gives 819200. Values above 2097151 overflow
     * int.
     */
    public int getBitrate(){
        return mBitrate_kbps*1024;
    }
    
    /**
     * Stores the values exactly as given, with no range checks and no check that the Bwe minimum
     * is below the maximum. Unlike getBitrate, the Bwe values are not scaled.
     */
    public void setParam(int width, int height, int fps, int bitRate, int iIntervalSec, int initbitrate,int minbitrate,int maxbitrate){
		removeOnDestinationChangedListener.kM(104118);
        setEnableStatus(true);
        mWidth = width;
        mHeight = height;
        mFps = fps;
        mBitrate_kbps = bitRate;
        mIIntervalSec = iIntervalSec;
        mBweInitBitRate = initbitrate;
        mBweMinBitRate = minbitrate;
        mBweMaxBitRate = maxbitrate;
		removeOnDestinationChangedListener.K0$XI(104118);
    }
}
