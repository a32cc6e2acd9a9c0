/*
 * Drives the sending side of a low-latency audio stream together with a small chorus state
 * machine. The constructor reads the device's output audio properties, configures a
 * LowLatencyAudioEngine, registers this object for connectivity broadcasts and seeds per-partner
 * timestamp offsets. Callers then call initSender, set the URL and listener, and call
 * startPublish, which starts the engine sending, plays any deferred music and starts a one-second
 * check timer. Chorus state in mChorusEventStep moves from 0 to 1 through createChorus and to 2
 * through a join call or a 3000 ms music timeout, and stopChorus returns it to 0. Audio input
 * callbacks derive timestamps, periodically push a quality JSON string and, for non-main singers,
 * read the music position from the partner player. unInitSender cancels the timers and unregisters
 * the receiver.
 */
package com.quavatro.meelivevideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Extends BroadcastReceiver so the constructor can register this object for connectivity changes.
 * onReceive only logs the current network type.
 */
public class LowLatencyStreamSender extends BroadcastReceiver {
    private LowLatencyAudioEngine llAudioEngine;
    private long latestVideoPTS;
    private long latestAudioPTS;
    /**
     * Holds the audio PTS at which the quality JSON was last pushed. A new push happens once
     * latestAudioPTS runs more than 30,000,000 units past it.
     */
    private long latestSendKeepAlviePTS;
    private long qualityAssurancePTS;

    private Context mContext;
    VideoEvent.EventListener mEventListener;
    private String mCurChorusID = "";
    /**
     * Set to 1 by createChorus, to 2 by joinChorus, joinChorusHalfway or the music timeout task,
     * and back to 0 by stopChorus.
     */
    private int mChorusEventStep = 0; // 0表示单唱 1表示创建中 2表示已建立合唱
    private boolean mIsMusicPlayed = false;
    private boolean mIsMainSinger = false;
    /**
     * Set by stopChorus and finalize and consumed by the next join call. If that call is a forced
     * retry it gives up, so a pending 300 ms join retry loop ends after a stop.
     */
    private boolean mIsChorusJustStop = false;
    private static Object lock = new Object();
    /**
     * Held weakly, so this sender does not keep the partner VideoPlayer alive. Every access
     * re-checks get() for null.
     */
    private WeakReference<VideoPlayer> mPartnerPlayer;
    private Timer mMusicPlayTimeOutTimer = new Timer();
    /**
     * Written before scheduling and cleared by stopChorus. The task compares itself against this
     * field, so a replaced or cancelled task changes nothing.
     */
    private volatile TimerTask mMusicPlayTimeOutTask = null;
    /**
     * -1 means no position has been read, or the partner player has no media player (see
     * setPartnerPlayer).
     */
    private long mCurMusicTs = -1;
    private final int AUDIENCE_MSG_TYPE_CHORUS_ID = 0x1;
    private final int AUDIENCE_MSG_TYPE_CHORUS_END = 0x2;
    private boolean isSenderInited = false;

    private boolean isPublishing = false;
    private String mCurMusicPath = null;
    private int mLogCount = 0;
    private int audioEncodeBitRate = 128 * 1024;
    private int audioEncodeLev = 1;
    private Timer mNetStateTimer = null;
    private int mNetStateTotalCheckCount = 0;
    private int mNetStateSendA50Count = 0;
    private int mNetStateReceiveA50Count = 0;
    /**
     * While non-null, the check timer passes it to sendMsgToAudience every second. It is set by
     * setCurChorusID.
     */
    private String mCurSendChorusId = null;
    private Boolean mIsDelayOK = true;

