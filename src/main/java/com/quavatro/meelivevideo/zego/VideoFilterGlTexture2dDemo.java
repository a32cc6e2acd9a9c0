/*
 * Applies beauty, face-reshape, filter and sticker effects to each camera texture, or replaces the
 * texture with a chosen still picture, before passing it on to the Zego client. allocateAndStart
 * stores the client, copies resource files and loads the face-alignment model. The first normal
 * frame then creates the readback framebuffer, the drawer, the pixel buffers and the native effect
 * handle. For each frame, onProcessCallback either draws the picture (plus a highlight picture
 * while the capture level is above 10), or reads the texture back as RGBA, converts it to YUV for
 * face detection, and feeds the faces and parameters to the native effect. Setters only store
 * values and raise change flags, which the render thread consumes on the next frame;
 * stopAndDeAllocate releases GL and native resources and ends the audio-level polling loop.
 */
package com.quavatro.meelivevideo.zego;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.dalrerio.FaceInfo;
import com.dalrerio.FaceProcessor;
import com.dalrerio.FaceProcessorInfo;
import com.dalrerio.FaceProcessorParams;
import com.dalrerio.Frame;
import com.galleza.windmoon.CommonDialog;
import com.galleza.windmoon.GlTextureDrawer;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.TextureHelper;
import com.quavatro.inke.effects.EffectsNative;
import com.quavatro.inke.effects.FrameFaceNative;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.IKCVAssetsHelper;
import com.quavatro.meelivevideo.YUVTools;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Texture-mode Zego filter that also receives native effect events through IKCVEffectsListener;
 * all per-frame work runs on the thread that calls onProcessCallback, which holds this object's
 * lock for the whole frame.
 */
public class VideoFilterGlTexture2dDemo extends ZegoVideoFilter implements IKCVEffectsListener {

    private Client mClient = null;
    protected ZegoLiveRoom mCurZegoLiveRoom = null;
    /**
     * When true, every frame is replaced by the send picture and all face detection and effect
     * work is skipped.
     */
    private boolean mIsSendPic = false;
    /**
     * Path last loaded into sendPicTexId; a frame reloads only when mSendPicPath is a different
     * reference, and stopAndDeAllocate clears this so the next session reloads.
     */
    private String mPreSendPicPath;
    private String mSendPicPath;
    private String mSendHLPicPath; //高光大图
    /**
     * GL texture ids of the loaded pictures, -1 when none is loaded; each is released before a
     * reload and in stopAndDeAllocate.
     */
    private int sendPicTexId = -1;
    private int sendHLPicTexId = -1;
    private GlTextureDrawer mDrawer = null;
    /**
     * Rebuilt on each picture reload to fit the picture to the frame's aspect ratio, while
     * mTexHLMatrix is only ever reset to identity, so the highlight picture covers the whole
     * frame.
     */
    private final float[] mTexMatrix = new float[16];
    private final float[] mTexHLMatrix = new float[16];
    /**
     * Each vertex pairs with the TEXCOORD entry at the same index: clip (1,1) maps to texture
     * (1,1) and (-1,-1) to (0,0), so the quad neither flips nor mirrors.
     */
    private static final float[] VERTICES = {
            1f, 1f,
            -1f, 1f,
            1f, -1f,
            -1f, -1f};
    private static final float[] TEXCOORD = {
            1f, 1f,
            0.0f, 1f,
            1f, 0f,
            0f, 0f,
    };
    /**
     * Set to identity in the constructor and never changed, so the final draw of the effect output
     * applies no transform.
     */
    private final float[] mTexDisplayMatrix = new float[16];
    /**
     * Runs the audio-level polling loop; because it has a single thread, a new loop starts only
     * after the previous one has ended.
     */
    private ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Written by the polling thread every 300 ms and read on every picture frame to decide whether
     * the highlight picture is drawn.
     */
    private float mCurAudioLevel = 0.0f;
    /**
     * Keeps the polling loop alive; setSendPic starts a loop only while this is false, and
     * stopAndDeAllocate clears it to end the loop.
     */
    private boolean needRefreshAudioLevel = false;
    private boolean isPublishAudioMute = false;

    /**
     * Framebuffer object used only to read textures back into memory; 0 means it has not been
     * created yet.
     */
    private int _frameBufferHandle = 0;

