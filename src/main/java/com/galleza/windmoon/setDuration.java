/*
 * Keeps one lazily created instance that builds and serves common request parameters through the
 * shared DeviceInfoCollector. sendReport fills every field once from config, the logged-in user,
 * the smid source and the server log id, and it stores the cb value. Every other public method
 * first calls sendReport if reported is still false. It then either rebuilds one field with
 * newBuilder().build() or reads getDeviceInfo() and adds cb. sendReport, init, refresh and the
 * four readers lock the instance; onChange, reportIfChanged, setKey, getToken and setExtraParam do
 * not.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.ingkee.atom.HttpParams;
import com.quavatro.ingkee.mechanism.config.InkeConfig;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.util.HashMap;

/**
 * 公共请求参数的管理类
 *
 */
public class setDuration {

    /**
     * 单例初始化
     */
    static class InstanceHolder {
        /**
         * The JVM runs this holder's static block only on first access, from getInstance, and only
         * once, so creation needs no explicit lock.
         */
        private static final setDuration INSTANCE;

        static {
            removeOnDestinationChangedListener.enter(90415);
            INSTANCE = new setDuration();
            removeOnDestinationChangedListener.exit(90415);
        }
    }

    /**
     * 参数构建接口
     */
    private final DeviceInfoCollector apiClient;

    private final int batchSize = 8;
    /**
     * cb 参数的值
     */
    private String callbackId = "";
    /**
     * 初始化标识
     */
    private volatile boolean initialized = false;
    /**
     * Goes true in sendReport and is never reset, so the full first build happens once; volatile
     * lets the unlocked methods see it.
     */
    private volatile boolean reported = false;

    /**
     * 构造方法
     */
    private setDuration() {
        removeOnDestinationChangedListener.enter(94105);
        apiClient = DeviceInfoCollector.getInstance();
        removeOnDestinationChangedListener.exit(94105);
    }

    /**
     * 获取当前单例
     */
    public static setDuration getInstance() {
        removeOnDestinationChangedListener.enter(94106);
        // Reading INSTANCE here is what triggers the holder's one-time initialisation.
        setDuration get = InstanceHolder.INSTANCE;
        removeOnDestinationChangedListener.exit(94106);
        return get;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Each call repeats apiClient.init even when initialized is already true.
        synchronized (setDuration.this) {
            removeOnDestinationChangedListener.enter(94107);
            initialized = true;
            apiClient.init(context);
            removeOnDestinationChangedListener.exit(94107);
        }
    }

    /**
     * 首次构建公共参数
     */
    public void sendReport() {
        synchronized (setDuration.this) {
            removeOnDestinationChangedListener.enter(94108);
            System.currentTimeMillis();

            // Falls back to the context from getWidthMode when init was never called; the lock is
            // re-entrant, so the nested synchronized init does not block.
            if (!initialized) {
                init(getWidthMode.getContext());
            }
            // Set before the build and before refresh(), because refresh checks this flag and
            // would otherwise call sendReport again.
            reported = true;
            // The version argument is the user's uid as text and the device argument is the
            // session, from the two private getters below.
            apiClient.newBuilder()
                    .setLicenceId(InkeConfig.getLicenceId())
                    .setClientVersion(InkeConfig.getClientVersion())
                    .setChannelCode(InkeConfig.getChannelCode())
                    .setVersionAndDevice("" + getVersionCode(), getDeviceInfo())
                    .setTargetName(getTargetNames.uniqueDeviceId)
                    .setSdkVersion(SDKToolkit.Version())
                    .setSmid(getSmid())
                    .setAdvancedConfig(ServerConfig.getInstance().getLogId())
                    .setTargetVersion(getTargetNames.hardwareEncoded)
                    .setOnReceive(String.valueOf(getTargetNames.onReceive))
                    .setPlatform("8")
                    .build();

            // Kept for buildUrl, getHttpParams, buildParamMap and getParamMap, which each append
            // it as cb.
            callbackId = InkeConfig.getCyclicbarrier();
            // Since reported is already true, refresh here only calls apiClient.refresh.
            refresh();
            System.currentTimeMillis();
            removeOnDestinationChangedListener.exit(94108);
        }
    }

    /**
     * 更新 smid
     */
    public void onChange() {
        removeOnDestinationChangedListener.enter(94113);
        System.currentTimeMillis();
        if (!reported) {
            sendReport();
        }
        // Rebuilds only the smid, so a new value from ShuzilmManager replaces the one stored by
        // the first build.
        apiClient.newBuilder()
                .setSmid(getSmid())
                .build();
        removeOnDestinationChangedListener.exit(94113);
    }

    /**
     * 当包含 version 和 device 在内的参数变化时才刷新参数
     */
    public void reportIfChanged() {
        removeOnDestinationChangedListener.enter(94115);
        System.currentTimeMillis();
        if (!reported) {
            sendReport();
        }

        String version = "" + getVersionCode();
        String device = getDeviceInfo();
        // Example: uid 1234 gives "1234"; if the stored uid is "1200", or the session differs from
        // the stored sid, both values are rebuilt, and otherwise nothing is built.
        boolean updateVersionAndDevice = !version.equals(apiClient.getDeviceInfo().getUid())
                || !device.equals(apiClient.getDeviceInfo().getSid());

        if (updateVersionAndDevice) {
            apiClient.newBuilder().setVersionAndDevice(version, device).build();
        }
        removeOnDestinationChangedListener.exit(94115);
    }