    private QualityAssurancePoly mQAContext = new QualityAssurancePoly();
    private String mStreamUrl;
    private EGLContext mEglContext;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mAudioSampleRate = 48000;
    private double mCurPlr = 0;
    /**
     * -1 initially and after stopChorus for a non-main singer, 0 after createChorus, 1 when the
     * music timeout forces step 2. It is sent as the "single" field.
     */
    private int mIsSingle = -1;
    /**
     * 1 after createChorus and 2 after either join call. It is sent as the "pos" field.
     */
    private int mSingerRole = 0;
    private int mPusherRole = 0;
    private int mChorusMode = 0;
    private int mSendVideoGop = 50;
    private long mLastSendMusicTime = 0;
    private int mCurDelayTime = 0;
    /**
     * Indexes mPartnerMtsOffset when building the quality JSON, so it must stay within 0..2.
     */
    private int mPartnerType = 0;
    private int mTcsMode;
    private int[] mPartnerMtsOffset = new int[3];
    private int mAudioCaptureType = 0;
    /**
     * Saved so that the 300 ms join retry uses the most recent path and id rather than the
     * arguments captured by the first call.
     */
    private String mCurJoinMusicPath, mCurJoinCid;
    private ExecutorService mThreadPool = Executors.newCachedThreadPool();
    private boolean mIsNeedMute = true;

    private Future<Integer> mCurStreamID;

    public LowLatencyStreamSender(Context context) {
        mContext = context;

        // These properties come back as decimal strings or null. A null becomes 0, and a
        // non-numeric string would make parseInt throw.
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        String sampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        int showSampleRate = sampleRate == null ? 0 : Integer.parseInt(sampleRate);
        String framesPerBuffer = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        int showFramesPerBuffer = framesPerBuffer == null ? 0 : Integer.parseInt(framesPerBuffer);
        SDKToolkit.INKELOGE("LLSender", "llsender  get sampleRate:"+showSampleRate+" framesPerBuffer:"+framesPerBuffer);
        // Use 256 as default buffer size if framesPerBuffer parameter missing.
        if (showFramesPerBuffer == 0) {
            showFramesPerBuffer = 256;
        }
        // Any other reported rate, for example 44100, is replaced, so the engine and
        // mAudioSampleRate always use 48000.
        if (showSampleRate != 48000){
            showSampleRate = 48000;
        }
        mAudioSampleRate = showSampleRate;
        llAudioEngine = new LowLatencyAudioEngine();
        // Passes the probed buffer size, or 256 when the device reported none, together with the
        // mix offset from AdaptConfigMgr.
        llAudioEngine.setAudioParams(16, 2, showSampleRate, showFramesPerBuffer, AdaptConfigMgr.getInstance().getMixMtsOffset());

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // This registration must be matched by the unregisterReceiver call in unInitSender.
        // Otherwise the context keeps a reference to this receiver.
        mContext.registerReceiver(this, filter);

        // Defaults per partner index. A zero from AdaptConfigMgr means no override. A nonzero
        // Android value X sets index 0 to X-1 and index 2 to X, so -480 gives -481 and -480, while
        // a nonzero iOS value replaces index 1.
        mPartnerMtsOffset[0] = -500;
        mPartnerMtsOffset[1] = -470;
        mPartnerMtsOffset[2] = -530;
        int ios_offset = AdaptConfigMgr.getInstance().getMtsOffsetOfiOS();
        if (ios_offset != 0) {
            mPartnerMtsOffset[1] = ios_offset;
        }
        int android_offset = AdaptConfigMgr.getInstance().getMtsOffsetOfAndroid();
        if (android_offset != 0) {
            mPartnerMtsOffset[0] = android_offset - 1;
            mPartnerMtsOffset[2] = android_offset;
        }
        SDKToolkit.INKELOGE("LLSender", "mts_offset1:" + mPartnerMtsOffset[1] + " 2:" + mPartnerMtsOffset[2]);
    }

    public boolean isSenderInited() {
        return isSenderInited;
    }

    public void setAudioBitrate(int br, int lev) {
        audioEncodeBitRate = br;
        audioEncodeLev = lev;
    }

