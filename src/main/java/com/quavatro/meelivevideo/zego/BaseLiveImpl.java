package com.quavatro.meelivevideo.zego;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.quavatro.meelivevideo.zego.util.ZegoLog;
import com.zego.zegoavkit2.mixstream.ZegoCompleteMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

/**
 * The state and room handling shared by the Zego live sessions: app IDs, login state, played and
 * published streams, quality reporters, the mix of the anchor's room and reconnecting. Every
 * session works on the one ZegoLiveRoom of ZegoSaber.
 */
abstract class BaseLiveImpl implements IZegoSaber {
    /** App ID and sign key of environment 1 (audio room) and 2 (video), see setSDKInfo. */
    static long APP_ID;
    static byte[] APP_KEY;
    static long APP_ID2;
    static byte[] APP_KEY2;

    /** A lost room is logged in again after this delay. */
    private static final long RECONNECT_DELAY_MS = 3000;

    protected long mAppId;
    protected byte[] mAppKey;
    protected int mAppEnvID;
    protected boolean isTestEnv;
    protected boolean isInitSDK;
    /** 1: talk mode, echo cancellation also with a headset. */
    protected int mCommunicationMode;

    protected ZegoLiveRoom mZegoLiveRoom = ZegoSaber.getInstance().getZegoLiveRoom();
    protected ZegoAvConfig mZegoAvConfig;
    protected VideoFilterFactoryDemo mFilterFactory;
    /** The audio effect engine; null while its native library is not loaded. */
    protected AudioEffect effect;
    protected boolean enableVAD;

    protected final Object mLock = new Object();
    protected final Object mEventLock = new Object();
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected final ArrayList<VideoEvent.EventListener> mEventList = new ArrayList<>();
    protected final HashMap<String, VideoEvent.EventListener> mPlayerEventListener = new HashMap<>();
    protected VideoEvent.EventListener mPublisherEventListener;
    /** The VideoManager and VideoPlayer that get the room's outer notifications. */
    protected Object mParentObj;
    protected Object mParentPlayer;

    /** "" while no room is asked for. */
    protected String mRoomID = "";
    /** 1 anchor, 2 audience. */
    protected int mRole;
    protected String mUserIdentify;
    protected String mPublishStreamID;
    protected String mPlayStreamId;
    protected boolean isLoginRoom;
    protected boolean preLoginRoom;
    /** 0 idle, 1 logging in, 2 logged in. */
    protected int mLoginStep;
    protected boolean mIsDisconnect;
    protected boolean mIsLongTimeRoom;
    protected boolean isRoomOwner;
    protected boolean isFastPull;
    /** While set, streams added to or removed from the room are not followed. */
    protected boolean isMeetStream;

    protected final ArrayList<String> mOldSavedStreamList = new ArrayList<>();
    /** Play surfaces by slot, the second '-' segment of a stream ID. */
    protected final HashMap<String, Surface> mPlayViews = new HashMap<>();
    protected final HashMap<String, Boolean> mPlayMap = new HashMap<>();
    protected final HashMap<String, Integer> volumeMap = new HashMap<>();
    protected boolean isStreamOpen;
    protected int volBeforeOpen = -1;
    protected String mCurForbidVideoSid;

    /** The preview view; without one only the microphone is published. */
    protected Object mPubView;
    protected String mPublishTitle = "";
    protected int mPublishFlag;
    protected boolean mIsPublishing;
    protected boolean isPublishMute;
    protected String pengdingPublishID;
    protected String curPublishID;
    protected boolean needReplayAfterPub;
    protected String mOriginUrl = "";
    protected int mVWidth;
    protected int mVHeight;
    protected int mVBitrate;
    protected int mVFPS;
    protected int mAACBitrate;
    protected int mAACType;
    protected boolean mUseHardwareEncode;
    protected boolean mUseHardwareDecode;
    protected boolean mUseRateControl;
    protected int mCurFPS;
    protected int curPublishRtt;

    protected QualityAssurancePoly mQAPSender;
    protected final HashMap<String, ReportHolder> mQAPRecivers = new HashMap<>();

    /** The anchor's room mix goes to this address (with the room ID added). */
    protected String mForwardUrl = "";
    protected ZegoCompleteMixStreamInfo info;
    protected final ZegoStreamMixer mZegoStreamMixer = new ZegoStreamMixer();
    protected int mixSeq;

    private final Runnable mReconnect = new Runnable() {
        @Override
        public void run() {
            if (!mIsDisconnect || TextUtils.isEmpty(mRoomID)) {
                return;
            }
            ZegoLog.i("Reconnect room: " + mRoomID);
            doRealLogin(mRoomID, mRole == 1 ? mPublishStreamID : mPlayStreamId, mRole);
            // An audience publish is parked until the login completes.
            if (mRole != 1 && curPublishID != null) {
                startPublish(curPublishID);
            }
        }
    };

    /** Logs in to the room with the role and stream, whether or not a login is kept. */
    public abstract void doRealLogin(String roomId, String streamId, int role);

    @Override
    public void setSDKInfo(long appId, byte[] appSignKey) {
        mAppId = appId;
        mAppKey = appSignKey;
    }

    @Override
    public void setSDKInfo(int appEnvId, long appId, byte[] appSignKey) {
        if (appEnvId == 1) {
            APP_ID = appId;
            APP_KEY = appSignKey;
        } else if (appEnvId == 2) {
            APP_ID2 = appId;
            APP_KEY2 = appSignKey;
        }
    }

    @Override
    public void setTestEnv(boolean isTestEnv) {
        this.isTestEnv = isTestEnv;
    }

