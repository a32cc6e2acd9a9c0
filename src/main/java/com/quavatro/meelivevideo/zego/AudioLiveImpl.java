/*
 * Drives a live audio room over the Zego live-room SDK. initSDK configures the SDK and starts an
 * asynchronous init, and its callback replays a login and any plays that were queued while init
 * was pending. doRealLogin holds mLock and is gated by mLoginStep, so it issues at most one SDK
 * login until a failure resets it. After login, an anchor (role 1) publishes and plays the streams
 * already in the room; an audience member (role 2) publishes a pending ID or, after a disconnect,
 * replays its saved streams. The room, player and publisher callback fields retry plays and
 * publishes, feed quality reporters and post numbered events to listeners through mMainHandler.
 * Most shared state, such as login flags, saved stream lists and reporters, lives in BaseLiveImpl
 * fields that these methods read and write.
 */
package com.quavatro.meelivevideo.zego;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.galleza.windmoon.PermissionChecks;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.VideoPlayer;
import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.util.ZegoLog;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.error.ZegoError;
import com.zego.zegoavkit2.mixstream.ZegoCompleteMixStreamInfo;
import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds three things to the base-class state: plays requested before the SDK is ready, per-stream
 * play start times, and a thread pool for the background live-info post.
 */
class AudioLiveImpl extends BaseLiveImpl {
    /**
     * Stream IDs asked for while isInitSDK or preLoginRoom is still false. The init callback
     * drains them in request order.
     */
    private ArrayList<String> mPendingList;
    /**
     * Holds the wall-clock time of the latest startPlayingStream call for each stream.
     * onPlayStateUpdate reads it to measure open time, and only stopLinkPlay clears it.
     */
    private HashMap<String, Long> playStartTimes;

    /**
     * A cached pool, so each startPublish post gets a thread without blocking the caller. Idle
     * threads are reused.
     */
    private ExecutorService postThreadPool;

    AudioLiveImpl() {
        mPendingList = new ArrayList<>();
        playStartTimes = new HashMap<>();
        postThreadPool = Executors.newCachedThreadPool();
    }

    /**
     * Sets SDK statics and room settings first, then calls the asynchronous initSDK. A second call
     * returns at once while isInitSDK is true, and that includes the time while an earlier init is
     * still in flight.
     */
    @Override
    public void initSDK(Context context, int appID) {
        if (isInitSDK) {
            ZegoLog.w("The zego sdk has been inited!");
            return;
        }

        ZegoLog.i("Initialize zego sdk CmMode:" + mCommunicationMode);

        ZegoLiveRoom.setAudioDeviceMode(2);

        // A non-empty UID replaces mPublishTitle, which startPublish later passes to
        // startPublishing. An empty UID keeps the old title.
        String title = SDKToolkit.getUID();
        if (!TextUtils.isEmpty(title)) {
            mPublishTitle = title;
        }

        // 加载美颜组件，并设置SDK
        if (mFilterFactory == null) {
            // The factory is built only once and reused on later inits. It gets the room instance
            // and the mute flag as they are at this moment.
            mFilterFactory = new VideoFilterFactoryDemo();
            mFilterFactory.setZegoLiveRoom(mZegoLiveRoom);
            mFilterFactory.setAudioMute(isPublishMute);//当前是否禁麦
        }

        // 使用外部渲染
        ZegoExternalVideoRender.setVideoRenderType(
                VideoRenderType.VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB);
        // Frames are blanked only for the stream named in mCurForbidVideoSid, and only when an
        // effect exists. The cleared length is width*height*4 bytes, so a 576x1024 frame clears
        // 2,359,296 bytes.
        ZegoExternalVideoRender.setVideoRenderCallback(new IZegoVideoRenderCallback() {
            @Override
            public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat videoPixelFormat, String streamID) {
                if (mCurForbidVideoSid != null && mCurForbidVideoSid.equals(streamID)) {
                    //被禁止显示视频的流，清空画面数据
                    if (effect != null) {
                        effect.clearNativeBuffer(videoFrame.byteBuffers[0], videoFrame.height * videoFrame.width * 4);
                    }
                }
            }

            @Override
            public void setFlipMode(String streamID, int flipMode) {

            }

            @Override
            public void setRotation(String streamID, int rotation) {

            }
        });

        ZegoExternalVideoFilter.setVideoFilterFactory(mFilterFactory, 0);

        // Credentials are chosen only for appID 1 or 2. Any other value leaves mAppId and mAppKey
        // unchanged, yet mAppEnvID still records it, so the resolution block below then applies no
        // config.
        if (appID == 1) {
            mAppId = BaseLiveImpl.APP_ID;
            mAppKey = BaseLiveImpl.APP_KEY;
        } else if (appID == 2) {
            mAppId = BaseLiveImpl.APP_ID2;
            mAppKey = BaseLiveImpl.APP_KEY2;
        }
        mAppEnvID = appID;

        SDKToolkit.INKELOGE("mtz", "zego isTestEnv:" + isTestEnv);
        // Both branches set business type 0. Only the test-environment flag differs between them.
        if (isTestEnv) {
            //设置为测试环境
            ZegoLiveRoom.setTestEnv(true);
            ZegoLiveRoom.setBusinessType(0);
        } else {
            //设置为正式环境
            ZegoLiveRoom.setBusinessType(0);
            ZegoLiveRoom.setTestEnv(false);
        }

        // The VAD switch and the 44100 Hz, 2-channel parameters match the prep set registered in
        // doRealLogin. effect.process therefore receives frames in that format.
        if (effect != null) {
            effect.enableVAD(enableVAD);
            effect.setAudioParam(44100, 2);
        }

        // mUserIdentify serves as both the user ID and the user name, so it needs its value before
        // this call.
        ZegoLiveRoom.setUser(mUserIdentify, mUserIdentify);
        ZegoLog.i("UserID: " + mUserIdentify);