    //  美颜、美型
    private float mCurSmooth = 0.0f; //美颜
    private float mCurWhiten = 0.0f; //美白
    private float mCurLargeEye = 0.0f; //大眼
    private float mCurShrinkFace = 0.0f; //瘦脸
    private float mCurShrinkJaw = 0.0f; //下颌骨
    private float mCurThinNose = 0.0f; //瘦鼻
    private float mCurMouth = 0.0f; //嘴型
    private float mCurLittleFace = 0.0f; //小脸
    private float mCurChin = 0.0f; //下巴
    private float mCurNarrowFace = 0.0f; //窄脸

    private float mCurFilterValue = 0.0f; //滤镜

    /**
     * allocateAndStart sets this again, so the first normal frame of each session runs
     * onFirstRender with that frame's size.
     */
    private boolean isFirstRender = true;
    private boolean mEnBeauty = false;
    /**
     * Starts true and is set by every parameter setter and by allocateAndStart; processIkcvEffects
     * sends the full parameter JSON once and clears it, so parameters are pushed only after a
     * change.
     */
    private boolean mCurBeautyChanged = true;
    private boolean mIsFourVideo = false;
    /**
     * Becomes true once the face-alignment model has loaded. It stays true across sessions because
     * the processor object is kept, and it gates processEagle.
     */
    private boolean mIsLoadDetectResource = false;
    private boolean mGiftPathChanged = false;
    private boolean isFaceGift = false;
    private String giftPath = null;

    /**
     * Static, so it applies to every instance; it is read once when the effect is created
     * (reshape_enable) and on every frame to decide whether faces are detected.
     */
    private static boolean _isEnableFaceReshape = true;
    /**
     * Static record that the model and white image were copied to external files; the copy is
     * retried on each allocateAndStart until it succeeds, and the native effect is created only
     * when this is true.
     */
    private static boolean _isNEFilesLoadSucceed = false;
    /**
     * RGBA readback buffer of width*height*4 bytes; bufferData is its array copy and bufferYUV the
     * 4:2:0 result of width*height*3/2 bytes, so a 720x1280 frame needs 3,686,400 and 1,382,400
     * bytes.
     */
    private ByteBuffer buffer;
    private byte[] bufferYUV = null;
    private byte[] bufferData = null;

    //IKCVEffectNative property
    private int mEffectHandle = -1;
    /**
     * Effect id used when the native beauty effect is created; processIkcvEffects passes the same
     * value, 4003, as a literal.
     */
    private final int EFFECT_FACE_BEAUTY = 4003;
    /**
     * Identity matrix scaled by -1 on Y in onFirstRender, giving a vertical flip that is passed to
     * EffectsNative.process with every frame.
     */
    private float[] effectMat4 = new float[16];

    //EagleSDK
    private final int COUNT_DETECT_FACE_POINT = 106;
    /**
     * The face processor objects are created lazily in allocateAndStart and kept across sessions;
     * mEagleFaceProcessorInfo holds the faces from the latest process call, and processIkcvEffects
     * reads them from there.
     */
    private FaceProcessor mEagleFaceProcessor;
    private FaceProcessorInfo mEagleFaceProcessorInfo;
    private Frame mEagleFrame;
    private FaceProcessorParams mEagleFaceProcessorParams;
    private String mFilterPath = null;

    public VideoFilterGlTexture2dDemo() {
        super();
        MethodTrace.enter(107878);
        // Sets the display matrix once; no other code in this class changes it.
        Matrix.setIdentityM(mTexDisplayMatrix, 0);
        MethodTrace.exit(107878);
    }

    /**
     * Static setter that affects all instances. A change made after the effect is created alters
     * per-frame face detection but not the reshape_enable value already sent.
     */
    public static void enableFaceReshape(boolean enable) {
        MethodTrace.enter(107870);
        _isEnableFaceReshape = enable;
        SDKToolkit.INKELOGE("zs", "VideoFilterGLTex2D::enableFaceReshape: " + enable);
        MethodTrace.exit(107870);
    }

