/*
 * Wraps a native face tracker. The constructor builds a frame, a processor, a result holder and a
 * parameter set, and loadResourcesOnce feeds a bundled model asset to the processor. detectFace
 * fills the frame, runs the processor and keeps the faces it returns. The accessors read the faces
 * from the latest detectFace call and flip their coordinates using the width and height given to
 * that call.
 */
package com.dalrerio;

import android.content.Context;
import android.util.Log;

import com.galleza.windmoon.TraceClassLoader;

import java.io.IOException;
import java.io.InputStream;

public class FaceDetect {
    static {
        TraceClassLoader.enterMethod(119896);
        // The other com.dalrerio classes shown have no loader of their own, so this class must be
        // loaded before any of them is constructed.
        System.loadLibrary("df0c8f");
        TraceClassLoader.exitMethod(119896);
    }
    
    private boolean mIsLoadResources = false;

    private int mWidth;
    private int mHeight;

    private FaceInfo[] mFaces = null;
    private Frame mFrame = null;
    private FaceProcessor mProcessor = null;
    private FaceProcessorInfo mInfo = null;
    private FaceProcessorParams mParams = null;

    public FaceDetect() {
        TraceClassLoader.enterMethod(119879);
        mFrame = new Frame();
        mProcessor = new FaceProcessor();
        mInfo = new FaceProcessorInfo();
        mParams = new FaceProcessorParams();
        TraceClassLoader.exitMethod(119879);
    }

    public boolean isLoadResources() {
        return mIsLoadResources;
    }
    
    public boolean loadResourcesOnce(Context context) {
        TraceClassLoader.enterMethod(119882);
        if (!mIsLoadResources) {
            Log.e("eagle", "initEagle");
            // If the context, its application context or the asset manager is null, the method
            // returns false without changing any state, so a later call can try again.
            if (context == null
                    || context.getApplicationContext() == null
                    || context.getApplicationContext().getAssets() == null) {
                TraceClassLoader.exitMethod(119882);
                return mIsLoadResources;
            }

            try {
                // read model file
                InputStream is = context.getApplicationContext().getAssets()
                        .open("slim-320.face_alignment.bin");
                byte[] image = new byte[is.available()];
                is.read(image);
                is.close();

                // Stable mode is switched on whenever loading runs, so enableStableMode(false)
                // called before this method is overridden and has to be called afterwards to take
                // effect.
                mParams.setStableFlag(true);

                mProcessor.load_model_buffer(image);

                mIsLoadResources = true;
            } catch (IOException e) {
                e.printStackTrace();
                mIsLoadResources = false;
            }
        }
        boolean isLoadResources = mIsLoadResources;
        TraceClassLoader.exitMethod(119882);
        return isLoadResources;
    }

    public void enableStableMode(boolean enabled) {
        TraceClassLoader.enterMethod(119884);
        mParams.setStableFlag(enabled);
        TraceClassLoader.exitMethod(119884);
    }

    public void setFaceRotate(int rotate) {
        TraceClassLoader.enterMethod(119885);
        mParams.setFaceRotate(rotate);
        TraceClassLoader.exitMethod(119885);
    }

    public void setIsMirrored(boolean isMirrored) {// 镜像翻转
        TraceClassLoader.enterMethod(119887);
        mParams.setMirrored(isMirrored);
        TraceClassLoader.exitMethod(119887);
    }

    public void setScreenRotate(int rotate) {
        TraceClassLoader.enterMethod(119888);
        // The stored angle is 360 minus the argument, so 90 becomes 270 and 0 becomes 360 rather
        // than 0.
        mParams.setScreenRotate(360 - rotate);
        TraceClassLoader.exitMethod(119888);
    }

    public void detectFace(int width, int height, int colorType, byte[] data) {
        TraceClassLoader.enterMethod(119890);
        try {
            mWidth = width;
            mHeight = height;

            // fill video frame data
            mFrame.setFrameData(data);

            // fill video frame configuration
            mFrame.setFrameWidth(mWidth);
            mFrame.setFrameHeight(mHeight);
            mFrame.setFrameColorType(colorType);
            // The row step is the width itself, so rows in data are treated as packed with no
            // padding between them.
            mFrame.setFrameStep(mWidth);

            // process
            mParams.setMaxFaces(5);
            mProcessor.process(mFrame, mParams, mInfo);
            mFaces = mInfo.get_multi_faces();
        } catch (Exception e) {
            // On an exception, mFaces still holds the previous frame's faces while mWidth and
            // mHeight already hold the new size.
            Log.e("facedetect","Exception detectFace:"+e.getMessage());
        }
        TraceClassLoader.exitMethod(119890);
    }

    public int faceCount() {
        // Gives 0 before any detection and when the native call returned null.
        if (null != mFaces) {
            return mFaces.length;
        }
        return 0;
    }

    /**
     * idx must be below faceCount() and pt counts coordinate pairs; the second value of the pair
     * is subtracted from the width and the first from the height, e.g. width 640, height 480 and
     * pair (100, 200) give {440, 380}.
     */
    public float[] point(int idx, int pt) {
        return new float[] { mWidth - mFaces[idx].face_pts_[pt * 2 + 1],
                mHeight - mFaces[idx].face_pts_[pt * 2] };
    }

    /**
     * Both box corners use the same swap and flip as point, giving {w-b[1], h-b[0], w-b[3],
     * h-b[2]}.
     */
    public float[] faceBox(int idx) {
        return new float[] { mWidth - mFaces[idx].face_box_[1],
                mHeight - mFaces[idx].face_box_[0],
                mWidth - mFaces[idx].face_box_[3],
                mHeight - mFaces[idx].face_box_[2] };
    }

    /**
     * Roll is shifted by 90, so a native value of 90 is reported as 0; yaw below is negated and
     * pitch is passed through unchanged.
     */
    public float roll(int idx) {
        return mFaces[idx].eulers_[2] - 90;
    }

    public float yaw(int idx) {
        return -mFaces[idx].eulers_[1];
    }

    public float pitch(int idx) {
        return mFaces[idx].eulers_[0];
    }

    public float eyeDistance(int idx) {
        return mFaces[idx].eye_distance_;
    }

}
