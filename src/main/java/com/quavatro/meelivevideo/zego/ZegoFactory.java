/*
 * Builds and caches the Zego live wrappers for an audio-chat room and an audio/video live room,
 * and hands them out as IZegoSaber. Before the first wrapper of either kind is created, globalInit
 * gives ZegoLiveRoom an SDK context that supplies the application object and a log directory. Each
 * wrapper stays in its own static field until releaseInstance releases and clears both. After
 * that, the next request builds a fresh wrapper and registers the context again.
 */
package com.quavatro.meelivevideo.zego;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.io.File;

/**
 * zego的统一入口
 */
public class ZegoFactory {
    /**
     * AUDIO_LIVE and AV_LIVE are the only type values getZegoWrapper accepts; any other int
     * returns null.
     */
    public final static int AUDIO_LIVE = -100;//语聊房
    public final static int AV_LIVE = -200;//音视频直播
    private static volatile AudioLiveImpl mAudioLiveInstance;
    private static volatile AVLiveImpl mAVLiveInstance;

    public static void globalInit(final Context context) {
        SDKToolkit.INKELOGE("dev", "globalInit,context=" + context);
//        必须是引用context，不能赋值给静态变量
        int errorCode = ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContext() {

            @Override
            public String getSoFullPath() {
                return null;
            }

            @Override
            public String getLogPath() {
                if (context == null) {
                    SDKToolkit.INKELOGE("dev", "getLogPath context is null!");
                    return null;
                }
                // Logs go to an inkesdk folder under the app's external files dir when storage is
                // mounted and that dir exists. Otherwise they go under the internal files dir, for
                // example <filesDir>/inkesdk.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File externalFilesDir = context.getExternalFilesDir(null);
                    if(externalFilesDir != null) {
                        return externalFilesDir.getAbsolutePath() + File.separator + "inkesdk";
                    } else {
                        return context.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
                    }

                } else {
                    return context.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
                }
            }

            @Override
            public Application getAppContext() {
                // The context must be an Activity or an Application; any other Context type fails
                // the cast.
                if (context instanceof Activity) {
                    return ((Activity) context).getApplication();
                } else {
                    return (Application) context;
                }
            }
        });
        // Only a positive code counts as a failure, and it is only logged, so setup carries on.
        if (errorCode > 0) {
            SDKToolkit.INKELOGE("dev", " ZegoLiveRoom.setSDKContext fail errorcode=" + errorCode);
        }
    }

    public static IZegoSaber getZegoWrapper(int type) {
        if (type == AUDIO_LIVE) {
            // Double-checked lock: the volatile field lets later callers skip the lock, and the
            // recheck stops two threads from both running globalInit and creating a second
            // instance.
            if (mAudioLiveInstance == null) {
                synchronized (AudioLiveImpl.class) {
                    if (mAudioLiveInstance == null) {
                        globalInit(SDKToolkit.getApplicationContext());
                        mAudioLiveInstance = new AudioLiveImpl();
                    }
                }
            }
            return mAudioLiveInstance;
        } else if (type == AV_LIVE) {
            if (mAVLiveInstance == null) {
                synchronized (AVLiveImpl.class) {
                    if (mAVLiveInstance == null) {
                        // globalInit runs again here, so creating both wrapper types registers the
                        // context twice.
                        globalInit(SDKToolkit.getApplicationContext());
                        mAVLiveInstance = new AVLiveImpl();
                    }
                }
            }
            return mAVLiveInstance;
        }
        return null;
    }

    /**
     * Releases each existing wrapper and nulls its field, so the next getZegoWrapper call for that
     * type builds it again.
     */
    public static void releaseInstance() {
        if(mAudioLiveInstance!= null){
            mAudioLiveInstance.release();
            mAudioLiveInstance = null;
        }
        if(mAVLiveInstance!= null){
            mAVLiveInstance.release();
            mAVLiveInstance = null;
        }
    }
}