    @Override
    public void logoutRoom() {
        synchronized (mLock) {
            mMainHandler.removeCallbacks(mReconnect);
            stopLinkPlay();
            if (mZegoLiveRoom != null && (isLoginRoom || mLoginStep > 0)) {
                mZegoLiveRoom.logoutRoom();
            }
            isLoginRoom = false;
            preLoginRoom = false;
            mLoginStep = 0;
            mIsDisconnect = false;
            mIsLongTimeRoom = false;
            mRoomID = "";
            pengdingPublishID = null;
            curPublishID = null;
        }
    }

    @Override
    public void release() {
        stopPublish();
        logoutRoom();
        for (ReportHolder holder : mQAPRecivers.values()) {
            holder.getReporter()._release();
        }
        mQAPRecivers.clear();
        if (isInitSDK) {
            ZegoSaber.getInstance().releaseSDK();
            isInitSDK = false;
        }
    }

    /** The room was lost: log in again after a delay, keeping the played streams to replay. */
    protected void doReConnect() {
        if (TextUtils.isEmpty(mRoomID)) {
            return;
        }
        mIsDisconnect = true;
        mMainHandler.removeCallbacks(mReconnect);
        mMainHandler.postDelayed(mReconnect, RECONNECT_DELAY_MS);
    }

    /** Adds the stream to the anchor's room mix, over the whole output. */
    protected void addMixStream(String streamID) {
        if (info == null || streamID == null) {
            return;
        }
        for (ZegoMixStreamInfo input : info.inputStreamList) {
            if (streamID.equals(input.streamID)) {
                return;
            }
        }
        ZegoMixStreamInfo input = new ZegoMixStreamInfo();
        input.streamID = streamID;
        input.right = info.outputWidth;
        input.bottom = info.outputHeight;
        ZegoMixStreamInfo[] inputs = Arrays.copyOf(info.inputStreamList, info.inputStreamList.length + 1);
        inputs[inputs.length - 1] = input;
        info.inputStreamList = inputs;
    }

    private void removeMixStream(String streamID) {
        if (info == null) {
            return;
        }
        ArrayList<ZegoMixStreamInfo> inputs = new ArrayList<>();
        for (ZegoMixStreamInfo input : info.inputStreamList) {
            if (!input.streamID.equals(streamID)) {
                inputs.add(input);
            }
        }
        info.inputStreamList = inputs.toArray(new ZegoMixStreamInfo[0]);
    }

    /** The anchor plays and mixes each stream that joins the room. */
    protected void handleStreamAdded(ZegoStreamInfo[] streams, String roomId) {
        if (!isRoomOwner) {
            return;
        }
        for (ZegoStreamInfo stream : streams) {
            startPlay(stream.streamID);
            addMixStream(stream.streamID);
        }
        if (info != null && info.outputStreamId.length() > 37) {
            mZegoStreamMixer.mixStream(info, mixSeq++);
        }
    }

    /** Streams that leave the room stop playing and, for the anchor, leave the mix. */
    protected void handleStreamDeleted(ZegoStreamInfo[] streams, String roomId) {
        for (ZegoStreamInfo stream : streams) {
            if (Boolean.TRUE.equals(mPlayMap.get(stream.streamID))) {
                stopPlay(stream.streamID);
            }
            if (isRoomOwner) {
                removeMixStream(stream.streamID);
            }
        }
        if (isRoomOwner && info != null && info.outputStreamId.length() > 37) {
            mZegoStreamMixer.mixStream(info, mixSeq++);
        }
    }

    /** A quality reporter for a played stream, kept until the stream stops. */
    protected void addPlayStreamReporter(String streamID) {
        if (mQAPRecivers.containsKey(streamID)) {
            return;
        }
        QualityAssurancePoly reporter = new QualityAssurancePoly();
        reporter.setCustomStreamId(streamID, mUserIdentify);
        String[] rs = streamID.split("-");
        if (rs.length > 1) {
            reporter.setSlot(rs[1]);
        }
        reporter.setAudioLive(mAppEnvID == 1);
        reporter.submitInitStreamLog();
        mQAPRecivers.put(streamID, new ReportHolder(reporter));
    }

    /** The play volume of a stream; it is applied again each time the stream opens. */
    protected void setVolume(String streamID, int volume) {
        volumeMap.put(streamID, volume);
        if (!isStreamOpen) {
            volBeforeOpen = volume;
        }
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setPlayVolume(volume, streamID);
        }
    }

    protected void setUseHardwareEncode(boolean use) {
        mUseHardwareEncode = use;
        ZegoLiveRoom.requireHardwareEncoder(use);
    }

    protected void setUseHardwareDecode(boolean use) {
        mUseHardwareDecode = use;
        ZegoLiveRoom.requireHardwareDecoder(use);
    }

    protected void setUseRateControl(boolean use) {
        mUseRateControl = use;
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.enableRateControl(use);
        }
    }

    protected static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /** The quality reporter of a played stream with how its play went. */
    static class ReportHolder {
        private final QualityAssurancePoly reporter;
        /** The flag that the stream's live events set. */
        private boolean quality;
        private long playOpenTime;
        private boolean playOpenSuccess;

        ReportHolder(QualityAssurancePoly reporter) {
            this.reporter = reporter;
        }

        QualityAssurancePoly getReporter() {
            return reporter;
        }

        void setQuality(boolean quality) {
            this.quality = quality;
        }

        void setPlayOpenTime(long ms) {
            playOpenTime = ms;
        }

        void setPlayOpenSuccess(boolean success) {
            playOpenSuccess = success;
        }
    }
}
