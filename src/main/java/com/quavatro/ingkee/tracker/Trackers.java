/*
 * Collects analytics events and uploads them as gzip-compressed POST bodies through
 * IKNetworkManager. A single shared instance must be initialised once with an Application context
 * and a TrackerConfig; until then sending does nothing. sendTrackData builds a TrackerData record
 * and either posts it at once or appends it to a static queue, which is used for non-real-time
 * events and failed real-time posts. A timer started by init drains that queue every retry
 * interval. It sends a snapshot as newline-separated JSON and removes those records only after a
 * successful response. An activity-lifecycle counter tracks whether the app is in the foreground,
 * and every event records this.
 */
package com.quavatro.ingkee.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galleza.windmoon.JsonUtils;
import com.galleza.windmoon.MethodTrace;
import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.model.BaseModel;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.checksum.TrackerChecksum;
import com.quavatro.ingkee.tracker.model.LogType;
import com.quavatro.ingkee.tracker.model.TrackerData;
import com.quavatro.ingkee.tracker.model.TrackerMd5Utils;
import com.quavatro.ingkee.tracker.utils.Hex;
import com.quavatro.ingkee.tracker.utils.SafeGzip;
import com.quavatro.ingkee.tracker.utils.SessionManager;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Trackers {
    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    private static final Trackers sTrackers;
    /**
     * Count of activities started but not yet stopped, shared across the process; it drives
     * isBackground.
     */
    private static int foregroundCount;
    private Context mContext;
    private TrackerConfig mTrackerConfig;
    /**
     * Starts true, so events sent before any activity starts are marked as background.
     */
    private boolean isBackground = true;
    /**
     * volatile because the timer thread reads it while network callbacks clear it. It stops the
     * timer from starting another batch upload while one is still waiting for a response.
     */
    private volatile boolean isFailedTrackPosting;
    /**
     * Queue of events waiting for upload. It is copy-on-write so the timer can copy and iterate it
     * while senders and callbacks append or remove entries.
     */
    private static CopyOnWriteArrayList<TrackerData> failedTrackList;

    static {
        MethodTrace.enter(68263);
        sTrackers = new Trackers();
        foregroundCount = 0;
        failedTrackList = new CopyOnWriteArrayList<>();
        MethodTrace.exit(68263);
    }

    private Trackers() {
    }

    public static Trackers getInstance() {
        return sTrackers;
    }

    /**
     * Synchronized on the instance, so concurrent calls cannot both pass the already-initialised
     * check. A non-Application context throws. A null context or config skips all setup but still
     * starts the retry timer, whose runs then return early.
     */
    public void init(Context context, TrackerConfig trackerConfig) {
        synchronized (this) {
            MethodTrace.enter(68246);
            if (context != null && trackerConfig != null) {
                if (!(context instanceof Application)) {
                    RuntimeException runtimeException = new RuntimeException("Please Use Application Context!");
                    MethodTrace.exit(68246);
                    throw runtimeException;
                }
                // A repeated init is ignored and returns here, before another timer is started.
                if (this.mContext != null || this.mTrackerConfig != null) {
                    TrackerLogger.i("Trackers has already been inited!");
                    MethodTrace.exit(68246);
                    return;
                }
                TrackerLogger.i("Trackers init");
                this.mContext = context;
                this.mTrackerConfig = trackerConfig;
                if (this.mContext instanceof Application) {
                    ((Application) this.mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle bundle) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            MethodTrace.enter(68163);
                            // The first start after all activities stopped switches to foreground.
                            // Moving from activity A to B starts B before A stops, so the count
                            // goes 1, 2, 1 and the flag does not flip.
                            if (Trackers.foregroundCount <= 0) {
                                Trackers.this.isBackground = false;
                            }
                            Trackers.foregroundCount++;
                            MethodTrace.exit(68163);
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            MethodTrace.enter(68164);
                            Trackers.foregroundCount--;
                            if (Trackers.foregroundCount <= 0) {
                                Trackers.this.isBackground = true;
                            }
                            MethodTrace.exit(68164);
                        }
                    });
                }
                // The network manager takes its HTTP client from the config. TrackerAtomManager
                // supplies the parameters that makeUrl appends to every upload URL.
                IKNetworkManager.getInstance().init(this.mTrackerConfig.getOkHttpClient());
                TrackerAtomManager.getInstance().init(this.mContext);
                SessionManager.setSessionGenerator(this.mContext, new SessionManager.SessionGenerator() {
                    @Override
                    public String newSession() {
                        MethodTrace.enter(68218);
                        // Session id: part of the client version hash followed by part of a random UUID hash
                        String versionHex = Hex.encodeHexString(TrackerMd5Utils.encode(Trackers.this.mTrackerConfig.getCv().getBytes()).getBytes());
                        String uuidHash = TrackerMd5Utils.encode(UUID.randomUUID().toString().getBytes());
                        // Takes characters 8 to 23 of each hex string, giving a 32-character id.
                        // The first half is fixed for a client version and only the second half
                        // varies per session.
                        String sessionId = versionHex.substring(8, 24) + Hex.encodeHexString(uuidHash.getBytes()).substring(8, 24);
                        MethodTrace.exit(68218);
                        return sessionId;
                    }
                });
            }
            startFailTrackCheck();
            MethodTrace.exit(68246);
        }
    }

    private void startFailTrackCheck() {
        MethodTrace.enter(68247);
        TrackerLogger.i("startFailTrackCheck");
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                MethodTrace.enter(68227);
                Trackers.this.sendFailedTrackData();
                MethodTrace.exit(68227);
            }
        };
        // Runs at once, then repeats every retry interval. The config value is multiplied by 1000,
        // so it is in seconds; a missing config or a non-positive value falls back to the default
        // constant.
        timer.schedule(timerTask, 0L, 1000 * (this.mTrackerConfig != null && this.mTrackerConfig.getRetryInterval() > 0 ? this.mTrackerConfig.getRetryInterval() : TrackerConstants.DEFAULT_RETRY_INTERVAL));
        MethodTrace.exit(68247);
    }

    public TrackerConfig getTrackerConfig() {
        return this.mTrackerConfig;
    }

    public Context getContext() {
        return this.mContext;
    }

    public boolean isBackground() {
        return this.isBackground;
    }

    private void sendFailedTrackData() {
        MethodTrace.enter(68248);
        if (this.mContext == null || this.mTrackerConfig == null) {
            MethodTrace.exit(68248);
            return;
        }
        // Skips when the queue is empty or the previous batch has not answered yet, so a slow
        // response does not cause the same events to be posted again.
        if (failedTrackList.isEmpty() || this.isFailedTrackPosting) {
            MethodTrace.exit(68248);
            return;
        }
        // Drops the oldest events from the head until the limit is met. With five events over the
        // limit, the first five are discarded unsent.
        if (failedTrackList.size() > TrackerConstants.MAX_COUNT_RETAIN_IN_QUEUE) {
            while (failedTrackList.size() > TrackerConstants.MAX_COUNT_RETAIN_IN_QUEUE) {
                failedTrackList.remove(0);
            }
        }
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.reqUrl = makeUrl(this.mTrackerConfig.getUploadUrl(), TrackerAtomManager.getInstance().getAtomMap());
        baseRequest.reqType = IKNetworkManager.REQ_TYPE.POST;
        baseRequest.buildType = IKNetworkManager.BUILD_TYPE.BYTE;
        // Snapshot of what this batch sends. Events queued after this point stay in the list for a
        // later batch, and only the snapshot is removed on success.
        final CopyOnWriteArrayList<TrackerData> sentTrackList = new CopyOnWriteArrayList<>(failedTrackList);
        byte[] makeExtInfos = makeExtInfos(sentTrackList);
        // Set just before posting and cleared in both callbacks. A failure therefore leaves the
        // events queued for the next timer run.
        this.isFailedTrackPosting = true;
        HashMap hashMap = new HashMap();
        hashMap.put("bytes", makeExtInfos);
        baseRequest.extInfo = hashMap;
        BaseResponse baseResponse = new BaseResponse(BaseModel.class);
        IKNetworkManager.getInstance().postAsyncHttp(baseRequest, baseResponse, new IKNetworkManager.NetworkCallback<BaseModel>() {
            @Override
            public void onFailure(int errorCode) {
                MethodTrace.enter(68237);
                TrackerLogger.e("post onFailure");
                Trackers.this.isFailedTrackPosting = false;
                MethodTrace.exit(68237);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                MethodTrace.enter(68240);
                if (baseModel != null) {
                    TrackerLogger.d("post onSuccess " + baseModel.error_msg + " " + baseModel.dm_error);
                }
                // Any successful response removes the uploaded events from the queue, whatever dm_error says.
                Trackers.failedTrackList.removeAll(sentTrackList);
                Trackers.this.isFailedTrackPosting = false;
                MethodTrace.exit(68240);
            }
        });
        MethodTrace.exit(68248);
    }

    /**
     * Builds one event stamped with local time, session id, user id, the foreground flag and a
     * checksum over time, user id and session, then queues it or posts it. Returns before doing
     * anything if init has not completed.
     */
    public void sendTrackData(Object obj, String eventId, String eventType, boolean realTime) {
        MethodTrace.enter(68250);
        if (this.mContext == null || this.mTrackerConfig == null) {
            MethodTrace.exit(68250);
            return;
        }
        SessionManager.initializeIfNot();
        long curLocalTime = System.currentTimeMillis();
        String sessionId = SessionManager.getSessionId();
        String biz = this.mTrackerConfig.getBiz();
        // A non-empty biz becomes a prefix with an underscore, e.g. biz "live" and event id "gift"
        // give md_eid "live_gift".
        if (!TextUtils.isEmpty(biz)) {
            biz = biz + "_";
        }
        String eventPrefix = biz;
        String uid = this.mTrackerConfig.getUid();
        String checksum = TrackerChecksum.checksum(curLocalTime, uid, sessionId);
        final TrackerData trackerData = new TrackerData();
        trackerData.md_einfo = object2Map(obj);
        trackerData.md_eid = eventPrefix + eventId;
        trackerData.md_etype = eventType;
        trackerData.md_etime = String.valueOf(curLocalTime);
        trackerData.md_userid = uid;
        // "1" means an activity is started (foreground); "0" means background.
        trackerData.md_mod = getInstance().isBackground() ? "0" : "1";
        trackerData.md_path = this.mTrackerConfig.getMdPath();
        trackerData.md_session = sessionId;
        trackerData.md_chk = checksum;
        trackerData.md_logid = this.mTrackerConfig.getLogId();
        // This map serves only the real-time body and the debug log. Queued events are serialised
        // from TrackerData itself in makeExtInfos.
        HashMap hashMap = new HashMap();
        hashMap.put("md_einfo", trackerData.md_einfo);
        hashMap.put("md_etype", trackerData.md_etype);
        hashMap.put("md_eid", trackerData.md_eid);
        hashMap.put("md_etime", trackerData.md_etime);
        hashMap.put("md_userid", trackerData.md_userid);
        hashMap.put("md_mod", trackerData.md_mod);
        hashMap.put("md_path", trackerData.md_path);
        hashMap.put("md_session", trackerData.md_session);
        hashMap.put("md_chk", trackerData.md_chk);
        hashMap.put("md_logid", trackerData.md_logid);
        TrackerLogger.d("hashMap : " + hashMap);
        // Non-real-time events are queued and sent by the retry timer
        if (!realTime) {
            failedTrackList.add(trackerData);
            MethodTrace.exit(68250);
            return;
        }
        String json = null;
        // Serialisation failures are swallowed and leave json null, so the event is dropped,
        // neither posted nor queued.
        try {
            json = JsonUtils.toJson(hashMap);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(json)) {
            MethodTrace.exit(68250);
            return;
        }
        // A real-time body is one gzipped JSON object, unlike the newline-separated batch built by
        // makeExtInfos.
        byte[] gzip = SafeGzip.gzip(json.getBytes());
        HashMap extInfo = new HashMap();
        extInfo.put("bytes", gzip);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.reqUrl = makeUrl(this.mTrackerConfig.getUploadUrl(), TrackerAtomManager.getInstance().getAtomMap());
        baseRequest.reqType = IKNetworkManager.REQ_TYPE.POST;
        baseRequest.buildType = IKNetworkManager.BUILD_TYPE.BYTE;
        baseRequest.extInfo = extInfo;
        BaseResponse baseResponse = new BaseResponse(BaseModel.class);
        IKNetworkManager.getInstance().postAsyncHttp(baseRequest, baseResponse, new IKNetworkManager.NetworkCallback<BaseModel>() {
            @Override
            public void onFailure(int errorCode) {
                MethodTrace.enter(68242);
                TrackerLogger.e("post onFailure");
                // A failed real-time post hands the event to the retry queue. A success needs no
                // cleanup because the event was never queued.
                Trackers.failedTrackList.add(trackerData);
                MethodTrace.exit(68242);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                MethodTrace.enter(68243);
                if (baseModel != null) {
                    TrackerLogger.d("post onSuccess " + baseModel.error_msg + " " + baseModel.dm_error);
                }
                MethodTrace.exit(68243);
            }
        });
        MethodTrace.exit(68250);
    }

    /**
     * Defaults to real-time sending.
     */
    public void sendTrackData(Object obj, String eventId, String eventType) {
        MethodTrace.enter(68251);
        sendTrackData(obj, eventId, eventType, true);
        MethodTrace.exit(68251);
    }

    public void sendTrackData(Object obj) {
        MethodTrace.enter(68252);
        // Only classes annotated with @Track are accepted. The annotation supplies the event id,
        // the type name via LogType and the real-time flag.
        if (!obj.getClass().isAnnotationPresent(Track.class)) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("对象没有标注@Track, 不能作为埋点发送");
            MethodTrace.exit(68252);
            throw illegalArgumentException;
        }
        Track track = (Track) getAnnotation(obj, Track.class);
        sendTrackData(obj, track.md_eid(), LogType.getName(track.md_etype()), track.isRealTime());
        MethodTrace.exit(68252);
    }

    private <T extends Annotation> T getAnnotation(Object obj, Class<T> cls) {
        MethodTrace.enter(68253);
        T annotation = (T) obj.getClass().getAnnotation(cls);
        MethodTrace.exit(68253);
        return annotation;
    }

    /**
     * Serialises each record to JSON on its own line, so two events give two JSON lines each
     * ending in a newline, then gzips the whole text.
     */
    private byte[] makeExtInfos(CopyOnWriteArrayList<TrackerData> copyOnWriteArrayList) {
        MethodTrace.enter(68254);
        StringBuilder builder = new StringBuilder();
        for (TrackerData trackerData : copyOnWriteArrayList) {
            builder.append(JsonUtils.toJson(trackerData));
            builder.append("\n");
        }
        String data = builder.toString();
        TrackerLogger.d("failed data : " + data);
        byte[] gzip = SafeGzip.gzip(data.getBytes());
        MethodTrace.exit(68254);
        return gzip;
    }

    /**
     * Turns the event payload into a map. Null gives an empty map, and a HashMap is returned as
     * the same instance. Any other object contributes the fields its own class declares, statics
     * included and inherited ones left out, keyed by field name. serialVersionUID is skipped, and
     * an exception stops the loop with the fields read so far kept.
     */
    private HashMap<String, Object> object2Map(Object obj) {
        MethodTrace.enter(68255);
        HashMap<String, Object> hashMap = new HashMap<>();
        if (obj == null) {
            MethodTrace.exit(68255);
            return hashMap;
        }
        if (obj instanceof HashMap) {
            HashMap<String, Object> map = (HashMap) obj;
            MethodTrace.exit(68255);
            return map;
        }
        Field[] declaredFields = obj.getClass().getDeclaredFields();
        try {
            for (Field field : declaredFields) {
                field.setAccessible(true);
                if (!field.getName().equals("serialVersionUID")) {
                    hashMap.put(field.getName(), field.get(obj));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(68255);
        return hashMap;
    }

    /**
     * Appends query parameters from the given maps to url. An empty url throws IllegalAccessError.
     */
    public String makeUrl(String url, Map<String, String>... maps) {
        MethodTrace.enter(68257);
        if (TextUtils.isEmpty(url)) {
            IllegalAccessError illegalAccessError = new IllegalAccessError("URL为空");
            MethodTrace.exit(68257);
            throw illegalAccessError;
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (Uri.parse(url).getQueryParameterNames().size() != 0) {
            stringBuffer.append(url + "&");
        } else if (url.charAt(url.length() - 1) != '?') {
            stringBuffer.append(url + "?");
        } else {
            stringBuffer.append(url);
        }
        if (maps != null) {
            for (Map<String, String> map : maps) {
                if (map != null && map.size() > 0) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (entry.getValue() != null && (entry.getValue() instanceof String)) {
                            try {
                                String key = entry.getKey();
                                String value = entry.getValue();
                                // Adds "&" only when the buffer does not already end in "?" or
                                // "&", so the first pair follows the joiner added above.
                                if (stringBuffer.lastIndexOf("?") != stringBuffer.length() - 1 && stringBuffer.lastIndexOf("&") != stringBuffer.length() - 1) {
                                    stringBuffer.append("&");
                                }
                                // Only the value is URL-encoded as UTF-8, e.g. "1 0" becomes
                                // "1+0". The key is appended as is, and entries with null values
                                // were skipped above.
                                stringBuffer.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        String result = stringBuffer.toString();
        MethodTrace.exit(68257);
        return result;
    }
}
