/*
 * Wraps a native room and stream engine, forwarding Java calls to native methods and returning
 * native events to a VideoManager or VideoPlayer. The static block loads the libraries and runs
 * native_init before any instance exists; the constructor then passes native_setup a weak
 * reference to its owner. The private static postEvent methods unwrap that reference and call back
 * into the owner, doing nothing once it has been collected. postEventForStart cleans the peer URL
 * list and chooses between the single-peer and multi-peer native start calls.
 */
package com.quavatro.meelivevideo;

import android.text.TextUtils;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KronosRoom{

    private long mNativeContext;    // accessed by native methods

    // used to call back to the application
    public final static int OUTER_NOTIFY_FORBID_VIDEO = 1;
    public final static int OUTER_NOTIFY_FORBID_AUDIO = 2;
    public final static int OUTER_NOTIFY_CONTINUE = 3;
    public final static int OUTER_NOTIFY_WARNNING = 4;
    public final static int OUTER_NOTIFY_PUBLISH_CONTINUE = 5;

    /**
     * The string-parameter keys and the single int-parameter key both start numbering at 1, so
     * they are told apart only by which setter receives them.
     */
    public static final int KRONOS_STR_PARAM_UID = 1;
    public static final int KRONOS_STR_PARAM_APP_CV= 2;
    public static final int KRONOS_STR_PARAM_OS_VER= 3;
    public static final int KRONOS_STR_PARAM_DEV_UA= 4;
    public static final int KRONOS_INT_PARAM_LONG_TIME_ROOM= 1;


    static {
        // Library loading must come before native_init, because native methods cannot be bound
        // until the library is present.
        VideoEngine.loadLibraries();
        native_init();
    }

    /**
     * Only a weak reference is handed down, so the native side does not keep the owner alive.
     */
    public KronosRoom(Object videoManager) {
        native_setup(new WeakReference<Object>(videoManager));
    }


    public native int initRoomManager(String roomUrl, String strPeerUrl, int caller);

    public native int unInitRoomManager();

    public native void kronosStartProbeDelay(int kronosCount, String strRetDomain);

    /**
     * Empty or null entries in munserUrl are dropped first; the caller value is passed through as
     * the native enableSwitch argument.
     */
    public void postEventForStart(String roomId, String strUserUrl, String[] munserUrl, int caller){
        List<String> peerList = new ArrayList<String>();
        for(int i = 0; i < munserUrl.length; i++){
            if(!TextUtils.isEmpty(munserUrl[i])){
                SDKToolkit.INKELOGE("ljc", "postEventForStart, mupeerUrls:" + munserUrl[i]);
                peerList.add(munserUrl[i]);
            }
        }

        // With no usable peer URLs nothing is sent to the native layer.
        if(peerList.size() < 1){
            SDKToolkit.INKELOGE("ljc", "postEventForStart, peerList.size < 1");
            return;
        }
        String[] peerIDs = new String[peerList.size()];
        // With two or more peers each URL is split into room ID, slot and position through
        // SDKToolkit, and the three arrays stay index-aligned for the multi-start call.
        if(peerList.size() > 1){
            int [] slots = new int[peerList.size()];
            int [] poss = new int[peerList.size()];
            for(int i = 0; i < peerList.size(); i++){
                peerIDs[i] = SDKToolkit.getKrnsRoomID(peerList.get(i));
                slots[i] = SDKToolkit.getKrnsSlot(peerList.get(i));
                poss[i] = SDKToolkit.getKrnsPos(peerList.get(i));
            }
            kronosPostEventForMutliStart(roomId, strUserUrl, peerIDs, slots, poss, caller);
        }else{
            // With exactly one peer the derived peer ID, roomId and strUserUrl must all be
            // non-empty, or a RuntimeException is thrown before any native call; the multi-peer
            // path above performs none of these checks.
            for(int i = 0; i < peerList.size(); i++){
                peerIDs[i] = SDKToolkit.getKrnsRoomID(peerList.get(i));
                if (TextUtils.isEmpty(peerIDs[i])){
                    throw new RuntimeException("ljc postEventForStart failed peerIDArr:[" + i + "] " + peerIDs[i]);
                }
            }
            if (TextUtils.isEmpty(roomId)){
                throw new RuntimeException("ljc postEventForStart failed roomID:" + roomId);
            }

            if (TextUtils.isEmpty(strUserUrl)){
                throw new RuntimeException("ljc postEventForStart failed userUrl:" + strUserUrl);
            }
            SDKToolkit.INKELOGE("ljc", "kronosPostEventForStart, roomID:" + roomId + ", userUrl:" + strUserUrl
            + ", " + caller);
            kronosPostEventForStart(roomId, strUserUrl, peerIDs, caller);
        }


    }

    public native void kronosPostEventForEnd(String roomId, int kind);

    public native int kronosSetRoomInfo(String roomId, String peerUrl, int isPublisher, int kind);

    public native void kronosSetStrParam(String value, int key);

    public native void kronosSetIntParam(int value, int key);

    public static native void kronosSetKrnsEnv(int envType);

    public static native int kronosSetUserID(String uid);

    public static native int kronosSetRoomSrvAddr(String strRoomsvr, int nPort);

    public native int kronosStartGetInfo();
    public native int kronosStopGetInfo();

    public native int kronosStartPlay(String strPlayChannelKey, int nPlayerID, String strPublishHost);

    public native void kronosStopPlay();

    public native void release();

    public native void kronosPostBitrateAdaptInfo(String roomID, int bitrate, int bitrateThreshold, int renderingTime);

    public void postBitrateAdaptInfo(String roomID, int bitrate, int bitrateThreshold, int renderingTime){
        // Plain pass-through to the native method with arguments unchanged.
        kronosPostBitrateAdaptInfo(roomID, bitrate, bitrateThreshold, renderingTime);
    }

    public native void kronosRedispatch(boolean bForce, long ip);

    public native void kronosStopChorus(String channelKey);

    public native void kronosPostEventForMutliStart(String roomId,String userId, String[] peerIDArr, int []slotArr, int []posArr, int enableSwitch);

    public native void kronosPostEventForStart(String roomId,String userId, String[] munserUrl, int enableSwitch);

    private static native void native_init();

    private native void native_setup(Object video_manager_this);

    /**
     * weak_this must be the WeakReference given to native_setup, or the cast throws
     * ClassCastException.
     */
    private static void postEventFromNative(Object weak_this, int kronode_inl_callback_sync_server_time, int inl_time_update,
                                            long arg1, long arg2, String test, int inl_share_live_error_inl_error, String obj) {
        // get() returns null after the owner is collected, and null fails both instanceof checks,
        // so the event is dropped.
        Object o = ((WeakReference) weak_this).get();
        if(o instanceof VideoManager) {
            VideoManager vDev = (VideoManager) o;
            // The trailing obj string reaches only VideoPlayer; VideoManager's callback has no
            // such parameter.
            vDev.streamInfoCallback(kronode_inl_callback_sync_server_time, inl_time_update, arg1, arg2, test, inl_share_live_error_inl_error);
        } else if (o instanceof VideoPlayer) {
            VideoPlayer player = (VideoPlayer)o;
            player.streamInfoCallback(kronode_inl_callback_sync_server_time, inl_time_update, arg1, arg2, test, inl_share_live_error_inl_error, obj);
        }

    }

    private static void postEventFromOuterNative(Object weak_this, String roomId, String puid, String channelKey, int inl_share_live_error_inl_error, String obj, String extend) {
        Object o = ((WeakReference) weak_this).get();

        if(o instanceof VideoManager)
        {
            VideoManager vDev = (VideoManager) o;
            vDev.outerNotifyCallback(roomId,  puid,  channelKey,  inl_share_live_error_inl_error,  obj,  extend);
        }
        else if (o instanceof VideoPlayer)
        {
            VideoPlayer player = (VideoPlayer)o;
            player.outerNotifyCallback(roomId,  puid,  channelKey,  inl_share_live_error_inl_error,  obj,  extend);
        }
    }

    /**
     * Network quality is delivered only to a VideoManager; a VideoPlayer owner ignores it.
     */
    private static void postEventFromNetQualityNative(Object weak_this, int nUpNetQuality, int nDownNetQuality) {
        Object o = ((WeakReference) weak_this).get();

        if(o instanceof VideoManager)
        {
            VideoManager vDev = (VideoManager) o;
            vDev.netQualityCallback(nUpNetQuality, nDownNetQuality);
        }

    }

    private static void postEventFromChorusNative(Object weak_this, int arg1, long arg2) {
        Object o = ((WeakReference) weak_this).get();
        // The pair arg1 == -1 and arg2 == -100 is the only case that triggers onStopChorus.
        if(arg1 == -1 && arg2 == -100 && o instanceof VideoManager){
            ((VideoManager)o).onStopChorus();
        }
        // There is no else branch, so onStartChorus also runs for that pair: (-1, -100) calls
        // onStopChorus and then onStartChorus(-1, -100).
        if(o instanceof VideoManager)
        {
            VideoManager vDev = (VideoManager) o;
            vDev.onStartChorus(arg1, arg2);
        }

    }

}
