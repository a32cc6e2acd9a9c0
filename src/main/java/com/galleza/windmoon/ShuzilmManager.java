/*
 * Obtains a device identifier (smid) from the SDK's Main, keeps it in the static cachedSmid and in
 * persistent preferences, and sends it to a remote check that can end the process when the device
 * is reported as an emulator. fetchSmid first reuses any known smid for an immediate remote check,
 * then runs initShuzilm with force true. That method starts three sources for a fresh value: a
 * timer polling querySmid, a one-shot thread calling querySmid, and a listener on the preference
 * key device_id. Each fresh value goes through onSmidResult, which sets smidReceived, caches and
 * stores the smid and notifies the single registered listener. The timer's next tick then sees the
 * confirmed value, cancels itself and sends it to the remote check, and a failed check schedules
 * another forced fetch.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.mechanism.config.InkeConfig;
import com.quavatro.ingkee.mechanism.shuzilm.DDIResponse;
import com.quavatro.ingkee.mechanism.shuzilm.SimulatorCheck;
import com.quavatro.ingkee.mechanism.shuzilm.SimulatorCheckIllegal;
import com.quavatro.ingkee.mechanism.track.Trackers;
import com.quavatro.ingkee.mechanism.track.codegen.TrackBasicSmidQuery;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;

public class ShuzilmManager {
    public static final String TAG;
    private SmidChangeListener smidListener;
    private static SharedPreferences sharedPreferences;
    private SharedPreferences.OnSharedPreferenceChangeListener onChange;
    /**
     * Shared through static storage; an empty string means no smid is known. The timer task also
     * clears it to discard a value that was loaded from storage rather than fetched in the current
     * forced run.
     */
    private static String cachedSmid;
    /**
     * Reset to false at the start of each forced fetch and set by onSmidResult; while it is false,
     * the timer treats a non-empty cachedSmid as stale.
     */
    private boolean smidReceived = false;

    static {
        MethodTracer.enter(101681);
        TAG = ShuzilmManager.class.getSimpleName();
        sharedPreferences = null;
        cachedSmid = "";
        MethodTracer.exit(101681);
    }

    public interface SmidChangeListener {
        void onSmidChanged(boolean isTimeOut);
    }

    /**
     * Replaces any previous listener, since only one is held. Locking on this matches the block in
     * onSmidResult, so the listener cannot be swapped or cleared in the middle of a notification.
     */
    public void setOnSmidChangeListener(SmidChangeListener listener) {
        MethodTracer.enter(101655);
        AppLog.log("setOnSmidChangeListener");
        synchronized (this) {
            this.smidListener = listener;
        }
        MethodTracer.exit(101655);
    }

    public void clearSmidChangeListener() {
        MethodTracer.enter(101656);
        AppLog.log("unRegisterSmidChangeListener");
        synchronized (this) {
            this.smidListener = null;
        }
        MethodTracer.exit(101656);
    }

    /**
     * The smid fetch runs in every process that calls this, while the emulator check runs only in
     * the main process.
     */
    public void start(Context context) {
        MethodTracer.enter(101657);
        fetchSmid(context, false);
        if (ProcessUtils.isMainProcess()) {
            EmulatorDetector.INSTANCE.checkEmulator();
        }
        MethodTracer.exit(101657);
    }

    private static final class SingletonHolder {
        private static final ShuzilmManager INSTANCE;

        static {
            MethodTracer.enter(101534);
            INSTANCE = new ShuzilmManager();
            MethodTracer.exit(101534);
        }
    }

    public static ShuzilmManager getInstance() {
        MethodTracer.enter(101658);
        ShuzilmManager manager = SingletonHolder.INSTANCE;
        MethodTracer.exit(101658);
        return manager;
    }

    /**
     * Example: with force false and a stored smid, that value is cached and checked remotely at
     * once, then the method calls itself with force true to get a fresh one. With nothing stored,
     * force is flipped to true, so initShuzilm is only ever reached with true from here.
     */
    public void fetchSmid(Context context, boolean force) {
        MethodTracer.enter(101660);
        try {
            if (!force) {
                String cached = getCachedOrStoredSmid();
                if (!StringUtils.isEmpty(cached)) {
                    cachedSmid = cached;
                    sendDdiQuery(context, cachedSmid);
                    fetchSmid(context, true);
                    MethodTracer.exit(101660);
                    return;
                }
                force = true;
            } else {
                // A forced fetch marks the current cachedSmid as not yet confirmed, so the timer
                // task will drop it on its first tick.
                smidReceived = false;
            }

            initShuzilm(context, force);

        } catch (Exception e) {
            AppLog.log(e.getMessage());
        }
        MethodTracer.exit(101660);
    }

    private void initShuzilm(Context context, final boolean force) {
        MethodTracer.enter(101661);
        AppLog.log("doShuMengInit, force = " + force);
        try {
            // Main.init is called again on every forced fetch, including the retries scheduled by
            // handleDdiResponse.
            Main.init(context, "SHUZILM_APP_KEY_PLACEHOLDER");
            Timer timer = new Timer();
            //                启动3秒后开始获取smid。如果一次获取失败，后续每隔5秒会继续重试一次，直到拿到可用的smid值。
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MethodTracer.enter(106125);
                    // Example with force true: at 3 s cachedSmid holds a stored value but
                    // smidReceived is false, so the value is cleared and the timer keeps running.
                    // At 8 s the empty value triggers querySmid. After onSmidResult sets
                    // smidReceived, the next tick cancels the timer and sends the remote check.
                    if(!TextUtils.isEmpty(cachedSmid)) {
                        if (force && !smidReceived) {
                            cachedSmid = "";
                            AppLog.logTagged("ShuzilmManager", "TimerTask, return");
                            MethodTracer.exit(106125);
                            return;
                        }
                        timer.cancel();
                        AppLog.logTagged("ShuzilmManager", "cancel task");
                        sendDdiQuery(context, cachedSmid);
                    } else {
                        querySmid(context, force);
                    }
                    MethodTracer.exit(106125);
                }
            }, 3 * 1000, 5 * 1000);

            // 注册SharedPreference监听器
            sharedPreferences = openPreferences(context);
            // When the device_id entry of this preferences file changes, its new non-empty value
            // is fed into onSmidResult. The listener is kept in a field because
            // registerOnSharedPreferenceChangeListener holds listeners only weakly.
            if (sharedPreferences != null) {
                onChange = new SharedPreferences.OnSharedPreferenceChangeListener() {
                    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                        MethodTracer.enter(106150);
                        if (!TextUtils.isEmpty(key) && key.equals("device_id")) {
                            String smid = loadDeviceId(context);
                            if (!StringUtils.isEmpty(smid)) {
                                onSmidResult(smid, force);
                            }
                        }
                        MethodTracer.exit(106150);
                    }
                };
                sharedPreferences.registerOnSharedPreferenceChangeListener(onChange);
            }

            // Gives an immediate attempt instead of waiting for the 3 s timer delay, but only when
            // the network is available; retries are left to the timer.
            final Runnable desn = new Runnable() {
                @Override
                public void run() {
                    MethodTracer.enter(105793);
                    if (NetworkUtils.isNetworkAvailable()) {
                        querySmid(context, force);
                    }
                    MethodTracer.exit(105793);
                }
            };
            Thread t = new Thread(desn);
            t.setName("ShuzilmManager-" + System.currentTimeMillis());
            t.setPriority(Thread.MAX_PRIORITY);
            t.start();
        } catch (Exception e) {
            AppLog.log(e.getMessage());
        }
        MethodTracer.exit(101661);
    }

    /**
     * Can be reached from the timer, the one-shot thread and the preference listener. force is
     * passed to the listener as its isTimeOut argument. A forced result also unregisters the
     * preference listener, so later device_id writes are ignored.
     */
    private void onSmidResult(String smid, boolean force) {
        MethodTracer.enter(101662);
        AppLog.errorLine("ShuzilmManager, onGetSMID, force = " + force);
        smidReceived = true;
        cachedSmid = smid;
        PhoneInfoConfig.setSmid(smid);
        storeSmid(smid);
        synchronized (this) {
            if (smidListener != null) {
                AppLog.errorLine("ShuzilmManager, onGetSMID,11111 force = " + force);
                smidListener.onSmidChanged(force);
            }
            if (force) {
                unregisterPreferenceListener();
            }
        }
        MethodTracer.exit(101662);
    }

    private void querySmid(Context context, boolean force) {
        MethodTracer.enter(101663);
        try {
            TrackBasicSmidQuery data = new TrackBasicSmidQuery();
            // The tracking event is sent even when the SDK returns an empty smid, with both
            // timestamps as decimal millisecond strings.
            data.start_timestamp = (System.currentTimeMillis() + "");
            String channel = InkeConfig.getChannelCode();
            String smid = Main.getQueryID(context, channel, "");
            AppLog.debugCaller(TAG, "channel:" + channel + ", smid = " + smid);
            // An empty result is not treated as an error; it only leaves the timer polling.
            if (!TextUtils.isEmpty(smid)) {
                onSmidResult(smid, force);
            }
            data.end_timestamp = System.currentTimeMillis() + "";
            data.smid = smid;
            Trackers.sendTrackData(data);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        MethodTracer.exit(101663);
    }

    private void unregisterPreferenceListener() {
        MethodTracer.enter(101664);
        // Any exception raised while unregistering is printed and swallowed.
        try {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(onChange);
            AppLog.debugCaller(TAG, "unregisterOnSharedPreferenceChangeListener_smid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(101664);
    }

    private static String loadDeviceId(Context context) {
        MethodTracer.enter(101665);
        // Also replaces the shared static preferences handle that getSmid and
        // unregisterPreferenceListener use.
        sharedPreferences = openPreferences(context);
        if (sharedPreferences == null) {
            AppLog.log("getDeviceID SharedPreferences is null");
            MethodTracer.exit(101665);
            return "";
        }
        String deviceId = readDeviceId(sharedPreferences);
        MethodTracer.exit(101665);
        return deviceId;
    }

    private static SharedPreferences openPreferences(Context context) {
        MethodTracer.enter(101666);
        // Example: for the package com.example.app, the file name is com.example.app_dna.
        String prefKey = context.getPackageName() + "_dna";
        SharedPreferences preferences = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        MethodTracer.exit(101666);
        return preferences;
    }

    private static String readDeviceId(SharedPreferences sp) {
        MethodTracer.enter(101667);
        if (sp == null) {
            MethodTracer.exit(101667);
            return "";
        }
        // A missing key yields an empty string, which callers treat as no value.
        String deviceId = sp.getString("device_id", "");
        MethodTracer.exit(101667);
        return deviceId;
    }

    private static void storeSmid(String smid) {
        MethodTracer.enter(101668);
        AppLog.log("storeSmid:" + smid);
        // Stored under PHONE_SMID2, the key that getStoredSmid reads back.
        PrefsManager.getInstance().putString("PHONE_SMID2", smid);
        PrefsManager.getInstance().apply();
        setDuration.getInstance().onChange();
        MethodTracer.exit(101668);
    }

    /**
     * Reads only the persisted smid, ignoring the in-memory cache; the result is empty when none
     * was stored.
     */
    public static String getStoredSmid() {
        MethodTracer.enter(101669);
        String smid = PrefsManager.getInstance().getString("PHONE_SMID2", "");
        MethodTracer.exit(101669);
        return smid;
    }

    /**
     * 获取缓存的SMID值。如果内存中没有缓存、或已被清理，则从本地文件读取SMID值。
     */
    public String getCachedOrStoredSmid() {
        MethodTracer.enter(101670);
        if (!StringUtils.isEmpty(cachedSmid)) {
            MethodTracer.exit(101670);
            return cachedSmid;
        }
        String stored = getStoredSmid();
        if (!StringUtils.isEmpty(stored)) {
            cachedSmid = stored;
            MethodTracer.exit(101670);
            return stored;
        }
        MethodTracer.exit(101670);
        return "";
    }

    /**
     * Uses the same lookup order as getCachedOrStoredSmid (memory, then PHONE_SMID2), plus a last
     * fallback to the device_id preference entry. A value found there is cached and persisted, so
     * later calls stop at the first step.
     */
    public String getSmid() {
        MethodTracer.enter(101671);
        if (!StringUtils.isEmpty(cachedSmid)) {
            MethodTracer.exit(101671);
            return cachedSmid;
        }
        String stored = getStoredSmid();
        if (!StringUtils.isEmpty(stored)) {
            cachedSmid = stored;
            MethodTracer.exit(101671);
            return stored;
        }
        // Uses the application context when no fetch has opened the preferences yet in this
        // process.
        if (sharedPreferences == null) {
            sharedPreferences = openPreferences(AppContext.getContext());
        }
        String deviceId = readDeviceId(sharedPreferences);
        if (StringUtils.isEmpty(deviceId)) {
            MethodTracer.exit(101671);
            return "";
        } else {
            cachedSmid = deviceId;
            storeSmid(deviceId);
            MethodTracer.exit(101671);
            return deviceId;
        }
    }

    private void sendDdiQuery(Context context, String smid) {
        MethodTracer.enter(101672);
        // No request is made outside the main process or for an empty smid.
        if (!ProcessUtils.isMainProcess()) {
            MethodTracer.exit(101672);
            return;
        }
        if (TextUtils.isEmpty(smid)) {
            MethodTracer.exit(101672);
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse("https://ddi.shuzilm.cn/q");
        // parse returns null for an invalid URL, in which case nothing is sent.
        if (httpUrl == null) {
            MethodTracer.exit(101672);
            return;
        }
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
        // The GET query carries protocol 2, the smid as did and the app package name as pkg.
        httpBuilder.addQueryParameter("protocol", "2");
        httpBuilder.addQueryParameter("did", smid);
        httpBuilder.addQueryParameter("pkg", context.getPackageName());
        Request request = new Request.Builder().url(httpBuilder.build()).get().build();
        // The call is asynchronous and its callbacks run on the HTTP client's threads. A network
        // failure is only logged, with no retry.
        NetworkManager.getClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                MethodTracer.enter(100039);
                AppLog.log("ShuzilmManager.onFailure():" + e.getMessage());
                MethodTracer.exit(100039);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MethodTracer.enter(100040);
                if (response.isSuccessful() && response.body() != null) {
                    // string() reads the whole body and closes it, which is why only the other
                    // branch closes the response explicitly.
                    String result = response.body().string();
                    handleDdiResponse(result);
                } else {
                    response.close();
                }
                MethodTracer.exit(100040);
            }

        });
        MethodTracer.exit(101672);
    }

    private void handleDdiResponse(String json) {
        MethodTracer.enter(101673);
        // A reply that cannot be parsed yields null and is ignored.
        DDIResponse response = JsonUtils.fromJson(json, DDIResponse.class);
        if (response == null) {
            MethodTracer.exit(101673);
            return;
        }
        if (!response.isSuccessful()) {
            // An unsuccessful reply is reported with its err field and triggers a forced fetch 2.5
            // s later on the main thread. That fetch reaches sendDdiQuery again once a smid is
            // confirmed.
            SimulatorCheckIllegal.send(response.err);
            //                    非法，重试
            AndroidSchedulers.mainThread().createWorker().schedule(() -> retryInit(), 2500, TimeUnit.MILLISECONDS);
            MethodTracer.exit(101673);
            return;
        }
        AppLog.log("ShuzilmManager.handleDDI():isEmulator=" + response.isEmulator());
        if (!response.isEmulator()) {
            MethodTracer.exit(101673);
            return;
        }
        SimulatorCheck.send();
        //                    提示退出app
        ToastUtils.postToast("\u542f\u52a8\u5931\u8d25\uff0c\u8bf7\u5173\u95ed\u591a\u5f00\u3001\u6309\u952e\u7cbe\u7075\u3001\u5f00\u53d1\u8005\u6a21\u5f0f\uff0c\u6e05\u7406\u7f13\u5b58\u540e\u518d\u6b21\u542f\u52a8\u3002");
        // Debug packages show the message but keep running. Otherwise the process is killed 2 s
        // after the message is posted.
        if (InkeConfig.isDebugPkg) {
            MethodTracer.exit(101673);
            return;
        }
        RxExecutors.Computation.delay((Runnable) ShuzilmManager::restartApp, 2000, TimeUnit.MILLISECONDS);
        MethodTracer.exit(101673);
    }

    private void retryInit() {
        MethodTracer.enter(101675);
        // Uses the application context because the context from the first call is not kept.
        fetchSmid(AppContext.getContext(), true);
        MethodTracer.exit(101675);
    }

    static void restartApp() {
        MethodTracer.enter(101674);
        // Kills the current process; nothing in this method starts it again.
        Process.killProcess(Process.myPid());
        MethodTracer.exit(101674);
    }

}