        //分辨率设置
        if (mAppEnvID == 1) {
            ZegoAvConfig config = mZegoAvConfig = new ZegoAvConfig(3);
            mZegoLiveRoom.setAVConfig(config);
        } else if (mAppEnvID == 2) {
            mZegoAvConfig = new ZegoAvConfig(3);
            // Custom values are used only if all four checks pass. For example, 720x1280 at
            // bitrate 1200 and 20 fps is kept, but fps 9 or bitrate 100 sends all four back to the
            // defaults.
            if (mVWidth > 0 && mVHeight > 0 && mVBitrate > 100 && mVFPS > 9) {
                 mZegoAvConfig.setVideoBitrate(mVBitrate);
                mZegoAvConfig.setVideoCaptureResolution(mVWidth, mVHeight);
                mZegoAvConfig.setVideoEncodeResolution(mVWidth, mVHeight);
                mZegoAvConfig.setVideoFPS(mVFPS);
            } else {
                // The defaults are written back into the fields, so startPublish later reports the
                // same width, bitrate and fps that were configured here.
                mVWidth = 576;
                mVHeight = 1024;
                mVBitrate = 800;
                mVFPS = 15;

                mZegoAvConfig.setVideoBitrate(mVBitrate);
                mZegoAvConfig.setVideoCaptureResolution(mVWidth, mVHeight);
                mZegoAvConfig.setVideoEncodeResolution(mVWidth, mVHeight);
                mZegoAvConfig.setVideoFPS(mVFPS);
            }
            mZegoLiveRoom.setAVConfig(mZegoAvConfig);
        }

        // Latency mode 2 is set for any mAACType other than 1 or 2, including 0. startPublish
        // repeats the same rule before publishing.
        if (mAACType != 1 && mAACType != 2) {
            mZegoLiveRoom.setLatencyMode(2);
        }

        // rate is only the value that gets reported: mAACBitrate when it is positive, else 131072.
        // Dividing by 1024 turns 131072 into 128.
        int rate = mAACBitrate > 0 ? mAACBitrate : 131072;

        mZegoLiveRoom.setAudioBitrate(mAACBitrate);

        // This call comes after the one above, so the encoder ends at 131072 whatever mAACBitrate
        // holds. With mAACBitrate 65536, the reporter gets 64 while the encoder runs at 131072.
        int newRate = 131072;//固定码率
        mZegoLiveRoom.setAudioBitrate(newRate);
        if (mQAPSender != null) {
            mQAPSender.setAudioEncodeBitrate(rate / 1024);//上报真实的码率
        }

        mZegoLiveRoom.setAudioChannelCount(2); // 双声道

        // Reapplies the stored hardware encode, hardware decode and rate-control flags through the
        // base-class setters on every successful init.
        setUseHardwareEncode(mUseHardwareEncode);
        setUseHardwareDecode(mUseHardwareDecode);
        setUseRateControl(mUseRateControl);//设置硬软码率控制

        mZegoLiveRoom.enableAEC(true);

        // Set before the asynchronous initSDK call, so repeated calls are rejected while init is
        // running. Both failure paths below clear it again.
        isInitSDK = true;

        // Events are routed by the StreamID key of the map to the matching report holder. Event 9
        // calls setInteruption and 10 calls setContinue; 7 and 8 call the video variants. Each
        // also sets the holder's quality flag to true on a break and false on resume.
        mZegoLiveRoom.setZegoLiveEventCallback(new IZegoLiveEventCallback() {
            @Override
            public void onLiveEvent(int evt, HashMap<String, String> hashMap) {
                if (mQAPRecivers != null) {
                    String streamID = hashMap.get("StreamID");
                    ReportHolder holder = mQAPRecivers.get(streamID);
                    if (holder != null) {
                        if (evt == 9) {
                            holder.getReporter().setInteruption();
                            holder.setQuality(true);
                        } else if (evt == 10) {
                            holder.getReporter().setContinue();
                            holder.setQuality(false);
                        } else if (evt == 7) {
                            holder.getReporter().setVideoInteruption();
                            holder.setQuality(true);
                        } else if (evt == 8) {
                            holder.getReporter().setVideoContinue();
                            holder.setQuality(false);
                        }
                    }
                    ZegoLog.i("Zego play onLiveEvent streamID:"+streamID + " evt:"+evt);
                }
            }
        });

