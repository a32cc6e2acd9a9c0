/*
 * Factory that the Zego SDK calls to build a VideoFilterGlTexture2dDemo filter. It keeps each
 * setting in its own field, so a filter built later by create starts from the latest values. Each
 * setter stores its value and, if a filter exists, forwards the value at once. destroy drops the
 * reference, after which setters only store. Settings therefore carry over when the filter is
 * rebuilt, whether they were made before or after create.
 */
package com.quavatro.meelivevideo.zego;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;
import com.zego.zegoliveroom.ZegoLiveRoom;

public class VideoFilterFactoryDemo extends ZegoVideoFilterFactory {
    /**
     * The filter from the last create, or null before create and after destroy; setters check it
     * to decide between forwarding and only storing.
     */
    private VideoFilterGlTexture2dDemo mFilter = null;
    /**
     * Room given to each new filter and, in picture mode, used by create to turn preview mirroring
     * off.
     */
    private ZegoLiveRoom stroreZegoRoom;

    private boolean isAudioMute = false;

    private boolean isSendPic = false;
    private String picPath = null;
    private String picPathHL = null;

    private boolean mEnBeauty = false;
    private boolean isFourVideo = false;
    /**
     * Beauty and face-shape values start at 0 and are passed to each new filter as given, with no
     * range check here.
     */
    private float mSkin = 0;
    private float mSmooth = 0;
    private float mWhiten = 0;

    private float mLargeEye = 0;
    private float mShrinkFace = 0;
    private float mShrinkJaw = 0;
    private float mThinNose = 0;
    private float mMouth = 0;
    private float mLittleFace = 0;
    private float mChin = 0;
    private float mNarrowFace = 0;

    /**
     * Null until loadFilter is called; create passes it to the filter even when it is null.
     */
    private String mFilterPath = null;

    private String mStickerPath = null;
    private boolean mStickerFlag = false;

    // Creates the filter and applies the stored settings to it
    @Override
    public ZegoVideoFilter create() {
        // Builds a new filter on every call, and the field then points to the newest one, so
        // setters reach only that one.
        mFilter = new VideoFilterGlTexture2dDemo();
        if(stroreZegoRoom != null) {
            mFilter.setZegoLiveRoom(stroreZegoRoom);
        }
        mFilter.setIsPublishAudioMute(isAudioMute);

        // Picture mode is forwarded only when it is on; preview mirroring is turned off on the
        // stored room here, and nothing in this class turns it back on.
        if(isSendPic){
            mFilter.setSendPic(isSendPic, picPath, picPathHL);
            if(stroreZegoRoom != null) {
                stroreZegoRoom.enablePreviewMirror(false);
            }
        }

        mFilter.enableBeauty(mEnBeauty);
        mFilter.setFourVideo(isFourVideo);
        mFilter.setBeautyParams(mSkin, mSmooth, mWhiten);
        mFilter.setFaceParams(mLargeEye, mShrinkFace, mShrinkJaw, mThinNose, mMouth, mLittleFace, mChin, mNarrowFace);
        mFilter.loadFilter(mFilterPath);
        mFilter.setFaceSticker(mStickerPath, mStickerFlag);

        return mFilter;
    }

    // Drops the reference to the created filter
    @Override
    public void destroy(ZegoVideoFilter filter) {
        // The argument is not compared with mFilter, so destroying any filter clears the reference
        // to the current one.
        mFilter = null;
    }

    public void setAudioMute(boolean isAudioMute){
        this.isAudioMute = isAudioMute;
        if(mFilter != null) {
            mFilter.setIsPublishAudioMute(isAudioMute);
        }
    }

    public void setParamBeauty(int index, float value)
    {
        SDKToolkit.INKELOGE("ljc", "do zego setParamBeauty mFilter= " + mFilter);
        if(mFilter != null)
        {
            SDKToolkit.INKELOGE("ljc", "do zego set Param Beauty");
        }
    }

    public void setParamFaceReshape(int index, float value)
    {
        SDKToolkit.INKELOGE("ljc", "do zego setParamFaceReshape mFilter= " + mFilter);
        if(mFilter != null)
        {SDKToolkit.INKELOGE("ljc", "do zego set Param setParamFaceReshape");
        }
    }

    /**
     * Unlike create, this forwards to a live filter even when isSendPic is false, and it leaves
     * preview mirroring as it is.
     */
    public void setSendPicture(boolean isSendPic, String picPath, String picPathHL){
        this.isSendPic = isSendPic;
        this.picPath = picPath;
        this.picPathHL = picPathHL;
        if(mFilter != null){
            mFilter.setSendPic(isSendPic, picPath, picPathHL);
        }
    }
    //enable beauty
    public void enableBeauty(boolean enBeauty)
    {
        mEnBeauty = enBeauty;
        if(mFilter != null)
        {
            mFilter.enableBeauty(enBeauty);
        }
    }
//beauty
    public void setBeautyParams(float skin, float smooth, float whiten)
    {
        mSkin = skin;
        mSmooth = smooth;
        mWhiten = whiten;

        if(mFilter != null) {
            mFilter.setBeautyParams(skin, smooth, whiten);
        }
    }

    public void setFaceSticker(String stickerPath, boolean build)
    {
        mStickerPath = stickerPath;
        // build is stored as the sticker flag so that create can pass it to a new filter.
        mStickerFlag = build;
        if(mFilter != null) {
            mFilter.setFaceSticker(mStickerPath, build);
        }
    }

    //charming slim face
    public void setFaceParams(float largeEye, float shrinkFace, float shrinkJaw, float thinNose, float mouth, float littleFace, float chin, float narrowFace)
    {
        mLargeEye = largeEye;
        mShrinkFace = shrinkFace;
        mShrinkJaw = shrinkJaw;
        mThinNose = thinNose;
        mMouth = mouth;
        mLittleFace = littleFace;
        mChin = chin;
        mNarrowFace = narrowFace;

        if(mFilter != null) {
            mFilter.setFaceParams(largeEye, shrinkFace, shrinkJaw, thinNose, mouth, littleFace, chin, narrowFace);
        }
    }
    //load filter
    public void loadFilter(String filterPath)
    {
        mFilterPath = filterPath;
        SDKToolkit.INKELOGE("ljc", "do zego Demo loadFilter mFilter= " + mFilterPath);
        if(mFilter != null)
        {
            mFilter.loadFilter(filterPath);
        }
    }



//four video
    public void setFourVideo(boolean bFour)
    {
        isFourVideo = bFour;
        if(mFilter != null)
        {
            mFilter.setFourVideo(bFour);
        }
    }

    /**
     * A room set after create reaches the live filter, but the mirroring change that create makes
     * in picture mode is not repeated here.
     */
    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        stroreZegoRoom = zegoLiveRoom;
        if(mFilter != null) {
            mFilter.setZegoLiveRoom(zegoLiveRoom);
        }

    }
}
