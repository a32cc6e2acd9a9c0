/*
 * Runs app-wide automatic tracking as one shared instance, which is set up once with a context and
 * config. Setup starts a behaviour monitor whose page, click and foreground/background callbacks
 * become events in the tracker's "batch" queue. It also starts a one-minute heartbeat timer and
 * fetches an optional server list of regex patterns that decides which pages and clicks are
 * uploaded. Event ids get the biz prefix, and a "first_install" flag in SharedPreferences marks
 * the first foreground start. Public send and xpath calls do nothing until setup has finished.
 */
package com.quavatro.ingkee.autotrack;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.galleza.windmoon.MethodTrace;
import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.quavatro.ingkee.autotrack.model.AutoTrackConfigModel;
import com.quavatro.ingkee.autotrack.model.TrackAppClick;
import com.quavatro.ingkee.autotrack.model.TrackAppEnd;
import com.quavatro.ingkee.autotrack.model.TrackAppStart;
import com.quavatro.ingkee.autotrack.model.TrackAppViewScreenIn;
import com.quavatro.ingkee.autotrack.model.TrackAppViewScreenLeave;
import com.quavatro.ingkee.autotrack.model.TrackHeartBeat;
import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.biz.XPathFinder;
import com.quavatro.ingkee.autotrack.monitor.impl.BehaviorMonitorImpl;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityHelper;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;
import com.quavatro.ingkee.tracker.TrackerAtomManager;
import com.quavatro.ingkee.tracker.TrackerConfig;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackManager {

    /**
     * Built eagerly in the static block, so getInstance never returns null and needs no locking.
     */
    private static final AutoTrackManager sInstance;

    /**
     * Holds the application context, not the caller's, so an Activity passed to init is not kept
     * alive by this singleton.
     */
    private volatile Context mContext;

    private BehaviorMonitor mBehaviorMonitor;

    private AutoTrackConfig mAutoTrackConfig;

    private Timer mHeartBeatTimer;

    /**
     * Set true only as the last step of initAutoTrack, so it stays false while that method's
     * start-up steps run.
     */
    private volatile boolean initFlag = false;

    /**
     * Biz name from the config; when non-empty it becomes a "biz_" prefix on every event id sent
     * here.
     */
    private String mBiz = "";

    /**
     * Tracker uid seen at the last refresh that sent a heartbeat; it starts empty, so the first
     * refresh with a non-empty uid sends one.
     */
    private String mUid = "";

    private SharedPreferences mSharedPreferences;

    /**
     * Loaded from the "first_install" preference at init and cleared on the first foreground
     * event, so first_start is "1" once per install.
     */
    private boolean isFirstInstall = true;

    /**
     * Upload filter of regex patterns from the server: null means no config has arrived and
     * everything is uploaded, while an empty set blocks every page and click event.
     */
    private HashSet<String> mAutoTracks;

    static {
        // Every exit path in this class repeats the MethodTrace.exit call with the same number as
        // its enter, including early returns and throws, so the pairs stay matched.
        MethodTrace.enter(77705);
        sInstance = new AutoTrackManager();
        MethodTrace.exit(77705);
    }

    public static AutoTrackManager getInstance() {
        return sInstance;
    }

    private AutoTrackManager() {

    }

    /**
     * Synchronized so two threads cannot both pass the initFlag check and start two monitors and
     * timers.
     */
    public void initAutoTrack(Context context, AutoTrackConfig autoTrackConfig) {
        synchronized (this) {
            MethodTrace.enter(77683);
            // Null input is ignored silently and leaves the manager uninitialised.
            if (context == null || autoTrackConfig == null) {
                MethodTrace.exit(77683);
                return;
            }
            // The context and config are stored before the repeat check, so a second call still
            // replaces them before it throws.
            this.mContext = context.getApplicationContext();
            this.mAutoTrackConfig = autoTrackConfig;

            AutoTrackLogger.i("init config : " + autoTrackConfig.toString());

            if (initFlag) {
                RuntimeException runtimeException = new RuntimeException("You can not init autotrack many times!");
                MethodTrace.exit(77683);
                throw runtimeException;
            }

            // Must run before startBehaviorMonitor, whose foreground listener reads isFirstInstall
            // and writes to these preferences.
            mSharedPreferences = this.mContext.getSharedPreferences("autotrack", Context.MODE_PRIVATE);
            isFirstInstall = mSharedPreferences.getBoolean("first_install", true);

            mBiz = autoTrackConfig.biz;

            AutoTrackConstants.isDebug = autoTrackConfig.debuggable;

            ActivityHelper.getInstance().init(this.mContext);

            // Created before startBehaviorMonitor, which calls startMonitor on this field
            // directly.
            mBehaviorMonitor = new BehaviorMonitorImpl();

            startBehaviorMonitor();
            // Runs while initFlag is still false, which lets startHeartBeat pass its own initFlag
            // guard.
            startHeartBeat();

            startBehaviorConfig();

            initFlag = true;
            MethodTrace.exit(77683);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public AutoTrackConfig getAutoTrackConfig() {
        return this.mAutoTrackConfig;
    }

    /**
     * The config is replaced even when null; a null config cannot trigger init, because
     * initAutoTrack returns early on null.
     */
    public void refreshAutoTrackConfig(AutoTrackConfig autoTrackConfig) {
        MethodTrace.enter(77685);
        this.mAutoTrackConfig = autoTrackConfig;

        AutoTrackLogger.i("refresh config : " + autoTrackConfig);

        // Retries setup only when a context was stored by an earlier initAutoTrack call; otherwise
        // refresh cannot initialise.
        if (!initFlag && mContext != null) {
            initAutoTrack(mContext, mAutoTrackConfig);
        }

        if (initFlag && autoTrackConfig != null) {

            String uid = "";

            TrackerConfig trackerConfig = Trackers.getInstance().getTrackerConfig();
            if (trackerConfig != null) {
                uid = trackerConfig.getUid();
            }

            // Sends one extra heartbeat when the tracker uid changes, for example mUid "" and uid
            // "42" sends one and stores "42", and a later refresh with "42" sends nothing;
            // TextUtils.equals treats two nulls as equal.
            if (!TextUtils.equals(mUid, uid)) {
                TrackHeartBeat trackHeartBeat = new TrackHeartBeat();
                trackHeartBeat.time = String.valueOf(System.currentTimeMillis());

                String prefix = TextUtils.isEmpty(mBiz) ? "" : (mBiz + "_");

                Trackers.getInstance().sendTrackData(
                        trackHeartBeat,
                        prefix + "app_heartbeat",
                        "batch");

                mUid = uid;
            }

        }

        MethodTrace.exit(77685);
    }

    public BehaviorMonitor getBehaviorMonitor() {
        return mBehaviorMonitor;
    }

    /**
     * 返回 Base64 编码的来源信息（appid、uid、当前页面及其打开时间）
     */
    public String getSourceInfo() {
        // Builds a JSON object with appid, uid (only when a tracker config exists), and the
        // current page name and start time, or "unknown" and "0" when no monitor or page exists,
        // then Base64-encodes the JSON text.
        MethodTrace.enter(77687);
        if (mAutoTrackConfig == null) {
            MethodTrace.exit(77687);
            return "";
        }

        String sourceInfo = "";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", mAutoTrackConfig.appid);

            TrackerConfig trackerConfig = Trackers.getInstance().getTrackerConfig();

            if (trackerConfig != null) {
                String uid = trackerConfig.getUid();
                jsonObject.put("uid", uid);
            }

            if (mBehaviorMonitor != null) {
                PageModel currentPageInfo = mBehaviorMonitor.getPageInfo();
                if (currentPageInfo != null) {
                    jsonObject.put("page", currentPageInfo.pageName);
                    jsonObject.put("time", String.valueOf(currentPageInfo.startTime));
                } else {
                    jsonObject.put("page", "unknown");
                    jsonObject.put("time", "0");
                }
            } else {
                jsonObject.put("page", "unknown");
                jsonObject.put("time", "0");
            }

            sourceInfo = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AutoTrackLogger.i("source_info : " + sourceInfo);
        sourceInfo = paramBase64(sourceInfo);
        MethodTrace.exit(77687);
        return sourceInfo;
    }

    private String paramBase64(String param) {
        MethodTrace.enter(77688);
        // NO_WRAP keeps the output on one line; getBytes() uses the platform default charset.
        String base64 = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);
        MethodTrace.exit(77688);
        return base64;
    }

    /**
     * Decides whether an event for a page name or click path may be uploaded: null filter allows
     * everything, empty filter allows nothing, and otherwise any one matching pattern allows it.
     */
    private boolean autoTrackUpload(String element) {
        MethodTrace.enter(77689);
        // no server config yet: upload everything
        if (mAutoTracks == null) {
            MethodTrace.exit(77689);
            return true;
        }

        if (mAutoTracks.isEmpty()) {
            MethodTrace.exit(77689);
            return false;
        }

        for (String autoTrack : mAutoTracks) {
            if (matchViewOrPage(autoTrack, element)) {
                MethodTrace.exit(77689);
                return true;
            }
        }

        MethodTrace.exit(77689);
        return false;
    }

    /**
     * The pattern must match the whole element, not just part of it: "Main.*" matches
     * "MainActivity" but "Main" does not. A null or empty element never matches.
     */
    private boolean matchViewOrPage(String contains, String element) {
        MethodTrace.enter(77690);
        if (TextUtils.isEmpty(element)) {
            MethodTrace.exit(77690);
            return false;
        }

        // The pattern is compiled again on every call; Pattern.compile throws
        // PatternSyntaxException for text that is not a valid regex.
        Pattern pattern = Pattern.compile(contains);
        Matcher matcher = pattern.matcher(element);

        boolean matched = matcher.matches();

        MethodTrace.exit(77690);
        return matched;
    }

    private void startBehaviorConfig() {
        MethodTrace.enter(77691);
        AutoTrackLogger.i("startBehaviorConfig");
        // Reads the config through the singleton, which is this same instance, so it sees the
        // config stored by initAutoTrack.
        AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
        if (autoTrackConfig != null && !TextUtils.isEmpty(autoTrackConfig.configUrl)) {
            BaseRequest request = new BaseRequest();
            // The config URL is extended with the tracker's atom map before the asynchronous GET.
            request.reqUrl = Trackers.getInstance().makeUrl(autoTrackConfig.configUrl, TrackerAtomManager.getInstance().getAtomMap());
            request.reqType = IKNetworkManager.REQ_TYPE.GET;

            BaseResponse response = new BaseResponse(AutoTrackConfigModel.class);
            IKNetworkManager.getInstance().getAsyncHttp(request, response, new IKNetworkManager.NetworkCallback<AutoTrackConfigModel>() {
                @Override
                public void onSuccess(AutoTrackConfigModel response) {
                    MethodTrace.enter(77634);
                    if (response != null) {
                        // The filter is replaced only when upload_event is present; a response
                        // without it keeps the previous filter, which is null (upload all) if none
                        // arrived before.
                        if (response.upload_event != null) {
                            mAutoTracks = new HashSet<>();
                            for (String path : response.upload_event) {
                                mAutoTracks.add(path);
                                AutoTrackLogger.d("add path " + path);
                            }
                        }
                    }

                    if (response != null) {
                        AutoTrackLogger.d("get onSuccess " + response.error_msg + " " + response.dm_error);
                    }

                    MethodTrace.exit(77634);
                }

                @Override
                public void onFailure(int code) {
                    MethodTrace.enter(77632);
                    // A failed fetch only logs, so the filter keeps its previous value.
                    AutoTrackLogger.e("get onFailure " + code);
                    MethodTrace.exit(77632);
                }
            });
            MethodTrace.exit(77691);
            return;
        } else {
            MethodTrace.exit(77691);
            return;
        }
    }

    private void startHeartBeat() {
        MethodTrace.enter(77693);
        // Guard against a second timer; initAutoTrack calls this before setting initFlag, so the
        // first start goes through.
        if (initFlag) {
            AutoTrackLogger.e("HeartBeat already started!");
            MethodTrace.exit(77693);
            return;
        }
        mHeartBeatTimer = new Timer();
        // First heartbeat fires immediately (delay 0), then every 60000 ms (one minute) on the
        // Timer's background thread.
        mHeartBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MethodTrace.enter(77640);
                sendHeartBeat();
                MethodTrace.exit(77640);
            }
        }, 0, 60000L);
        MethodTrace.exit(77693);
    }

    private void sendHeartBeat() {
        MethodTrace.enter(77696);
        TrackHeartBeat trackHeartBeat = new TrackHeartBeat();
        trackHeartBeat.time = String.valueOf(System.currentTimeMillis());

        // Example: biz "live" gives event id "live_app_heartbeat"; an empty biz gives plain
        // "app_heartbeat".
        String prefix = TextUtils.isEmpty(mBiz) ? "" : (mBiz + "_");

        Trackers.getInstance().sendTrackData(
                trackHeartBeat,
                prefix + "app_heartbeat",
                "batch");
        MethodTrace.exit(77696);
    }

    private void startBehaviorMonitor() {
        MethodTrace.enter(77697);
        if (mBehaviorMonitor == null) {
            AutoTrackLogger.e("BehaviorMonitor has not been inited!");
        } else {
            AutoTrackLogger.i("startBehaviorMonitor");
        }

        // The prefix is taken once here, so later changes to mBiz do not reach these listeners.
        final String prefix = TextUtils.isEmpty(mBiz) ? "" : (mBiz + "_");

        mBehaviorMonitor.startMonitor(

                new BehaviorMonitor.BehaviorListener() {
                    @Override
                    public void onBehaviorChange(BehaviorModel model) {
                    }
                },

                new BehaviorMonitor.PageOpenListener() {
                    @Override
                    public void onPageOpenEvent(PageModel current, PageModel lastPage) {
                        MethodTrace.enter(77668);
                        // Page-open events pass only when the page name passes the upload filter.
                        if (current != null && autoTrackUpload(current.pageName)) {
                            TrackAppViewScreenIn trackAppViewScreenIn = new TrackAppViewScreenIn();

                            if (current != null) {
                                AutoTrackLogger.d("open page name : " + current.pageName);
                                AutoTrackLogger.d("open page time : " + current.startTime);

                                trackAppViewScreenIn.screen_name = current.pageName;
                                trackAppViewScreenIn.screen_time = String.valueOf(current.startTime);

                            } else {
                                AutoTrackLogger.e("impossible");
                                trackAppViewScreenIn.screen_name = "unknown";
                                trackAppViewScreenIn.screen_time = "0";
                            }

                            // With no previous page the referrer is recorded as "Launcher" with
                            // time "0".
                            if (lastPage != null) {
                                AutoTrackLogger.d("refer page name : " + lastPage.pageName);
                                AutoTrackLogger.d("refer page time : " + lastPage.startTime);

                                trackAppViewScreenIn.last_screen_name = lastPage.pageName;
                                trackAppViewScreenIn.last_screen_time = String.valueOf(lastPage.startTime);

                            } else {
                                AutoTrackLogger.d("refer page name : " + "Launcher");
                                AutoTrackLogger.d("refer page time : " + "unknown");

                                trackAppViewScreenIn.last_screen_name = "Launcher";
                                trackAppViewScreenIn.last_screen_time = "0";

                            }

                            Trackers.getInstance().sendTrackData(trackAppViewScreenIn, prefix + "app_view_screen_in", "batch");
                        }
                        MethodTrace.exit(77668);
                    }
                },

                new BehaviorMonitor.PageCloseListener() {
                    @Override
                    public void onPageCloseEvent(PageModel current) {
                        MethodTrace.enter(77672);
                        // Close events use the page's endTime and pass through the same page-name
                        // filter as opens.
                        if (current != null && autoTrackUpload(current.pageName)) {
                            TrackAppViewScreenLeave trackAppViewScreenLeave = new TrackAppViewScreenLeave();
                            trackAppViewScreenLeave.screen_name = current.pageName;
                            trackAppViewScreenLeave.leave_screen_time = String.valueOf(current.endTime);
                            AutoTrackLogger.d("close page name : " + current.pageName);
                            AutoTrackLogger.d("close page time : " + current.endTime);
                            AutoTrackLogger.d("stay page time : " + current.stayTime);
                            Trackers.getInstance().sendTrackData(trackAppViewScreenLeave, prefix + "app_view_screen_leave", "batch");
                        }
                        MethodTrace.exit(77672);
                    }
                },

                new BehaviorMonitor.ClickEventListener() {
                    @Override
                    public void onClickEvent(ClickModel model, int count) {
                        MethodTrace.enter(77676);
                        if (model != null) {
                            AutoTrackLogger.d("user click time : " + model.clickTime);
                            AutoTrackLogger.d("user click view : " + model.simplePath);
                        }
                        // Clicks are filtered by their simple view path, not by page name; the
                        // screen name comes from the monitor's current page.
                        if (model != null && autoTrackUpload(model.simplePath)) {
                            TrackAppClick trackAppClick = new TrackAppClick();
                            if (mBehaviorMonitor != null) {
                                PageModel pageModel = mBehaviorMonitor.getPageInfo();
                                if (pageModel != null) {
                                    trackAppClick.screen_name = pageModel.pageName;
                                }
                            }
                            trackAppClick.xpath = model.simplePath;
                            trackAppClick.key_id = "";

                            // Starts at 10 and is replaced by the tracker's retry interval when a
                            // tracker config exists.
                            int retries = 10;
                            TrackerConfig trackerConfig = Trackers.getInstance().getTrackerConfig();
                            if (trackerConfig != null) {
                                retries = trackerConfig.getRetryInterval();
                            }

                            // A positive value with a config present sends with removeCache false;
                            // otherwise, for example when the interval is 0, removeCache is true.
                            if (mAutoTrackConfig != null && retries > 0) {
                                Trackers.getInstance().sendTrackData(trackAppClick, prefix + "app_click", "batch", false);
                            } else {
                                Trackers.getInstance().sendTrackData(trackAppClick, prefix + "app_click", "batch", true);
                            }
                        }
                        MethodTrace.exit(77676);
                    }
                },

                new BehaviorMonitor.AppBackgroundListener() {
                    @Override
                    public void onAppBackground(boolean isBackground) {
                        MethodTrace.enter(77679);
                        // Background and foreground events are not passed through the upload
                        // filter, so they are sent whatever the server config says.
                        if (isBackground) {
                            AutoTrackLogger.d("onAppBackground");
                            TrackAppEnd trackAppEnd = new TrackAppEnd();
                            trackAppEnd.end_time = String.valueOf(System.currentTimeMillis());

                            Trackers.getInstance().sendTrackData(trackAppEnd, prefix + "app_end", "batch");

                        } else {
                            AutoTrackLogger.d("onAppForeground");
                            TrackAppStart trackAppStart = new TrackAppStart();
                            trackAppStart.start_time = String.valueOf(System.currentTimeMillis());
                            // The flag is cleared and committed synchronously only when
                            // preferences exist; without them every foreground start reports
                            // first_start "1".
                            if (isFirstInstall) {
                                trackAppStart.first_start = "1";
                                if (mSharedPreferences != null) {
                                    isFirstInstall = false;
                                    mSharedPreferences.edit().putBoolean("first_install", isFirstInstall).commit();
                                }
                            } else {
                                trackAppStart.first_start = "0";
                            }
                            Trackers.getInstance().sendTrackData(trackAppStart, prefix + "app_start", "batch");
                        }
                        // Every background or foreground switch also sends a heartbeat, on top of
                        // the timer's regular one.
                        sendHeartBeat();
                        MethodTrace.exit(77679);
                    }
                }
        );
        MethodTrace.exit(77697);
    }

    public String getXpath(View view) {
        MethodTrace.enter(77698);
        // Before init this returns "" instead of asking XPathFinder for a path.
        if (!initFlag) {
            AutoTrackLogger.e("you should init AtuoTrack first!");
            MethodTrace.exit(77698);
            return "";
        }

        String xpath = XPathFinder.getXpath(view);

        MethodTrace.exit(77698);
        return xpath;
    }

    /**
     * Shorthand for the four-argument form with removeCache true.
     */
    public void sendTrackData(Object obj, String did, String dtype) {
        MethodTrace.enter(77699);
        sendTrackData(obj, did, dtype, true);
        MethodTrace.exit(77699);
    }

    public void sendTrackData(Object obj, String did, String dtype, boolean removeCache) {
        MethodTrace.enter(77700);
        // Data sent before init is dropped after an error log; it is not queued for later.
        if (!initFlag) {
            AutoTrackLogger.e("you should init AtuoTrack first!");
            MethodTrace.exit(77700);
            return;
        }
        Trackers.getInstance().sendTrackData(obj, did, dtype, removeCache);
        MethodTrace.exit(77700);
    }
}