        // A false return clears isInitSDK at once. Otherwise the completion callback decides, and
        // it clears the flag again on a non-zero error code.
        if (!mZegoLiveRoom.initSDK(mAppId, mAppKey, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // The follow-up work runs only on error code 0, and only while the room instance
                // still exists.
                if (errorCode == 0 && mZegoLiveRoom != null) {
                    // Communication mode 1 also keeps echo cancellation on when a headset is
                    // detected.
                    if (mCommunicationMode == 1) {
                        mZegoLiveRoom.enableAECWhenHeadsetDetected(true);
                    }
                    //支持后台预先登录房间
                    if (!preLoginRoom && !"".equals(mRoomID)) {
                        // Replays a login stored by an earlier doRealLogin that returned early
                        // because init was pending. It runs only if no login was attempted yet and
                        // the stored room ID is not the empty string. Role 2 reuses mPlayStreamId;
                        // any other role reuses mPublishStreamID.
                        doRealLogin(mRoomID, mRole == 2 ? mPlayStreamId : mPublishStreamID, mRole);
                        SDKToolkit.INKELOGE("mtz","onInitSDK=>loginRoom");
                    }

                    // Queued plays are replayed in the order they were requested, after the queue
                    // is cleared.
                    if (mPendingList != null && !mPendingList.isEmpty()) {
                        // Copy first, then clear, because startPlay adds the ID back to
                        // mPendingList if preLoginRoom is still false. Looping over the live list
                        // would then change it during the loop.
                        ArrayList<String> pending = new ArrayList<>(mPendingList);
                        mPendingList.clear();
                        for (String stream : pending) {
                            startPlay(stream);
                            SDKToolkit.INKELOGE("mtz","onInitSDK=>startPlay");
                        }
                    }

                } else {
                    ZegoLog.e("Zego SDK init failed!");
                    isInitSDK = false;
                }
            }
        })) {
            isInitSDK = false;
        }
    }

    @Override
    public void doRealLogin(String RoomID, String streamID, int Role) {
        synchronized (mLock) {
            mRole = Role;
            mRoomID = RoomID;
            // Role 1 stores the publish stream and role 2 the play stream. Any other role stores
            // neither but still proceeds to login.
            if (Role == 1) {
                mPublishStreamID = streamID;
            } else if (Role == 2) {
                mPlayStreamId = streamID;
            }
            if (!isInitSDK) {
                return;
            }

            // Already logged in and not reconnecting: an audience member plays the given stream
            // directly and skips a second login. Other roles just return.
            if (isLoginRoom && !mIsDisconnect) {
                ZegoLog.w("You have been login room!");
                if (Role == 2) {//已登录时观众直接播放
                    SDKToolkit.INKELOGE("mtz","login direct play streamId:"+streamID);
                    if (streamID != null) {
                        startPlay(streamID);
                    }
                }
                return;
            }

            // Step 1 means a login is in progress and step 2 means it is done; both block a new
            // login. The step goes back to 0 only on login failure or when loginRoom is rejected.
            if (mLoginStep > 0) {
                return;
            }

            mLoginStep = 1;
            final long starttime = System.currentTimeMillis();

            // Prepares the reporter, the fast-pull config and the mix info before the SDK call.
            // During a reconnect it leaves them as they were.
            initBeforeLogin(Role, streamID, RoomID);

            // The room ID serves as both room ID and room name, and Role is passed straight
            // through as the SDK role.
            boolean result = mZegoLiveRoom.loginRoom(RoomID, RoomID, Role, new IZegoLoginCompletionCallback() {
                @Override
                public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                    ZegoLog.e("Zego login room completed! ResultCode: " + errorCode);

                    SDKToolkit.INKELOGE("mtz"," login time:"+(System.currentTimeMillis()-starttime));

                    if (errorCode == 0) {
                        // The anchor publishes first, then plays every stream already in the room
                        // and adds each one to the mix. A mix request is sent per stream only when
                        // the forward URL is longer than 37 characters, and mixSeq rises by one
                        // per request.
                        if (Role == 1) {
                            isLoginRoom = true;
                            startPublish(streamID);
                            for (ZegoStreamInfo info : zegoStreamInfos) {
                                startPlay(info.streamID);
                                addMixStream(info.streamID);

                                if (AudioLiveImpl.this.info.outputStreamId.length() > 37) {
                                    mZegoStreamMixer.mixStream(AudioLiveImpl.this.info, mixSeq++);
                                }
                            }
                            ZegoLog.i("Anchor login room success and start publishing stream!");
                        } else if (Role == 2) {
                            isLoginRoom = true;

                            // An audience member whose startPublish came before login had its ID
                            // stored in pengdingPublishID. It publishes now, and the ID is cleared
                            // so it is not published twice.
                            if (pengdingPublishID != null) {
                                startPublish(pengdingPublishID);
                                pengdingPublishID = null;
                            }

                            // Only streams still in mOldSavedStreamList are replayed, so a stream
                            // removed by stopPlay before the drop stays stopped.
                            if (mIsDisconnect) {//如果是断线重连
                                for (ZegoStreamInfo info : zegoStreamInfos) {
                                    if (mOldSavedStreamList.contains(info.streamID)) {
                                        ZegoLog.e("mtz,onLoginCompletion to play " + info.streamID);
                                        startPlay(info.streamID);
                                    }
                                }
                            }

                            ZegoLog.i("Audience login room success and start playing stream! num:" + zegoStreamInfos.length);
                        }
                        // Cleared after the role branches because both of them read mIsDisconnect.
                        // isLoginRoom is set again here so that other roles also count as logged
                        // in.
                        mIsDisconnect = false;

                        isLoginRoom = true;
                        mLoginStep = 2;
                    } else {
                        // On failure, login state goes back to idle so a later doRealLogin can log
                        // in again. A pending publish ID is copied into curPublishID before
                        // doReConnect runs.
                        ZegoLog.e("login room failed, the error code is : " + errorCode);

                        isLoginRoom = false;
                        mLoginStep = 0;

                        if (pengdingPublishID != null) {
                            curPublishID = pengdingPublishID;
                        }

                        doReConnect();
                    }
                }
            });
            // Set whether or not loginRoom succeeded. From here on, startPlay stops queueing and
            // plays at once.
            preLoginRoom = true;

            // A rejected call puts the step back to 0 so the next doRealLogin can try again. The
            // callbacks below are still registered.
            if (!result) {
                mLoginStep = 0;
            }
            ZegoLog.i("Login room  result: " + result + " roomId:" + RoomID + " streamId:" + streamID);

            mZegoLiveRoom.setZegoLivePublisherCallback(mPublisherCallback);
            mZegoLiveRoom.setZegoLivePlayerCallback(mPlayerCallback);
            mZegoLiveRoom.setZegoRoomCallback(mRoomCallback);

            // Requests raw audio at 44100 Hz, 2 channels and 512 samples per channel per callback,
            // which is about 11.6 ms of audio per frame.
            ZegoExtPrepSet prepSet = new ZegoExtPrepSet();
            prepSet.encode = false;        //非编码数据
            prepSet.sampleRate = 44100;
            prepSet.channel = 2;          //双通道
            prepSet.samples = 512;        //每通道每次回调的采样点数
            mZegoLiveRoom.setAudioPrepCallback(audioPrepCallback2, prepSet);
        }
    }

    @Override
    public void loginToLongTimeRoom(String RoomID, String streamID, int Role) {
        mIsLongTimeRoom = true;
        SDKToolkit.INKELOGE("mtz","loginToLongTimeRoom roomId:"+RoomID);
        doRealLogin(RoomID, streamID, Role);
    }

    @Override
    public void loginRoom(String RoomID, String streamID, int Role) {
        if (mIsLongTimeRoom) {
            return;
        }
        doRealLogin(RoomID, streamID, Role);
    }

    @Override
    public void startPlay(String streamID) {
        synchronized (mLock) {

            if (!isInitSDK || !preLoginRoom) {
                if (mPendingList != null) {
                    mPendingList.add(streamID);
                }
                ZegoLog.e("add " + streamID + " to mPendingList");
                return;
            }

            if (TextUtils.isEmpty(streamID)) {
                ZegoLog.e("The streamId is null or empty!");
                return;
            }

            // Runs on every start, including the 3-second retries from onPlayStateUpdate and the
            // replays after login.
            addPlayStreamReporter(streamID);

            //先保存旧流
            if (!mOldSavedStreamList.contains(streamID)) {
                // Kept without duplicates. This list drives the reconnect replay in the login
                // callback, the replay in stopPublish and stopLinkPlay.
                mOldSavedStreamList.add(streamID);
                ZegoLog.e("mtz,add " + streamID + " to mOldSavedStreamList");
            }

            // The slot is the second dash-separated part, so 'abc-2-900' gives '2'. mPlayViews
            // maps the slot to a Surface, and a missing entry passes null to startPlayingStream.
            String[] rs = streamID.split("-");
            String slot = rs[1];
            Surface playView = mPlayViews.get(slot);


                SDKToolkit.INKELOGE("mtz","this:"+this+" startPlay streamId:"+streamID + " mZegoLiveRoom:"+(mZegoLiveRoom!=null) + " slot:"+slot + " playView:"+playView
                        +" mPlayViews:"+mPlayViews.toString());

            // Stopping first lets a repeat call for the same stream restart it, which is what the
            // retries rely on. The start time is refreshed on each start.
            if (mZegoLiveRoom != null) {
                mZegoLiveRoom.stopPlayingStream(streamID);
                mZegoLiveRoom.startPlayingStream(streamID, playView);
                playStartTimes.put(streamID, System.currentTimeMillis());
            }

            // Playing streams are marked true. stopPlay marks them false instead of removing them,
            // so the map keeps every stream ever played.
            if (mPlayMap != null) {
                mPlayMap.put(streamID, true);
            }

            ZegoLog.i("Start playing stream: " + streamID);
        }
    }

    @Override
    public void stopPlay(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            ZegoLog.i("Stop playing stream: " + streamID);

            if (mOldSavedStreamList.contains(streamID)) {
                mOldSavedStreamList.remove(streamID);
            }

            if (mZegoLiveRoom != null) {
                mZegoLiveRoom.stopPlayingStream(streamID);
            }

            if (mPlayMap != null) {
                mPlayMap.put(streamID, false);
            }

            // Removing and releasing the holder ends reporting for this stream. A later startPlay
            // calls addPlayStreamReporter again.
            if (mQAPRecivers != null && mQAPRecivers.size() > 0) {
                ReportHolder holder = mQAPRecivers.remove(streamID);
                if (holder != null) {
                    holder.getReporter()._release();
                }
            }

            if (streamID.contains("mlinkm")) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mEventLock) {
                            if (mPlayerEventListener != null) {
                                VideoEvent.EventListener listener = mPlayerEventListener.get(streamID);
                                if (listener != null) {
                                    listener.onVideoEvent(110);//断流
                                }
                            }
                        }
                    }
                });
            }

            isStreamOpen = false;
            volBeforeOpen = -1;
        } else {
            ZegoLog.e("Error stop play the stream id may null or empty!");
        }
    }

    @Override
    public void stopLinkPlay() {
        // Stops every saved stream and then clears the list. With an empty list, only the play
        // start times are cleared.
        if (mOldSavedStreamList != null && !mOldSavedStreamList.isEmpty()) {
            // stopPlay 会从列表中移除，遍历副本
            for (String streamID : new ArrayList<>(mOldSavedStreamList)) {
                stopPlay(streamID);
            }
            mOldSavedStreamList.clear();
        }
        playStartTimes.clear();
    }

    /**
     * Not logged in and no room ID: any stream is accepted. Logged in with no room ID: every
     * stream is rejected. Otherwise the last dash-separated parts must match, so room 'r-100'
     * accepts stream 's-2-100' and rejects 's-2-101'.
     */
    private boolean isBadSid(String streamID) {
        if (!isLoginRoom && mRoomID == null) {
            return false;
        }
        if (mRoomID == null) {
            return true;
        }

        //房间号与流ID的最后一段需要一致
        String[] rids = mRoomID.split("-");
        String[] sids = streamID.split("-");

        String rid = rids[rids.length - 1];
        String sid = sids[sids.length - 1];
        if (rid.equals(sid)) {
            SDKToolkit.INKELOGE("mtz","push check ok rid:" + rid + " sid:" + sid);
            return false;
        }

        SDKToolkit.INKELOGE("mtz","push check not ok rid:" + rid + " sid:" + sid);
        return true;
    }

    @Override
    public void startPublish(String streamID) {
        ZegoLog.e("mtz,startPublish:" + streamID);
        if (TextUtils.isEmpty(streamID) || isBadSid(streamID) || mIsPublishing) {
            ZegoLog.e("The publish streamID is empty! or isBadSid");
            return;
        }

        if (!isLoginRoom) {
            pengdingPublishID = streamID;
            ZegoLog.e("pub set pengdingPublishID:" + pengdingPublishID);
            return;
        }

        // The live-info post runs on postThreadPool, so it may finish after startPublishing below.
        // It reads mQAPSender at run time, not at submit time.
        postThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ZegoLog.e("oscar startPublish setLiveinfo");
                String sdk_cv = QualityAssurance.getSDKVersion();
                JSONObject originjson2 = new JSONObject();
                try {
                    originjson2.put("uid", SDKToolkit.getUID());
                    originjson2.put("pub_addr", mOriginUrl);
                    originjson2.put("sdk_cv", sdk_cv);
                    originjson2.put("ua", Build.MANUFACTURER + Build.MODEL);
                    originjson2.put("cv", "IK8.0.80_Android");
                    originjson2.put("appName", "liveapp");
                    ZegoLog.e("oscar originjson is" + originjson2.toString());

                    if (mQAPSender != null) {
                        mQAPSender.changeLiveInfoLogType(256, originjson2.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // A non-owner creates a reporter if none exists and fills in every stream field. The owner
        // only updates an existing reporter and skips reporting when there is none.
        if (!isRoomOwner) {
            if (mQAPSender == null) {
                mQAPSender = new QualityAssurancePoly();
            }
            mQAPSender.setVideoBitrate(mVBitrate / 1024);
            mQAPSender.setVideoFrameRate(mVFPS);
            mQAPSender.setAudioEncodeBitrate(mAACBitrate / 1024);
            mQAPSender.setCaptureFrameRate(mVFPS);
            mQAPSender.changeLogType(256);
            mQAPSender.setCustomStreamId(streamID, mUserIdentify);
            mQAPSender.setStreamURL(true, mOriginUrl, "123", mUserIdentify + "-login-ad", false);
            mQAPSender.setCameraPermission(PermissionChecks.hasCameraPermission(SDKToolkit.getApplicationContext()));
            mQAPSender.setLiveStreamType(1);
            mQAPSender.setAudioLive(mAppEnvID == 1 ? true : false);
            // The slot is reported only when the ID has a second dash-separated part, so 'abc'
            // sets no slot.
            String[] rs = streamID.split("-");
            if (rs.length > 1) {
                String slot = rs[1];
                mQAPSender.setSlot(slot);
            }
            mQAPSender.submitInitStreamLog();
        } else {
            if (mQAPSender != null) {
                mQAPSender.setStreamURL(true, mOriginUrl, "123", mUserIdentify + "-login-ac", false);
                mQAPSender.setLiveStreamType(1);
                mQAPSender.setAudioLive(mAppEnvID == 1 ? true : false);
                mQAPSender.setCameraPermission(PermissionChecks.hasCameraPermission(SDKToolkit.getApplicationContext()));
                String[] rs = streamID.split("-");
                if (rs.length > 1) {
                    String slot = rs[1];
                    mQAPSender.setSlot(slot);
                }
                mQAPSender.submitInitStreamLog();
            }
        }

        mPublishFlag = 2;

        ZegoLog.e("startPublish");

        if (mZegoLiveRoom != null) {
            if (mAACType != 1 && mAACType != 2) {
                mZegoLiveRoom.setLatencyMode(2);
            }

            //推流前设置AAC码率
            if (mAACBitrate > 0) {
                mZegoLiveRoom.setAudioBitrate(mAACBitrate);
            } else {
                mZegoLiveRoom.setAudioBitrate(131072);//固定码率
            }

            mZegoLiveRoom.enableTrafficControl(1, true);
            mZegoLiveRoom.enableMic(true);
            // With no preview view set, the camera is switched off before publishing.
            if (mPubView == null) {
                mZegoLiveRoom.enableCamera(false);
            }
            // curPublishID and mIsPublishing are set together. mIsPublishing blocks further
            // startPublish calls until stopPublish, a disconnect or a failed publish state clears
            // it.
            curPublishID = streamID;
            mZegoLiveRoom.startPublishing(streamID, mPublishTitle, mPublishFlag);
            mIsPublishing = true;

            ZegoLog.i("start publish stream: " + streamID);

        } else {
            ZegoLog.e("start publish failed! The instance has been release maybe!");
        }
    }

    @Override
    public void setNeParamBeauty(int param, float value) {
        mFilterFactory.setParamBeauty(param, value);
    }

    @Override
    public void setNeParamFaceReshape(int param, float value) {
        mFilterFactory.setParamFaceReshape(param, value);
    }

    @Override
    public void stopPublish() {
        isPublishMute = false;//停止推流时取消静音
        if (mIsPublishing) {
            ZegoLog.i("Stop publish stream!");

            if (mQAPSender != null) {
                mQAPSender.setLiveInfoPostStop();
            }

            mZegoLiveRoom.stopPublishing();
            curPublishID = null;
            if (mPubView != null) {
                ZegoLog.i("Stop preview!!!!");
                mZegoLiveRoom.stopPreview();
                mZegoLiveRoom.setPreviewView(null);
            }
            mIsPublishing = false;

            if (mQAPSender != null) {
                mQAPSender._release();
                mQAPSender = null;
            }

            if (mEventList != null && !mEventList.isEmpty()) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZegoLog.i("Stop publish stream, handle event to up layer!");
                        synchronized (mEventLock) {
                            if (mEventList != null) {
                                for (VideoEvent.EventListener listener : mEventList) {
                                    if (listener != null) {
                                        listener.onVideoEvent(19);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        ZegoLog.i("needReplayAfterPub:" + needReplayAfterPub);
        //重新拉取保存的流
        if (needReplayAfterPub) {
            // Replays every saved stream into its slot surface by stop then start, under mLock
            // like startPlay. Unlike startPlay, it leaves play start times, reporters and mPlayMap
            // as they are.
            synchronized (mLock) {
                int sidsize = mOldSavedStreamList.size();
                for (int i = 0; i < sidsize; i++) {
                    String sid = mOldSavedStreamList.get(i);
                    String[] mlinks = sid.split("-");
                    String slot = mlinks[1];
                    Surface playView = mPlayViews.get(slot);

                    if (mZegoLiveRoom != null) {
                        mZegoLiveRoom.stopPlayingStream(sid);
                        mZegoLiveRoom.startPlayingStream(sid, playView);
                    }
                }
            }
            // One-shot: cleared after a single replay, and left unchanged when it was already
            // false.
            needReplayAfterPub = false;
        }

        // Logout comes after the replay, so the replayed streams are stopped or kept according to
        // what logoutRoom does.
        if (mRole == 1 && VideoManager.autoLogoutZego) {
            logoutRoom();
        }
    }

    /**
     * Returns at once during a reconnect, so the room ID, reporter settings and mix info from the
     * first login stay in place.
     */
    private void initBeforeLogin(int Role, String streamID, String RoomID) {
        if (mIsDisconnect) {
            return;
        }
        mRoomID = RoomID;
        if (Role == 1) {
            // An anchor with no identity gets 'Liveapp-android-' followed by getUUID().
            if (TextUtils.isEmpty(mUserIdentify)) {
                mUserIdentify = "Liveapp-android-" + getUUID();
            }
            mPublishStreamID = streamID;
            // Reports capture rate 15 before any quality callback arrives. onPublishQualityUpdate
            // later replaces it with the measured fps.
            if (mQAPSender != null) {
                mQAPSender.setCaptureFrameRate(15);
                mQAPSender.changeLogType(256);

                mQAPSender.setAudioEncodeBitrate(mAACBitrate / 1024);
                mQAPSender.setCustomStreamId(mPublishStreamID, mUserIdentify);

                String[] rs = streamID.split("-");
                if (rs.length > 1) {
                    String slot = rs[1];
                    mQAPSender.setSlot(slot);
                }
                mQAPSender.setAudioLive(mAppEnvID == 1 ? true : false);

                mQAPSender.setLiveStreamType(1);
                mQAPSender.setStreamURL(true, mOriginUrl, "123", mUserIdentify + "-nologin", false);
                mQAPSender.submitInitStreamLog();

            }
        } else if (Role == 2) {
            // Fast pull sets a global SDK config before the audience login.
            if (isFastPull) {
                Log.e("mtz", "use fast pull");
                ZegoLiveRoom.setConfig("prefer_play_ultra_source=1");
            }
            mPlayStreamId = streamID;
            if (streamID != null) {
                addPlayStreamReporter(streamID);
            }
        }
        // Only role 1 is the room owner. The flag picks the reporter branch in startPublish and
        // gates mixing in the publish callback.
        isRoomOwner = Role == 1 ? true : false;
        if (isRoomOwner) {
            //主播创建房间时设置混流信息
                if (info == null) {//只设置一次就行了
                    // The room ID is appended as a query parameter, with '&' if the URL already
                    // has a query: 'u?a=1' becomes 'u?a=1&roomid=R', and 'u' becomes 'u?roomid=R'.
                    if (mForwardUrl.contains("?")) {
                        mForwardUrl = mForwardUrl + "&roomid=" + RoomID;
                    } else {
                        mForwardUrl = mForwardUrl + "?roomid=" + RoomID;
                    }

                    // The mix output is a 16x16, 1 fps, bitrate 1 stream sent to the forward URL,
                    // since outputIsUrl is true.
                    info = new ZegoCompleteMixStreamInfo();
                    info.outputFps = 1;
                    info.outputWidth = 16;
                    info.outputHeight = 16;
                    info.outputIsUrl = true;
                    info.outputBitrate = 1;
                    info.outputStreamId = mForwardUrl;
                    ZegoLog.i("Anchor login room set mix stream information!");
                }
        }
    }

    //对房间事件进行回调
    private IZegoRoomCallback mRoomCallback = new IZegoRoomCallback() {

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {
        }

        // A dropped connection clears login and publishing flags, hands off to doReConnect and
        // posts event 3 to every general listener on the main thread.
        @Override
        public void onDisconnect(int errorCode, String roomId) {
            ZegoLog.e("The connection has interrupted! errorCode: " + errorCode + " roomId: " + roomId);
            // Clearing mIsPublishing lets startPublish run again once the connection is back.
            isLoginRoom = false;
            mIsPublishing = false;

            doReConnect();

            if (mEventList != null && !mEventList.isEmpty()) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mEventLock) {
                            if (mEventList != null) {
                                for (VideoEvent.EventListener listener : mEventList) {
                                    if (listener != null) {
                                        listener.onVideoEvent(3);//房间断线
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onReconnect(int errorCode, String roomId) {
            ZegoLog.i("onReconnect invoked errorCode: " + errorCode + " " + roomId);
        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {
            ZegoLog.e("onTempBroken errorCode: " + errorCode + " " + roomId);
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomId) {
            ZegoLog.e("onStreamUpdated!  type: " + type);

            if (isMeetStream) {
                ZegoLog.e("onStreamUpdated!  play flowing Stream");
                return;
            }

            if (zegoStreamInfos == null || zegoStreamInfos.length <= 0) {
                return;
            }
            if (type == 2001) {//新增流
                handleStreamAdded(zegoStreamInfos, roomId);
            } else if (type == 2002) {//删除流
                handleStreamDeleted(zegoStreamInfos, roomId);
            }

        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {
            ZegoLog.i("onStreamExtraInfoUpdated");
        }


        @Override
        public void onRecvCustomCommand(String userId, String userName, String context, String roomId) {
            ZegoLog.e("mtz onRecvCustomCommand:context:" + context);
            try {
                JSONObject jsonObject = new JSONObject(context);
                String rid = jsonObject.getString("rid");
                String action = jsonObject.getString("action");
                String app_name = jsonObject.getString("app_name");

                if (action.equals("outer_notify")) {
                    JSONObject info = jsonObject.getJSONObject("info");
                    JSONArray streamarray = info.getJSONArray("streamarray");
                    for (int i = 0; i < streamarray.length(); i++) {
                        JSONObject streamarrayJSONObject = streamarray.getJSONObject(i);
                        String uid = streamarrayJSONObject.getString("uid");
                        String toast = streamarrayJSONObject.getString("toast");
                        int sdk_opt_type = streamarrayJSONObject.getInt("sdk_opt_type");
                        String req_id = streamarrayJSONObject.getString("req_id");

                        if (uid.equals(SDKToolkit.getUID())) {
                            if (mParentObj != null && mParentObj instanceof VideoManager) {
                                ((VideoManager) mParentObj).outerNotifyCallback(rid, app_name, uid, sdk_opt_type, toast, req_id);
                            }
                            if (mParentPlayer != null && mParentPlayer instanceof VideoPlayer) {
                                ((VideoPlayer) mParentPlayer).outerNotifyCallback(rid, app_name, uid, sdk_opt_type, toast, req_id);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

        }

    };

    //拉流的回调
    private IZegoLivePlayerCallback mPlayerCallback = new IZegoLivePlayerCallback() {
        // State 0 means playback opened: the stored volume is reapplied and event 604 goes to the
        // stream's listener. Any other state retries startPlay after 3 seconds and sends event
        // 110. Both paths record open time and success in the stream's report holder.
        @Override
        public void onPlayStateUpdate(final int iStateCode, final String streamID) {
            if (streamID == null) {
                return;
            }
            // Without a recorded start, playtime is now, so the open time is 0 ms. A start at 1000
            // and a callback at 1350 gives 350.
            final Long startTime = playStartTimes.get(streamID);
            final long playtime = startTime != null ? startTime : System.currentTimeMillis();
            ZegoLog.e("mtz,onPlayStateUpdate:stateCode:" + iStateCode + " streamId:" + streamID + " play time:" + (System.currentTimeMillis() - playtime));
            if (iStateCode == 0) {//播放成功
                isStreamOpen = true;

                Integer volume = volumeMap.get(streamID);
                if (volume != null) {//有值就设置，没有不管
                    setVolume(streamID, volume);
                    SDKToolkit.INKELOGE("mtz", "onPlayStateUpdate Volume:" + volume);
                }

                if (mEventList != null && !mEventList.isEmpty()) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mEventLock) {
                                if (mPlayerEventListener != null) {
                                    VideoEvent.EventListener listener = mPlayerEventListener.get(streamID);
                                    if (listener != null) {
                                        SDKToolkit.INKELOGE("mtz", "mMainHandler streamID:" + streamID + " PLAYER_AUDIO_LINK_OPEN");
                                        listener.onVideoEvent(604);//语聊纯音频
                                    }
                                }
                            }
                        }
                    });
                }

            } else {
                // A not-logged-in error clears isLoginRoom, so the next doRealLogin logs in again
                // instead of taking the already-logged-in path.
                if (ZegoError.isNotLoginError(iStateCode)) {
                    isLoginRoom = false;
                }

                ZegoLog.e("Media server connect failed! Do replay! streamId: " + streamID);
                //3秒后重新拉流
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mZegoLiveRoom != null) {
                            ZegoLog.e("real replay streamId: " + streamID);
                            startPlay(streamID);
                        }
                    }
                }, 3000);

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mEventLock) {
                            if (mPlayerEventListener != null) {
                                VideoEvent.EventListener listener = mPlayerEventListener.get(streamID);
                                if (listener != null) {
                                    listener.onVideoEvent(110);
                                }
                            }
                        }
                    }
                });
            }
            if (mQAPRecivers != null) {
                ReportHolder holder = mQAPRecivers.get(streamID);
                if (holder != null) {
                    holder.setPlayOpenTime(System.currentTimeMillis() - playtime);
                    holder.setPlayOpenSuccess(iStateCode == 0);
                }
            }
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality zegoPlayStreamQuality) {
            final int bitrateA = (int) zegoPlayStreamQuality.akbps;
            final int bitrateV = (int) zegoPlayStreamQuality.vkbps;
            final int medFps = (int) zegoPlayStreamQuality.vnetFps;

            StringBuilder json = new StringBuilder();
            json.append("{");
            json.append("\"bitrateA\":").append(bitrateA).append(",");
            json.append("\"bitrateV\":").append(bitrateV).append(",");
            json.append("\"medFps\":").append(medFps).append(",");
            json.append("\"QA\":").append(zegoPlayStreamQuality.quality).append(",");
            json.append("\"rtt\":").append(zegoPlayStreamQuality.rtt).append(",");
            // Loss is scaled by 100/255, so 51 gives about 20. Audio and video loss are both taken
            // from the same pktLostRate.
            json.append("\"lostA\":").append(zegoPlayStreamQuality.pktLostRate * 100 / 255).append(",");
            json.append("\"lostV\":").append(zegoPlayStreamQuality.pktLostRate * 100 / 255).append(",");
            // Both branches write the current flag as a quoted string, "true" or "false".
            if (enableVAD) {
                json.append("\"VAD\":\"" + enableVAD + "\"");
            }else {
                json.append("\"VAD\":\"" + false + "\"");
            }
            json.append("}");

            String customJsonStr = json.toString();

            synchronized (mEventLock) {
                if (mPlayerEventListener != null) {
                    VideoEvent.EventListener listener = mPlayerEventListener.get(streamID);
                    if (listener != null && zegoPlayStreamQuality.quality > 3) {
                        listener.onVideoEvent(110);//质量差时通知上层
                    }
                }
            }

            if (mQAPRecivers != null) {
                ReportHolder holder = mQAPRecivers.get(streamID);
                if (holder != null) {
                    // Only the audio bitrate is reported as the stream bitrate, with 0 as the
                    // second argument.
                    holder.getReporter().setStreamBitrate(bitrateA, 0);
                    holder.getReporter().setP2PTimeInterval(zegoPlayStreamQuality.peerToPeerDelay);
                    holder.getReporter().setKronosPlayInfo(customJsonStr);
                }
                ZegoLog.i("Zego play data report success! streamID:" + streamID + " abr:" + zegoPlayStreamQuality.akbps);
            }

        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
            ZegoLog.i("onInviteJoinLiveRequest");
        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
            ZegoLog.i("onRecvEndJoinLiveCommand");
        }

        // Any size change sends event 602 to that stream's listener, synchronously on the callback
        // thread.
        @Override
        public void onVideoSizeChangedTo(final String streamID, int i, int t) {
            ZegoLog.i("onVideoSizeChangedTo");

            synchronized (mEventLock) {
                if (mPlayerEventListener != null) {
                    VideoEvent.EventListener listener = mPlayerEventListener.get(streamID);
                    if (listener != null) {
                        SDKToolkit.INKELOGE("mtz", "onVideoSizeChangedTo streamID:" + streamID + " VIDEO_FIRST_RENDERING");
                        listener.onVideoEvent(602);
                    }
                }
            }
        }
    };

    // 对推流的操作进行回调
    private IZegoLivePublisherCallback mPublisherCallback = new IZegoLivePublisherCallback() {
        // Counts quality callbacks for the lifetime of this callback object, so the forwarding
        // below runs on every second call.
        private int mHeartCounter = 0;

        // A network or DNS error clears mIsPublishing and republishes the same stream at once. Any
        // other non-zero code clears it and posts event 9 to the publisher listener, and code 9
        // also clears isLoginRoom. Success for the room owner adds the stream to the mix.
        @Override
        public void onPublishStateUpdate(int iStateCode, String streamID, HashMap<String, Object> hashMap) {
            SDKToolkit.INKELOGE("mtz", "streamID:" + streamID + " pub stateCode:" + iStateCode);

            if (ZegoError.isMediaServerNetWorkError(iStateCode) || ZegoError.isDNSResolveError(iStateCode)) {
                ZegoLog.e("1 Media server connect failed or DNS error! Do republish! streamId : " + streamID);
                mIsPublishing = false;
                // startPublish may store the ID as pending if isLoginRoom is false, or drop it if
                // isBadSid rejects it.
                startPublish(streamID);
            } else if (0 != iStateCode) {//推流出错
                mIsPublishing = false;

                if (iStateCode == 9) {
                    isLoginRoom = false;
                }

                if (mPublisherEventListener != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            VideoEvent.EventListener listener = mPublisherEventListener;
                            if (listener != null) {
                                listener.onVideoEvent(9);
                            }
                        }
                    });
                }
            } else {//推流成功
                ZegoLog.i("onPublishStateUpdate ok! stateCode: " + iStateCode + " streamID: " + streamID);

                if (isRoomOwner) {
                    addMixStream(streamID);
                    // Same 37-character gate as the anchor login path. info is built in
                    // initBeforeLogin for owners, and mixSeq grows by one per request.
                    if (info.outputStreamId.length() > 37) {
                        mZegoStreamMixer.mixStream(info, mixSeq++);
                    }
                }
            }
        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
            // 收到观众的连麦请求
            ZegoLog.i("Someone is requesting join live!");
        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality zegoPublishStreamQuality) {
            StringBuilder json = new StringBuilder();
            json.append("{");
            json.append("\"ABR\":").append("\"" + zegoPublishStreamQuality.akbps + "\"").append(",");
            json.append("\"VBR\":").append("\"" + zegoPublishStreamQuality.vkbps + "\"").append(",");
            json.append("\"FPS\":").append("\"" + zegoPublishStreamQuality.vnetFps + "\"").append(",");
            json.append("\"QA\":").append("\"" + zegoPublishStreamQuality.quality + "\"").append(",");
            json.append("\"RTT\":").append("\"" + zegoPublishStreamQuality.rtt + "\"").append(",");
            json.append("\"PLR\":").append("\"" + zegoPublishStreamQuality.pktLostRate + "\"").append(",");
            // VAD is the effect's result only when enableVAD is on and an effect exists. Otherwise
            // it is 0.
            json.append("\"VAD\":").append("\"" + (enableVAD && effect != null ? effect.getVADResult() : 0) + "\"");
            json.append("}");

            if (mQAPSender != null) {
                StringBuilder postjson = new StringBuilder();
                postjson.append("{");
                postjson.append("\"bitrateA\":").append((int) zegoPublishStreamQuality.akbps).append(",");
                postjson.append("\"bitrateV\":").append((int) zegoPublishStreamQuality.vkbps).append(",");
                postjson.append("\"medFps\":").append((int) zegoPublishStreamQuality.vnetFps).append(",");
                postjson.append("\"rtt\":").append(zegoPublishStreamQuality.rtt).append(",");
                postjson.append("\"lostA\":").append(zegoPublishStreamQuality.pktLostRate * 100 / 255).append(",");
                postjson.append("\"lostV\":").append(zegoPublishStreamQuality.pktLostRate * 100 / 255);
                postjson.append("}");
                mQAPSender.setKronosPubInfo(postjson.toString());
            }

            Log.e("mtz33", " " + zegoPublishStreamQuality.akbps + " " + zegoPublishStreamQuality.vkbps + " "
                    + zegoPublishStreamQuality.vnetFps + " " + zegoPublishStreamQuality.rtt + " "
                    + zegoPublishStreamQuality.pktLostRate);
            ZegoLog.i("onPublishQualityUpdate streamID: " + streamID + " ABR:" + zegoPublishStreamQuality.akbps);

            curPublishRtt = zegoPublishStreamQuality.rtt;
            mCurFPS = (int) zegoPublishStreamQuality.vnetFps;

            String customJsonStr = json.toString();
            int fps = mCurFPS;

            mHeartCounter++;
            // Counter values 1, 2, 3, 4 forward on 2 and 4, which halves how often reports and
            // events go out.
            if (mHeartCounter % 2 == 0) {
                if (mQAPSender != null) {
                    mQAPSender.setCaptureFrameRate(fps);
                    mQAPSender.setCustomJsonString(customJsonStr);
                    mQAPSender.setSendBytesPerSecond((int) zegoPublishStreamQuality.akbps);
                    ZegoLog.i("Zego publish data report success!");
                }

                if (mEventList != null && !mEventList.isEmpty()) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mEventLock) {
                                if (mEventList != null) {
                                    for (VideoEvent.EventListener listener : mEventList) {
                                        if (listener != null) {
                                            listener.onVideoEvent(4096);//推流数据更新
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {
        }

        @Override
        public void onCaptureVideoFirstFrame() {
        }

        @Override
        public void onCaptureAudioFirstFrame() {
        }
    };

    /**
     * Copies the frame header into a new frame. When muted, it writes bufLen zero bytes through a
     * duplicate, and because a duplicate shares its content, the input buffer is zeroed as well.
     * When not muted, the effect processes the buffer in place and the same buffer is returned.
     */
    private IZegoAudioPrepCallback2 audioPrepCallback2 = new IZegoAudioPrepCallback2() {
        @Override
        public ZegoAudioFrame onAudioPrep(ZegoAudioFrame frame) {
            ZegoAudioFrame outFrame = new ZegoAudioFrame();

            outFrame.frameType = frame.frameType;
            outFrame.samples = frame.samples;
            outFrame.bytesPerSample = frame.bytesPerSample;
            outFrame.channels = frame.channels;
            outFrame.sampleRate = frame.sampleRate;
            outFrame.timeStamp = frame.timeStamp;
            outFrame.configLen = frame.configLen;
            outFrame.bufLen = frame.bufLen;

            if (isPublishMute) {//静音时数据全部置0
                ByteBuffer dub = frame.buffer.duplicate();
                byte[] emptyData = new byte[frame.bufLen];
                dub.put(emptyData);
                outFrame.buffer = dub;
            } else {
                if (effect != null) {
                    effect.process(frame.buffer);
                }
                outFrame.buffer = frame.buffer;
            }

            return outFrame;
        }
    };

}