    public void initSender(int srcVideoWidth, int srcVideoHeight, int capFps, EGLContext eglContext, int extraArg1, int extraArg2, int uiViewIndex, int audioCaptureType) {
        // A second call is ignored until unInitSender clears the flag.
        if (isSenderInited) {
            return;
        }
        isSenderInited = true;
        mAudioCaptureType = audioCaptureType;
        SDKToolkit.INKELOGE("LLSender", "srcVideoWidth:"+srcVideoWidth+" srcVideoHeight:"+srcVideoHeight+" capFPS:"+capFps+" eglContext:"+eglContext);
        llAudioEngine.setLLsender(LowLatencyStreamSender.this);
        llAudioEngine.setEventListener(new LowLatencyAudioEngine.AudioEngineEventListener() {
            @Override
            public boolean onEvent(int event) {
                // Engine event 10 runs the stop sequence: stop the chorus, start the audience
                // message loop at count 5, then notify the listener later.
                if (event == 10) {
                    stopChorus("");
                    sendMsgToAudience("end", AUDIENCE_MSG_TYPE_CHORUS_END, 5);
                    sendEndChorusEvent();
                    // Notifies the listener on the main thread 1500 ms later. The null check runs
                    // at that moment because the listener may have changed by then.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mEventListener != null) {
                                mEventListener.onVideoEvent(36866);
                            }
                        }
                    }, 1500);
                }
                return false;
            }
        });
        mVideoWidth = srcVideoWidth;
        mVideoHeight = srcVideoHeight;
    }

    /**
     * This is a blocking HTTP GET, so it must not run on the Android main thread, which rejects
     * network calls.
     */
    public void request(final String url) {
        int retCode = 0;
        // tryCount is decremented before each attempt and the loop exits at -1, so at most three
        // attempts run (tryCount 2, 1, 0). A 200 response ends the loop early.
        int tryCount = 3;
        while (retCode != 200) {
            tryCount -= 1;
            if (tryCount < 0) {
                break;
            }
            BufferedReader reader = null;
            HttpURLConnection conn = null;
            try {
                URL urlLink = new URL(url);
                conn = (HttpURLConnection) urlLink.openConnection();
                conn.setConnectTimeout(5000);
                // A non-200 response records the code and retries. The finally block still
                // disconnects first.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    retCode = conn.getResponseCode();
                    SDKToolkit.INKELOGE("LLSender", "http err retCode:"+retCode);
                    continue;
                }
                // retCode is set to 200 before the body is read. An exception while reading or
                // parsing therefore ends the loop, while an exception before a response leaves
                // retCode unchanged and retries.
                retCode = 200;
                reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                String result = stringBuilder.toString();
                SDKToolkit.INKELOGE("LLSender", "http get:"+result);
                JsonParser parser = new JsonParser();
                // The cast throws ClassCastException if the body is not a JSON object. The catch
                // below logs it.
                JsonObject json = (JsonObject) parser.parse(result);
                // Only "android1" and "android2" are read; they override indices 1 and 2. A
                // missing key keeps the current value, and a non-numeric value throws inside
                // getAsInt.
                com.google.gson.JsonElement offset = json.get("android1");
                com.google.gson.JsonElement offset2 = json.get("android2");
                if (offset != null) {
                    mPartnerMtsOffset[1] = offset.getAsInt();
                }
                if (offset2 != null) {
                    mPartnerMtsOffset[2] = offset2.getAsInt();
                }
                SDKToolkit.INKELOGE("LLSender", "offset mts1:"+mPartnerMtsOffset[1]+" mts2:"+mPartnerMtsOffset[2]);
            } catch (Exception e1) {
                e1.printStackTrace();
                SDKToolkit.INKELOGE("LLSender", "http exp");
            } finally {
                // 关闭资源
                if (conn != null) {
                    conn.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void inputAudioDataFirstChannel(byte[] buffer, long ts) {
        latestAudioPTS = ts/100;
        // For example, with the last push at 0, a ts of 3,000,000,100 gives 30,000,001, which
        // exceeds 30,000,000 and triggers a push.
        if ((latestAudioPTS - latestSendKeepAlviePTS) > 30 * 1000 * 1000) {
            latestSendKeepAlviePTS = latestAudioPTS;
            SDKToolkit.INKELOGE("LLSender", "kpal diff:" + (System.currentTimeMillis() - mLastSendMusicTime)
                    + " mCurDelayTime:" + mCurDelayTime);
            if (mEventListener != null) {
                mEventListener.onVideoEvent(4096);
            }
            // Built by string concatenation with every value quoted as a string. a50 and
            // pull_delay are fixed at 0 and 9999.
            String jsonStr = "{\"single\"" + ":" + "\"" + mIsSingle + "\"" + "," +
                    "\"pos\"" + ":" + "\"" + mSingerRole + "\"" + "," +
                    "\"a50\"" + ":" + "\"" + 0 + "\"" + "," +
                    "\"pull_delay\"" + ":" + "\"" + 9999 + "\"" + "," +
                    "\"plr\"" + ":" + "\"" + mCurPlr + "\"" + "," +
                    "\"mts_offset\"" + ":" + "\"" + mPartnerMtsOffset[mPartnerType] + "\"" +
                    "}";
            mQAContext.setCustomJsonString(jsonStr);
        }

        // Only a non-main singer samples the partner player's extra timestamp. getMusicTime reads
        // it back from mCurMusicTs.
        if (!mIsMainSinger) {
            try {
                // get() is called several times, and the referent can be cleared between calls.
                // The NullPointerException catch below covers that case.
                if (mPartnerPlayer!= null && mPartnerPlayer.get() != null && mPartnerPlayer.get().ijkMediaPlayer != null) {
                    long pts = mPartnerPlayer.get().ijkMediaPlayer.getExtraTS();
                    mCurMusicTs = pts;
                    // Logs only every 137th sample to limit log volume.
                    if (++mLogCount % 137 == 0) {
                        SDKToolkit.INKELOGE("LLSender", "431 mCurMusicTs:" + mCurMusicTs);
                    }
                }
            } catch (NullPointerException e) {
                SDKToolkit.INKELOGE("LLSender", "NullPointerException e="+e.toString());
            }
        }
    }

    public void inputAudioDataSecondChannel(byte[] buffer, long ts, long oriTs) {
        // Records only the wall-clock time. It appears in the keep-alive log as the elapsed time
        // since the last call.
        mLastSendMusicTime = System.currentTimeMillis();
    }

    // 给视频的pts值一个参考值
    public void inputVideoData(byte[] buffer) {
            // Video PTS follows the latest audio PTS once audio has arrived. Until the first audio
            // sample, 0 keeps it unchanged.
            if (latestAudioPTS > 0) {
                if (latestVideoPTS != latestAudioPTS) {
                    latestVideoPTS = latestAudioPTS;
                }
            }
    }

    // 给视频的pts值一个参考值
    public void inputVideoTexture(int tex) {
        if (latestAudioPTS > 0) {
            if (latestVideoPTS != latestAudioPTS) {
                latestVideoPTS = latestAudioPTS;
            }
        }
    }

    public void setEventListener(VideoEvent.EventListener listener) {
        SDKToolkit.INKELOGE("LLSender", "setEventListener");
        this.mEventListener = listener;
    }

    public void setStreamURL(String url) {
        mStreamUrl = url;
        // The same URL is passed in both URL positions.
        mQAContext.setStreamURL(true, url, url, "", false);
    }

    public void startPublish() {
        SDKToolkit.INKELOGE("LLSender", "startPublish");
        // Guards against a double start. Each successful start also schedules one more check task
        // on the shared timer.
        if (!isPublishing) {
            llAudioEngine.startSend(1, mAudioCaptureType, 64 * 1024);
            // Set before prepareChorusMusic runs, because that method checks isPublishing.
            // Otherwise it would defer the path again instead of playing it.
            isPublishing = true;
            if (mCurMusicPath != null) {
                prepareChorusMusic(mCurMusicPath);
                mCurMusicPath = null;
            }
            mQAContext.changeLogType(0x100);
            mQAContext.submitInitStreamLog();
            // The check timer keeps running after stopPublish and is cancelled only in
            // unInitSender.
            startCheckTimer();
        }
    }

    public void stopPublish() {
        SDKToolkit.INKELOGE("LLSender", "stopPublish");
        if (isPublishing) {
            isPublishing = false;
            // Only the engine's sending stops. Chorus state and music playback are left as they
            // are.
            llAudioEngine.stopSend();
        }
    }

    public void unInitSender() {
        SDKToolkit.INKELOGE("LLSender", "unInitSender");
        isSenderInited = false;
        // Stops the chorus first, so the music stops and the timeout task is cancelled before the
        // timers are torn down.
        this.stopChorus("");
        if (mNetStateTimer != null) {
            try {
                mNetStateTimer.cancel();
            } catch (Exception e) {
                SDKToolkit.INKELOGE("LLSender", "mNetStateTimer exception");
            }
            mNetStateTimer = null;
            SDKToolkit.INKELOGE("LLSender", "mNetStateTimer stoped");
        }
        if (mMusicPlayTimeOutTimer != null) {
            mMusicPlayTimeOutTimer.cancel();
            // Nulled after cancel because a cancelled Timer rejects schedule. prepareChorusMusic
            // creates a new one when needed.
            mMusicPlayTimeOutTimer = null;
        }
        if (mContext != null) {
            // A second unregister would throw IllegalArgumentException. Nulling mContext lets
            // finalize call this method again without repeating it.
            mContext.unregisterReceiver(this);
            mContext = null;
        }

    }

    public boolean isSending() {
        return isPublishing;
    }

    private void sendMsgToAudience(final String msg, final int msgType, final int loopCount) {
        // Messages longer than 127 characters are rejected.
        if (msg.length() > 127) {
            SDKToolkit.INKELOGE("LLSender", "cid shoud not more than 127");
            return;
        }
        // Reposts itself every 300 ms on the main thread until the count reaches 9. Starting at 5,
        // it logs at 5, 6, 7, 8 and 9, and stops at 9 because 10 is not below 10.
        if (loopCount < 10) {
            SDKToolkit.INKELOGE("LLSender", "send to aud:" + msg + " loopCount:" + loopCount);
            if ((loopCount + 1) < 10) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendMsgToAudience(msg, msgType, loopCount + 1);
                    }
                }, 300);
            }
        }
    }

    private void sendEndChorusEvent() {
        return;
    }

    private void sendCreateChorusEvent() {
        if (!isSenderInited) {
            return;
        }
        SDKToolkit.INKELOGE("LLSender", "sendCreateChorusEvent");
        // Polls every 300 ms on the main thread until step reaches 2. It stops early once
        // unInitSender clears isSenderInited.
        if (mChorusEventStep != 2) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCreateChorusEvent();
                }
            }, 300);
            return;
        }
    }

    private void sendJoinChorusEvent() {
        return;
    }

    private void sendjoinChorusHalfwayEvent(final int count) {
        SDKToolkit.INKELOGE("LLSender", "sendjoinChorusHalfwayEvent,count="+count);
        // Counts down every 700 ms. Starting at 5, it logs six times over 3500 ms and stops at 0.
        if (count > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendjoinChorusHalfwayEvent(count - 1);
                }
            }, 700);
            return;
        }
    }

    private void sendJoinChorusHalfwaySUCESSEvent() {
        SDKToolkit.INKELOGE("LLSender", "sendQuitChorusHalfwayEvent");
    }

    private void prepareChorusMusic(String musicPath) {
        if (isPublishing) {
            SDKToolkit.INKELOGE("LLSender", "prepareChorusMusic right now");
            // Only the first call per chorus starts the music. stopChorus clears the flag.
            if (!mIsMusicPlayed) {
                mIsMusicPlayed = true;
                llAudioEngine.playMusicRightNow(true);
                llAudioEngine.playMusic(musicPath, 0);

                // Fires on the Timer thread 3000 ms after music starts and is applied on the main
                // thread. If the chorus has not reached step 2 by then and stopChorus has not
                // cancelled it, it forces step 2 and marks the stream single.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        final TimerTask self = this;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The identity check matters because cancel() cannot recall a
                                // runnable already posted to the main thread. After stopChorus
                                // nulls the field, a late runnable does nothing.
                                if (mMusicPlayTimeOutTask == self && mChorusEventStep != 2) {
                                    mIsSingle = 1;
                                    mChorusEventStep = 2;
                                }
                            }
                        });
                    }
                };
                try {
                    // The fallback is scheduled only while the chorus is not yet established.
                    if (mChorusEventStep != 2) {
                        // The timer may have been cancelled and nulled by unInitSender.
                        if (mMusicPlayTimeOutTimer == null) {
                            mMusicPlayTimeOutTimer = new Timer();
                        }
                        // Assigned before scheduling so the task's identity check sees itself.
                        mMusicPlayTimeOutTask = task;
                        // Timer.schedule throws IllegalStateException on a cancelled timer or an
                        // already scheduled task. The catch logs that.
                        mMusicPlayTimeOutTimer.schedule(task, 3000);
                    }
                } catch (Exception e) {
                    SDKToolkit.INKELOGE("LLSender", "Exception:" + e.toString());
                }

            }
        } else {
            SDKToolkit.INKELOGE("LLSender", "prepareChorusMusic right later");
            // Kept until startPublish plays it and clears it.
            mCurMusicPath = musicPath;
        }
    }

    public void createChorus(String musicPath, String chorusId) {
        SDKToolkit.INKELOGE("LLSender", "createChorus musicPath:"+musicPath);
        // Only runs from step 0, so calls made during a chorus are ignored.
        if (mChorusEventStep == 0) {
            mIsSingle = 0;
            mSingerRole = 1;
            mIsMainSinger = true;
            mIsChorusJustStop = false;
            // Step is set to 1 before prepareChorusMusic, so its step != 2 check schedules the
            // 3000 ms fallback.
            mChorusEventStep = 1;
            prepareChorusMusic(musicPath);
            mCurChorusID = chorusId;
            sendCreateChorusEvent();
            if (mEventListener != null) {
                mEventListener.onVideoEvent(36867);
            }
        }
    }

    public void joinChorus(final String musicPath, final String chorusId, final boolean isForce) {
        SDKToolkit.INKELOGE("LLSender", "joinChorus musicPath:"+musicPath);

        // A non-forced call after a stop just clears the flag and proceeds. A forced retry after a
        // stop returns.
        if (mIsChorusJustStop) {
            mIsChorusJustStop = false;
            if (isForce) {
                return;
            }
        }
        if (mChorusEventStep == 2) {
            return;
        }

        mSingerRole = 2;
        mIsChorusJustStop = false;
        mCurJoinMusicPath = musicPath;
        mCurJoinCid = chorusId;
        mCurChorusID = chorusId;

        // Waits until step becomes 1, which only createChorus sets, by retrying every 300 ms with
        // isForce true and the saved path and id.
        if (mChorusEventStep != 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    joinChorus(mCurJoinMusicPath, mCurJoinCid, true);
                }
            }, 300);
            return;
        }

        sendJoinChorusEvent();
        mChorusEventStep = 2;
        if (mEventListener != null) {
            mEventListener.onVideoEvent(36867);
        }
    }

    public void joinChorusHalfway(final String musicPath, final String chorusId, final boolean isForce) {
        SDKToolkit.INKELOGE("LLSender", "joinChorusHalfway,cid=" + chorusId + ",isRetry=" + isForce);
        if (mIsChorusJustStop) {
            mIsChorusJustStop = false;
            if (isForce) {
                return;
            }

        }
        // Uses the same guards as joinChorus but does not wait for step 1. It moves straight to
        // step 2.
        if (mChorusEventStep == 2) {
            return;
        }

        mSingerRole = 2;
        mIsChorusJustStop = false;
        mCurJoinMusicPath = musicPath;
        mCurJoinCid = chorusId;
        mCurChorusID = chorusId;

        sendjoinChorusHalfwayEvent(5);

        mChorusEventStep = 2;
        if (mEventListener != null) {
            mEventListener.onVideoEvent(36867);
        }
    }


    public void stopChorus(String cid) {
        SDKToolkit.INKELOGE("LLSender", "stopChorus call cid:"+cid + " mChorusEventStep:" + mChorusEventStep);
        // A main singer keeps its mIsSingle value. Anyone else is reset to -1.
        if (!mIsMainSinger) {
            mIsSingle = -1;
        }

        if (mPartnerPlayer != null && mPartnerPlayer.get() != null) {
            // Only the main singer unmutes the partner player here.
            if (mIsMainSinger) {
                mPartnerPlayer.get().setAudioMute(false);
            }
            SDKToolkit.INKELOGE("LLSender", "set player as normal");
        }
        if (mMusicPlayTimeOutTask != null) {
            mMusicPlayTimeOutTask.cancel();
            // Nulled as well as cancelled, so a runnable the task has already posted fails its
            // identity check.
            mMusicPlayTimeOutTask = null;
        }
        mIsMainSinger = false;
        mChorusEventStep = 0;
        mIsChorusJustStop = true;

        // Music is stopped only if this chorus started it.
        if (mIsMusicPlayed) {
            mIsMusicPlayed = false;
            llAudioEngine.stopMusic();
        }
    }

    public int getMusicTime() {
        int timeMs = 0;
        // A main singer reads the engine's own music position. Others get the last partner
        // timestamp sampled in inputAudioDataFirstChannel, which is -1 when none was read. The
        // long is truncated to int.
        if (mIsMainSinger) {
            timeMs = (int) llAudioEngine.getMusicTime();
        } else {
            timeMs = (int) mCurMusicTs;
        }
        return timeMs;
    }

    public void startCheckTimer() {

        // Runs on the Timer thread every 1000 ms after a 1000 ms delay. It passes loopCount 9 to
        // sendMsgToAudience, which gives one log line and no repost.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (mCurSendChorusId != null) {
                    sendMsgToAudience(mCurSendChorusId, AUDIENCE_MSG_TYPE_CHORUS_ID, 9);
                }
            }
        };
        if (mNetStateTimer == null) {
            mNetStateTimer = new Timer();
        }
        mNetStateTimer.schedule(task, 1000, 1000);
    }

    public void setPartnerPlayer(VideoPlayer player) {
        SDKToolkit.INKELOGE("LLSender", "setPartnerPlayer:"+player);
        // Replaces any earlier partner.
        mPartnerPlayer = new WeakReference<VideoPlayer>(player);
        // A null player or one without a media player resets mCurMusicTs to -1, so getMusicTime
        // then returns -1 for a non-main singer.
        if (mPartnerPlayer.get() == null || mPartnerPlayer.get().ijkMediaPlayer == null) {
            mCurMusicTs = -1;
            SDKToolkit.INKELOGE("LLSender", "ijkMediaPlayer is null!");
            return;
        }
        mPartnerPlayer.get().ijkMediaPlayer.setOnInfo2Listener(new IMediaPlayer.OnInfo2Listener() {
            @Override
            public boolean onInfo(int what, int extra, int arg, Object content) {
                return false;
            }
        });
    }

    /**
     * This setter and the following ones pass values straight to the audio engine, with no range
     * checks in this class.
     */
    public void setVoiceGain(int vol) {
        llAudioEngine.setVoiceGain(vol);
    }

    public void setMusicGain(int vol) {
        llAudioEngine.setMusicGain(vol);
    }

    public void setMusicTone(int tone) {
        llAudioEngine.setMusicTone(tone);
    }

    public void setMusicScaleTempo(float scaleTempo) {
        llAudioEngine.setMusicScaleTempo(scaleTempo);
    }

    public void setAudioEffectParams(String p) {
        llAudioEngine.setAudioEffectParams(p);
    }

    public void setAudioMute(boolean bMute) {
        SDKToolkit.INKELOGE("LLSender", "setAudioMute,bMute=" + bMute);
        llAudioEngine.setAudioMute(bMute);
    }

    /**
     * This timer is separate from the music and check timers. startSendEmptyYUV creates it on
     * demand.
     */
    Timer timer;
    public void startSendEmptyYUV(final int width, final int height, final int fps) {
        SDKToolkit.INKELOGE("LLSender", "startSendEmptyYUV");
        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 2, 1000 / fps);
    }
    public void stopSendEmptyYUV() {
        SDKToolkit.INKELOGE("LLSender", "stopSendEmptyYUV");
        if (timer != null) {
            // Cancelled and nulled because a cancelled Timer cannot be reused. The next start
            // creates a new one.
            timer.cancel();
            timer = null;
        }
        fakeFrameCount = 0;
    }

    public void setCurChorusID(String aCurSendChorusId) {
        mCurSendChorusId = aCurSendChorusId;
    }

    public void setPusherRole(int aPusherRole) {
        SDKToolkit.INKELOGE("LLSender", "setPusherRole:"+aPusherRole);
        mPusherRole = aPusherRole;
    }

    public int getNetWorkState() {
        // Over 1000 ms maps to 100, over 200 ms maps to 10, and anything else maps to 0. For
        // example, 250 gives 10 and 200 gives 0.
        int totalDelayMillisecond = mCurDelayTime;
        if (totalDelayMillisecond > 1000) {
            return 100;
        } else if (totalDelayMillisecond > 200) {
            return 10;
        } else {
            return 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The flag is set before unInitSender. Because mContext is already null after an earlier
        // unInitSender, the receiver is not unregistered twice.
        mIsChorusJustStop = true;
        this.unInitSender();
        SDKToolkit.INKELOGE("LLSender", "llsender finalize");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SDKToolkit.INKELOGE("LLSender", "llsender onReceive networkClass:"+com.quavatro.ingkee.mechanism.network.Network.getNetworkType(context));
    }

    public void enableVoiceEcho(int echoType) {
        if (llAudioEngine != null) {
            llAudioEngine.enableVoiceEchoType(echoType);
        }
    }

    public void setNeedMutePartner(boolean need) {
        mIsNeedMute = need;
    }

    /**
     * Reset to 0 by stopSendEmptyYUV.
     */
    long fakeFrameCount = 0;
    static boolean isGlobalInit = false;
    static byte[] fakeH264I = {
            0, 0, 0, 1, 103, 100, 0, 10, -84, -39, 94, -1, -64, 4, -64, 5, 4, 0, 0, 3, 0, 4, 0, 0, 3, 0, -56, 60, 72, -106, 88, 0, 0, 0, 1, 104, -21, -29, -53, 34, -64, 0, 0, 1, 101, -120, -124, 0, 43, -1, -2, -40, -25, -13, 44, -84, 101, -14, -80, 45};

    static byte[] fakeH264P1 = {0, 0, 0, 1, 65, -102, 36, 108, 66, -65, -2, -64};
}