    /**
     * 设置 key，为空时忽略
     */
    public void setKey(String key) {
        removeOnDestinationChangedListener.enter(94118);
        // TextUtils.isEmpty is true for null and "", so such a key returns before any first build;
        // exit is called first to keep the pair balanced.
        if (TextUtils.isEmpty(key)) {
            removeOnDestinationChangedListener.exit(94118);
            return;
        }
        System.currentTimeMillis();
        if (!reported) {
            sendReport();
        }
        apiClient.newBuilder().setKeyValue(key).build();
        removeOnDestinationChangedListener.exit(94118);
    }

    /**
     * 获取参数中的 id
     */
    public String getToken() {
        removeOnDestinationChangedListener.enter(94119);
        if (!reported) {
            sendReport();
        }
        // The token is the oaid field of the built parameters.
        String token = apiClient.getDeviceInfo().getOaid();
        removeOnDestinationChangedListener.exit(94119);
        return token;
    }

    /**
     * 设置额外参数
     */
    public void setExtraParam(String extraParam) {
        removeOnDestinationChangedListener.enter(94120);
        System.currentTimeMillis();
        if (!reported) {
            sendReport();
        }
        // Unlike setKey, the value is passed on with no emptiness check.
        apiClient.newBuilder().setExtraParam(extraParam).build();
        removeOnDestinationChangedListener.exit(94120);
    }

    /**
     * 刷新
     */
    protected void refresh() {
        synchronized (setDuration.this) {
            removeOnDestinationChangedListener.enter(94121);
            System.currentTimeMillis();
            // Only true when refresh is called on its own, before any sendReport.
            if (!reported) {
                sendReport();
            }
            apiClient.refresh();
            removeOnDestinationChangedListener.exit(94121);
        }
    }

    /**
     * 获取连接
     */
    public String buildUrl() {
        synchronized (setDuration.this) {
            removeOnDestinationChangedListener.enter(94122);
            if (!reported) {
                sendReport();
            }
            // Example: a parameter string "a=1" and cb "xyz" give "a=1&cb=xyz"; a null cb would
            // appear as "null".
            String url = apiClient.getDeviceInfo().toString()
                    .concat("&cb=" + callbackId);
            removeOnDestinationChangedListener.exit(94122);
            return url;
        }
    }

    /**
     * 获取参数集合
     */
    public HttpParams getHttpParams() {
        synchronized (setDuration.this) {
            removeOnDestinationChangedListener.enter(94123);
            if (!reported) {
                sendReport();
            }
            HttpParams httpParams = apiClient
                    .getDeviceInfo()
                    .toHttpParams();
            // put replaces any cb already present in the built parameters.
            httpParams.put("cb", callbackId);
            removeOnDestinationChangedListener.exit(94123);
            return httpParams;
        }
    }

    /**
     * 构建并获取参数
     */
    public HashMap<String, String> buildParamMap() {
        synchronized (setDuration.this) {
            removeOnDestinationChangedListener.enter(94124);
            if (!reported) {
                sendReport();
            }
            // The cast throws ClassCastException if toMap returns a map that is not a HashMap.
            HashMap<String, String> paramMap = (HashMap<String, String>) apiClient
                    .getDeviceInfo()
                    .toMap();
            paramMap.put("cb", callbackId);
            removeOnDestinationChangedListener.exit(94124);
            return paramMap;
        }
    }

    /**
     * 获取参数
     */
    public HashMap<String, String> getParamMap() {
        synchronized (setDuration.this) {
            removeOnDestinationChangedListener.enter(94125);
            if (!reported) {
                sendReport();
            }
            // Same steps and result as buildParamMap.
            HashMap<String, String> paramMap = (HashMap<String, String>) apiClient
                    .getDeviceInfo()
                    .toMap();
            paramMap.put("cb", callbackId);
            removeOnDestinationChangedListener.exit(94125);
            return paramMap;
        }
    }

    /**
     * 获取版本号
     */
    private int getVersionCode() {
        removeOnDestinationChangedListener.enter(94127);
        // The returned "version code" is the logged-in user's uid.
        int versionCode = LoggedInUser.getInstance().getUid();
        removeOnDestinationChangedListener.exit(94127);
        return versionCode;
    }

    /**
     * 获取设备号
     */
    private String getDeviceInfo() {
        removeOnDestinationChangedListener.enter(94128);
        // The "device" value is the logged-in user's session.
        String deviceToken = LoggedInUser.getInstance().getSession();
        removeOnDestinationChangedListener.exit(94128);
        return deviceToken;
    }

    /**
     * 获取 smid
     */
    private String getSmid() {
        removeOnDestinationChangedListener.enter(94129);
        String smid = ShuzilmManager.getInstance().getSmid();
        removeOnDestinationChangedListener.exit(94129);
        return smid;
    }
}