    /**
     * Reads one GL error flag, logs it in hex with the command label and returns true if there was
     * one. GL keeps any other pending flags for later calls, so a single call may not clear them
     * all.
     */
    public static boolean glCheckError(String command) {
        MethodTrace.enter(107871);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            SDKToolkit.INKELOGE("zs", command + ": glError 0x" + Integer.toHexString(error));
            MethodTrace.exit(107871);
            return true;
        }
        MethodTrace.exit(107871);
        return false;
    }

    @Override
    public void onInfoReport(String message) {
        MethodTrace.enter(107872);
        SDKToolkit.logCallback(message);
        MethodTrace.exit(107872);
    }

    /**
     * @fn initEagle
     * @brief 初始化 Eagle 人脸识别
     * @param width YUV 图像的宽
     * @param height YUV 图像的高
     * @return void
     */
    private void initEagle(int width, int height) {
        // Describes the frame to the detector: the row step equals the width, which matches the
        // width*height*3/2 layout of bufferYUV. The rotations stay 0 and results are mirrored and
        // stabilised. This needs the objects created in allocateAndStart and runs from
        // onFirstRender.
        MethodTrace.enter(107873);
        SDKToolkit.INKELOGE("zs", "VideoFilterGLTex2D::initEagle");
        mEagleFrame.setFrameWidth(width);
        mEagleFrame.setFrameHeight(height);
        mEagleFrame.setFrameStep(width);
        mEagleFrame.setFrameColorType(8);
        mEagleFaceProcessorParams.setFaceRotate(0);//init parameter
        mEagleFaceProcessorParams.setMirrored(true);
        mEagleFaceProcessorParams.setScreenRotate(0);
        mEagleFaceProcessorParams.setStableFlag(true);
        MethodTrace.exit(107873);
    }

    private void initIkcvEffect(int width, int height, boolean enableReshape) {
        MethodTrace.enter(107874);
        SDKToolkit.INKELOGE("zs", "VideoFilterGLTex2D::initNeptune");
        // Creates the native effect only while mEffectHandle is -1, so repeat calls within a
        // session do nothing; stopAndDeAllocate resets it to -1 so the next session creates a new
        // one. The init JSON points both the resource and temp paths at the copied resource folder
        // and passes enableReshape as 1 or 0.
        if (mEffectHandle == -1) {
            //init
            mEffectHandle = EffectsNative.init(this, "loadImage", width, height, SDKToolkit.getApplicationContext().getAssets());
            EffectsNative.setOutput(mEffectHandle, width, height, -1);
            //add listener
            EffectsNative.addListener(mEffectHandle, this, 0);
            //init filter
            String resourcePath = IKCVAssetsHelper.pathResource(SDKToolkit.getApplicationContext());
            String whiteImagePath = resourcePath + File.separator + "face_white.png";
            JSONObject json = new JSONObject();
            try {
                json.put("resource_path", resourcePath);
                json.put("temp_path", resourcePath);
                json.put("white_path", whiteImagePath);
                json.put("reshape_enable", enableReshape ? 1 : 0);
                String param = json.toString();
                EffectsNative.applyEffectParam(mEffectHandle, EFFECT_FACE_BEAUTY, true, param, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MethodTrace.exit(107874);
    }

    /**
     * Runs on the GL thread with the first normal frame's size. It allocates what the beauty path
     * needs: the readback framebuffer, the drawer (unless the picture path already made one), the
     * pixel buffers, the detector's frame description and the flip matrix. Buffers are sized once
     * per session; the native effect is created only if the resources were copied.
     */
    private void onFirstRender(int width, int height) {
        MethodTrace.enter(107875);
        if (_frameBufferHandle == 0) {
            int[] handle = new int[1];
            GLES20.glGenFramebuffers(1, handle, 0);
            _frameBufferHandle = handle[0];
        }
        if (mDrawer == null) {
            mDrawer = new GlTextureDrawer(VERTICES, TEXCOORD, false);
            mDrawer.allocateFramebuffers(width, height);
        }
        // Reallocated on every first render, replacing the buffers of any earlier session.
        buffer = ByteBuffer.allocate(width * height * 4);
        bufferData = new byte[buffer.capacity()];
        bufferYUV = new byte[width * height * 3 / 2];
        initEagle(width, height);
        Matrix.setIdentityM(effectMat4, 0);
        Matrix.scaleM(effectMat4, 0, 1, -1, 1);
        if (_isNEFilesLoadSucceed) {
            initIkcvEffect(width, height, _isEnableFaceReshape);
        } else {
            SDKToolkit.INKELOGE("zs", "VideoFilterGLTex2D NE files is not copy to cache!");
        }
        VideoFilterGlTexture2dDemo.glCheckError("VideoFilterGLTex2D::onFirstRender");
        SDKToolkit.INKELOGE("zs", "VideoFilterGLTex2D::onFirstRender");
        MethodTrace.exit(107875);
    }

    /**
     * @fn processEagle
     * @brief 调用人脸识别 SDK 处理 YUV 数据
     * @param w YUV 图像的宽
     * @param h YUV 图像的高
     * @return FaceInfo[]
     */
    private FaceInfo[] processEagle(int w, int h) {
        // Detects faces in the data last set on mEagleFrame and returns them, or returns null when
        // the model did not load. The result also stays in mEagleFaceProcessorInfo, which is what
        // processIkcvEffects uses.
        MethodTrace.enter(107876);
        if (mIsLoadDetectResource) {
            mEagleFaceProcessor.process(mEagleFrame, mEagleFaceProcessorParams, mEagleFaceProcessorInfo);
            FaceInfo[] faces = mEagleFaceProcessorInfo.get_multi_faces();
            MethodTrace.exit(107876);
            return faces;
        }
        MethodTrace.exit(107876);
        return null;
    }

    /**
     * Packs the latest detected faces into a native frame-face object, pushes pending parameter
     * and sticker changes, and returns the texture id that EffectsNative.process produces from
     * textureId. The face object is released right after updateFrameData, before processing runs.
     */
    private int processIkcvEffects(int textureId, int width, int height) {
        MethodTrace.enter(107877);
        int faceData = FrameFaceNative.newFrameFaceData(System.currentTimeMillis());
        if (null != mEagleFaceProcessorInfo) {
            FaceInfo[] _info = mEagleFaceProcessorInfo.get_multi_faces();
            if (null != _info) {
                int faceCount = _info.length;
                for (int i = 0; i < faceCount; i++) {
                    FaceInfo faceInfo = _info[i];
                    // Each face carries 106 interleaved (x, y) points in face_pts_, so the array
                    // holds 212 floats.
                    float[] points = new float[COUNT_DETECT_FACE_POINT * 2];
                    for (int x = 0; x < COUNT_DETECT_FACE_POINT; x++) {
                        // Points are mirrored on both axes: with width 720, x=100 becomes 620;
                        // with height 1280, y=200 becomes 1080.
                        points[x * 2] = width - faceInfo.face_pts_[x * 2];
                        points[x * 2 + 1] = height - faceInfo.face_pts_[x * 2 + 1];
                    }
                    // The Euler angles are reordered and offset: index 2 minus 180 comes first,
                    // index 1 second, and the negated index 0 plus 6 third, so eulers_[0]=10 gives
                    // -4.
                    float eulerX = faceInfo.eulers_[2] - 180;
                    float eulerY = faceInfo.eulers_[1];
                    float[] euler = new float[]{eulerX, eulerY, 0 - faceInfo.eulers_[0] + 6};
                    FrameFaceNative.addFace(faceData, i, points, euler, faceInfo.eye_distance_);
                }
            }
        }

        EffectsNative.updateFrameData(mEffectHandle, faceData);
        FrameFaceNative.releaseFrameData(faceData);
        // Sends every beauty, reshape and filter value at once, so a single setter call resends
        // all of them; filter_path is included only after loadFilter has set a path.
        if (mCurBeautyChanged) {
            JSONObject json = new JSONObject();
            try {
                json.put("beauty_smooth", mCurSmooth);
                json.put("beauty_white", mCurWhiten);
                json.put("reshape_eyeenlarge", mCurLargeEye);
                json.put("reshape_facethin", mCurShrinkFace);
                json.put("reshape_jaw", mCurShrinkJaw);
                json.put("reshape_nosethin", mCurThinNose);
                json.put("reshape_mouth", mCurMouth);
                json.put("reshape_facelittle", mCurLittleFace);
                json.put("reshape_chin", mCurChin);
                json.put("reshape_facenarrow", mCurNarrowFace);
                json.put("beauty_filter", mCurFilterValue);
                if (null != mFilterPath) {
                    json.put("filter_path", mFilterPath);
                }
                String strParam = json.toString();
                SDKToolkit.INKELOGE("zs", "applyEffectParam " + " strParam =" + strParam);
                EffectsNative.applyEffectParam(mEffectHandle, 4003, true, strParam, 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCurBeautyChanged = false;
        }

        // A null or empty sticker path sends effect 5003 disabled with empty params; otherwise it
        // sends the effect enabled with the path as JSON. The flag clears either way, even after a
        // JSON failure.
        if (mGiftPathChanged) {
            if (giftPath == null || giftPath.isEmpty()) {
                Log.e("zs", "zhangsan  setSticker  *** 4444444 *** path = " + giftPath);
                EffectsNative.applyEffectParam(mEffectHandle, 5003, false, "", 0);
            } else {
                JSONObject json = new JSONObject();
                try {
                    Log.e("zs", "zhangsan  setSticker  *** 555555 *** path = " + giftPath);
                    json.put("path", giftPath);
                    String strParam = json.toString();
                    EffectsNative.applyEffectParam(mEffectHandle, 5003, true, strParam, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mGiftPathChanged = false;
        }
        // Renders with the vertical-flip matrix and the current time; the returned id becomes the
        // frame texture for the caller.
        int out = EffectsNative.process(
                mEffectHandle,
                textureId,
                effectMat4,
                System.currentTimeMillis());
        MethodTrace.exit(107877);
        return out;
    }


    /**
     * While muted, the highlight picture is never drawn.
     */
    public void setIsPublishAudioMute(boolean mute) {
        isPublishAudioMute = mute;
    }

    /**
     * The room is used only by the polling thread to read the capture sound level, and to gate the
     * highlight picture.
     */
    public void setZegoLiveRoom(ZegoLiveRoom liveRoom) {
        this.mCurZegoLiveRoom = liveRoom;
    }

    /**
     * Stores the picture paths and mode; the render thread loads the textures on its next frame.
     * It also starts the capture-level polling loop if none is running, and that loop keeps
     * running until stopAndDeAllocate, even after isSend becomes false.
     */
    public void setSendPic(boolean isSend, String path, String hlPath) {
        MethodTrace.enter(107879);
        SDKToolkit.INKELOGE("zs", "VideoFilterGlTexture2dDemo setSendPic isSend=" + isSend);
        mSendPicPath = path;
        mIsSendPic = isSend;
        mSendHLPicPath = hlPath;
        if (!needRefreshAudioLevel) {
            needRefreshAudioLevel = true;
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(107869);
                    // Reads the room field on each pass, so a room set after the loop has started
                    // is picked up, and a null room leaves the last level in place.
                    while (needRefreshAudioLevel) {
                        ZegoLiveRoom zegoLiveRoom = VideoFilterGlTexture2dDemo.this.mCurZegoLiveRoom;
                        if (zegoLiveRoom != null) {
                            mCurAudioLevel = zegoLiveRoom.getCaptureSoundLevel();
                        }
                        try {
                            // An interruption is only logged and the loop continues; only clearing
                            // needRefreshAudioLevel ends it.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    SDKToolkit.INKELOGE("zs", "a level thread out");
                    MethodTrace.exit(107869);
                }
            });
        }
        MethodTrace.exit(107879);
    }

    /**
     * mEnBeauty on its own turns on the readback and effect path, even when all strengths are
     * zero; it also forces the parameters to be resent.
     */
    public void enableBeauty(boolean enable) {
        mEnBeauty = enable;
        mCurBeautyChanged = true;
    }

    /**
     * Values are stored as given, with no range check, and sent on the next frame that runs the
     * effect.
     */
    public void setBeautyParams(float filterVal, float mSmoothVal, float mWhitenVal) {
        MethodTrace.enter(107880);
        SDKToolkit.INKELOGE("zs", "setBeautyParams:filterValue" + filterVal + ",smooth=" + mSmoothVal + ",whiten=" + mWhitenVal);
        mCurSmooth = mSmoothVal;
        mCurWhiten = mWhitenVal;
        mCurFilterValue = filterVal;
        mCurBeautyChanged = true;
        MethodTrace.exit(107880);
    }

    /**
     * The path reaches the native effect only on a frame that runs the effect path; a null or
     * empty path removes the sticker.
     */
    public void setFaceSticker(String path, boolean enable) {
        isFaceGift = enable;
        giftPath = path;
        mGiftPathChanged = true;
    }

    /**
     * These values are sent along with the rest, but none of them on its own turns on the beauty
     * path; only smooth, whiten, large eye, shrink face and shrink jaw do.
     */
    public void setFaceParams(float largeEyeVal, float shrinkFaceVal, float shrinkJawVal
            , float thinNoseVal, float MouthVal, float littleFaceVal
            , float chinVal, float narrowFaceVal) {
        MethodTrace.enter(107881);
        SDKToolkit.INKELOGE("zs", "setFaceParams:largeEye" + largeEyeVal + ",ShrinkFace="
                + shrinkFaceVal + ",ShrinkJaw=" + shrinkJawVal + ",ThinNose=" + thinNoseVal
                + ",Mouth=" + MouthVal + ",LittleFace=" + littleFaceVal + "Chin:" + chinVal + ",NarrowFace=" + narrowFaceVal);
        mCurLargeEye = largeEyeVal;
        mCurShrinkFace = shrinkFaceVal;
        mCurShrinkJaw = shrinkJawVal;
        mCurThinNose = thinNoseVal;
        mCurMouth = MouthVal;
        mCurLittleFace = littleFaceVal;
        mCurChin = chinVal;
        mCurNarrowFace = narrowFaceVal;
        mCurBeautyChanged = true;
        MethodTrace.exit(107881);
    }

    /**
     * Raises no change flag, so the path reaches the effect only with the next parameter push,
     * which another setter or a new session triggers.
     */
    public void loadFilter(String filePath) {
        MethodTrace.enter(107882);
        SDKToolkit.INKELOGE("zs", "2dDemo mloadFilter:" + filePath);
        mFilterPath = filePath;
        MethodTrace.exit(107882);
    }

    public void setFourVideo(boolean isFour) {
        MethodTrace.enter(107883);
        SDKToolkit.INKELOGE("zs", "setFourVideo isFour=" + isFour);
        mIsFourVideo = isFour;
        MethodTrace.exit(107883);
    }

    /**
     * Attaches the texture to the private framebuffer and reads width*height RGBA pixels into
     * buffer. It then detaches the texture and rebinds the default framebuffer so later draws go
     * to their usual target. The framebuffer must already exist, which onFirstRender ensures.
     */
    private void readPixels(int textureId, ByteBuffer buffer, int width, int height) {
        MethodTrace.enter(107884);
        buffer.clear();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _frameBufferHandle);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Resets the position to 0 again so the caller's buffer.get copies from the first byte.
        buffer.clear();
        MethodTrace.exit(107884);
    }

    /**
     * Starts a session: stores the client, forces a parameter push and a new first render, copies
     * resources if that has not succeeded yet, and creates the face processor objects once. It
     * loads the model using the asset's available() length in a single read; a zero length or an
     * IOException leaves detection off, and processEagle then returns null.
     */
    @Override
    public void allocateAndStart(Client client) {
        MethodTrace.enter(107885);
        SDKToolkit.INKELOGE("zs", "allocateAndStart in tex2d");
        mCurBeautyChanged = true;
        mClient = client;
        isFirstRender = true;
        if (!_isNEFilesLoadSucceed) {
            String cachePath = SDKToolkit.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
            _isNEFilesLoadSucceed = IKCVAssetsHelper.copyResources(SDKToolkit.getApplicationContext(), new String[]{"face_reshape_eagle.model", "face_white.png"}, cachePath);
        }
        // Eagle
        if (null == mEagleFrame) {
            mEagleFrame = new Frame();
        }
        if (null == mEagleFaceProcessor) {
            mEagleFaceProcessor = new FaceProcessor();
        }
        if (null == mEagleFaceProcessorInfo) {
            mEagleFaceProcessorInfo = new FaceProcessorInfo();
        }
        if (null == mEagleFaceProcessorParams) {
            mEagleFaceProcessorParams = new FaceProcessorParams();
        }
        if (!mIsLoadDetectResource && null != mEagleFaceProcessor) {
            try {
                InputStream in = SDKToolkit.getApplicationContext().getAssets().open("slim-320.face_alignment.bin");
                int modelLength = in.available();
                if (modelLength > 0) {
                    byte[] model = new byte[modelLength];
                    in.read(model);
                    in.close();
                    mEagleFaceProcessor.load_model_buffer(model);
                    mIsLoadDetectResource = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        MethodTrace.exit(107885);
    }

    /**
     * Ends a session on the GL thread. It stops the polling loop, frees the native effect before
     * the GL objects, releases both picture textures, then destroys and drops the client, which
     * requires allocateAndStart to have run first. The face processor and its loaded model are
     * kept for the next session.
     */
    @Override
    public void stopAndDeAllocate() {
        MethodTrace.enter(107886);
        needRefreshAudioLevel = false;
        SDKToolkit.INKELOGE("zs", "stopAndDeAllocate in tex2d");

        if (mEffectHandle != -1) {
            EffectsNative.uninit(mEffectHandle);
            mEffectHandle = -1;
        }
        if (_frameBufferHandle != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{_frameBufferHandle}, 0);
            _frameBufferHandle = 0;
        }
        if (mDrawer != null) {
            mDrawer.release();
            mDrawer = null;
        }
        if (sendPicTexId != -1) {
            TextureHelper.releaseTexture(sendPicTexId);
            sendPicTexId = -1;
        }
        if (sendHLPicTexId != -1) {
            TextureHelper.releaseTexture(sendHLPicTexId);
            sendHLPicTexId = -1;
        }

        glCheckError("stopAndDeAllocate");
        mClient.destroy();
        mClient = null;
        // Clearing the last loaded path makes the next session reload the picture, whose texture
        // was just released.
        mPreSendPicPath = null;
        MethodTrace.exit(107886);
    }

    /**
     * Handles each captured texture under the object's lock and always ends by passing one texture
     * to the client: the original, the picture, or the effect output.
     */
    @Override
    public void onProcessCallback(int textureid, int width, int height, long time) {
        synchronized (this) {
            MethodTrace.enter(107887);
            // The drawer is also created here because the picture branch can run before any first
            // render has happened.
            if (mIsSendPic && mSendPicPath != null && mSendPicPath != mPreSendPicPath) {
                mPreSendPicPath = mSendPicPath;
                if (mDrawer == null) {
                    mDrawer = new GlTextureDrawer(VERTICES, TEXCOORD, false);
                    mDrawer.allocateFramebuffers(width, height);
                }
                if (sendPicTexId != -1) {
                    TextureHelper.releaseTexture(sendPicTexId);
                    sendPicTexId = -1;
                }
                int[] res = TextureHelper.loadTexture(null, mSendPicPath, null);
                if (res != null) {
                    sendPicTexId = res[0];
                    SDKToolkit.INKELOGE("zs", "pic w:" + res[1] + " h:" + res[2] + " tex w:" + width + " h:" + height);
                    Matrix.setIdentityM(mTexMatrix, 0);
                    Matrix.setIdentityM(mTexHLMatrix, 0);
                    // picW is the picture width that matches the frame's aspect ratio at the
                    // picture's height, using integer division. For a 1000x1000 frame and a
                    // 2000x1000 picture, picW=1000 < 2000, so sX=0.5 and
                    // disX=(2000-1000)/2/2000=0.25. For a 500x1000 picture, picW=1000 > 500, so
                    // sX=sY=0.5, picH=2000 and disY=0.25. Equal widths keep the identity matrix.
                    int picW = res[2] * width / height;
                    if (picW < res[1]) {
                        float picH = 1f;
                        float disX = (res[1] - picW) / 2f / res[1];
                        float disY = 0f;
                        float sX = picW / (float) res[1];
                        SDKToolkit.INKELOGE("zs", "disX:" + disX + " scaleX:" + sX);
                        Matrix.scaleM(mTexMatrix, 0, sX, picH, 0.0f);
                        Matrix.translateM(mTexMatrix, 0, disX, disY, 0.0f);
                    } else if (picW > res[1]) {
                        float sX = res[1] / (float) picW;
                        float sY = sX;
                        int picH = (int) (res[2] / sY);
                        float disX = 0f;
                        float disY = (picH - res[2]) / 2f / picH;
                        Matrix.scaleM(mTexMatrix, 0, sX, sY, 0.0f);
                        Matrix.translateM(mTexMatrix, 0, disX, disY, 0.0f);
                    }
                }
                // A null highlight path leaves any previously loaded highlight texture in place.
                if (mSendHLPicPath != null) {
                    if (sendHLPicTexId != -1) {
                        TextureHelper.releaseTexture(sendHLPicTexId);
                        sendHLPicTexId = -1;
                    }
                    res = TextureHelper.loadTexture(null, mSendHLPicPath, null);
                    if (res != null) {
                        sendHLPicTexId = res[0];
                        SDKToolkit.INKELOGE("zs", "pic HL w:" + res[1] + " h:" + res[2] + " tex w:" + width + " h:" + height);
                    }
                }
            }
            // Picture mode replaces the camera texture entirely. Blending is enabled with
            // premultiplied-alpha factors and stays on for later GL work until a normal frame
            // disables it.
            if (mIsSendPic) {
                if (mDrawer != null) {
                    textureid = mDrawer.drawToTexture(sendPicTexId, mTexMatrix, 0, width, height, 0);
                    // The highlight picture is drawn only when a room is set, publish audio is not
                    // muted and the capture level is above 10. It also needs a
                    // loaded highlight texture.
                    if ((mCurZegoLiveRoom != null) && !isPublishAudioMute && (mCurAudioLevel > 10.0) && sendHLPicTexId != -1) {
                        textureid = mDrawer.drawToTexture(sendHLPicTexId, mTexHLMatrix, 0, width, height, 0);
                    }
                }
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            } else {
                GLES20.glDisable(GLES20.GL_BLEND);
                // First render waits for the first normal frame, so a session that only shows
                // pictures never allocates the readback buffers or the native effect.
                if (isFirstRender == true) {
                    onFirstRender(width, height);
                    isFirstRender = false;
                }
                // The readback, conversion and effect work runs only when beauty is on or one of
                // these five strengths is non-zero; otherwise the camera texture is passed on
                // unchanged.
                if (mEnBeauty || mCurSmooth != 0f || mCurWhiten != 0f || mCurLargeEye != 0 || mCurShrinkFace != 0f || mCurShrinkJaw != 0f) {
                    // GEt RGBA data
                    readPixels(textureid, buffer, width, height);
                    // bufferData has the same capacity as buffer, so the whole RGBA frame is
                    // copied out for conversion.
                    buffer.get(bufferData, 0, bufferData.length);
                    // conver to YUV
                    YUVTools.ARGBToYUV420(bufferData, bufferYUV, width, height);
                    // feed to Eagle face detection
                    if (_isEnableFaceReshape && bufferYUV != null && mEagleFrame != null) {
                        // When reshape is off, no detection runs, and the effect receives whatever
                        // faces mEagleFaceProcessorInfo still holds from earlier frames.
                        mEagleFrame.setFrameData(bufferYUV);
                        processEagle(width, height);
                    }
                    // feed to Neptune
                    if (mEffectHandle != -1) {
                        // Replaces textureid with the effect's output texture.
                        textureid = processIkcvEffects(textureid, width, height);
                    }

                    // Draws the current texture through the identity display matrix; the id
                    // returned by drawToTexture is what the client receives.
                    if (mDrawer != null) {
                        // draw result
                        textureid = mDrawer.drawToTexture(textureid, mTexDisplayMatrix, 0, width, height, 0);
                        glCheckError("drawToTex");
                    }
                }
            }
            mClient.onProcessCallback(textureid, width, height, time);
            MethodTrace.exit(107887);
        }
    }

    /**
     * The buffer-mode entry points do nothing here, because frames arrive only as textures through
     * onProcessCallback; they return 0 or null, or ignore the call.
     */
    @Override
    public int dequeueInputBuffer(int width, int height, int format) {
        return 0;
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return null;
    }

    @Override
    public void queueInputBuffer(int index, int width, int height, int stride, long timestamp) {

    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    @Override
    public int supportBufferType() {
        // frames are delivered as textures through onProcessCallback
        return 32;
    }

    /**
     * Native effect events are forwarded to CommonDialog with this filter as the first argument:
     * play end shows the dialog, game play hides it and a trigger updates it.
     */
    @Override
    public void onEffectPlayEnd(String message) {
        CommonDialog.showDialog(this, message);
    }

    @Override
    public void onGamePlay(String message) {
        CommonDialog.hideDialog(this, message);
    }

    @Override
    public void onTriggered(String message) {
        CommonDialog.updateDialog(this, message);
    }
}
