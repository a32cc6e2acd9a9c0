/*
 * Gathers device, SIM and Wi-Fi identifiers into one shared DeviceParams and lets callers add
 * their own values on top. init must run first: it keeps the application context that every
 * private reader uses, fills the device fields and registers a connectivity receiver. After that,
 * refresh re-reads only the three telephony values and updateNetworkInfo only the network ones.
 * Builder instances collect caller values, and build copies the non-null ones into the same
 * DeviceParams through mergeFrom, so both paths write the one object that getDeviceInfo hands out.
 * encode stands apart: it reverses a string and Base64-encodes it.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quavatro.ingkee.atom.AtomNetworkChangeReceiver;
import com.quavatro.ingkee.base.utils.digest.DigestUtils;

/**
 * Process-wide collector that fills one DeviceParams (the common request parameters) with device,
 * SIM and network identifiers. The parameter manager ({@link setDuration}) sets the client, user
 * and device values through Builder.
 */
public class DeviceInfoCollector {

    /**
     * Created in the static block, so the single instance exists as soon as the class loads; the
     * private constructor keeps it the only one.
     */
    private static final DeviceInfoCollector INSTANCE;
    private static final String TAG;
    /**
     * Set only by init, and every private reader dereferences it, so refresh or updateNetworkInfo
     * before a successful init throw a NullPointerException.
     */
    private Context appContext;
    /**
     * Created once and never replaced; its fields are overwritten in place, so anyone holding it
     * sees later updates.
     */
    private DeviceParams deviceInfo;

    static {
        MethodTrace.enter(89022);
        INSTANCE = new DeviceInfoCollector();
        TAG = DeviceInfoCollector.class.getSimpleName();
        MethodTrace.exit(89022);
    }

    public static DeviceInfoCollector getInstance() {
        return INSTANCE;
    }

    private DeviceInfoCollector() {
        MethodTrace.enter(89002);
        this.deviceInfo = new DeviceParams();
        MethodTrace.exit(89002);
    }

    public void init(Context context) {
        MethodTrace.enter(89003);
        // A null context leaves every field as constructed and skips the receiver registration.
        if (context == null) {
            MethodTrace.exit(89003);
            return;
        }
        // The collector keeps the application context rather than the caller's own context; all
        // getters and the receiver registration use it.
        this.appContext = context.getApplicationContext();
        this.deviceInfo.aid = getAndroidId();
        this.deviceInfo.userAgent = getDeviceModel();
        this.deviceInfo.imsi = getImsi();
        this.deviceInfo.imei = getImei();
        this.deviceInfo.icc = getIccid();
        this.deviceInfo.osVersion = getOsVersion();
        this.deviceInfo.devName = getManufacturer();
        // The same three network fields are rewritten later by updateNetworkInfo.
        this.deviceInfo.connType = NetworkUtils.getNetworkTypeName(this.appContext);
        this.deviceInfo.mtId = getSsid();
        this.deviceInfo.mtxId = getWifiMac();
        // Each init call registers a new receiver, so calling init twice registers two.
        registerNetworkReceiver();
        MethodTrace.exit(89003);
    }

    /**
     * Builder is an inner class, so it needs this outer instance to be created.
     */
    public Builder newBuilder() {
        MethodTrace.enter(89004);
        Builder builder = new Builder();
        MethodTrace.exit(89004);
        return builder;
    }

    /**
     * Returns the live object, not a copy.
     */
    public DeviceParams getDeviceInfo() {
        return this.deviceInfo;
    }

    /**
     * Re-reads only IMSI, IMEI and ICCID; the Android id, model, OS and network fields keep their
     * earlier values.
     */
    public void refresh() {
        MethodTrace.enter(89005);
        this.deviceInfo.imsi = getImsi();
        this.deviceInfo.imei = getImei();
        this.deviceInfo.icc = getIccid();
        MethodTrace.exit(89005);
    }

    private String getAndroidId() {
        MethodTrace.enter(89006);
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        MethodTrace.exit(89006);
        return androidId;
    }

    private String getDeviceModel() {
        String ua = "";
        MethodTrace.enter(89007);
        try {
            // Spaces are stripped from the joined string, e.g. MANUFACTURER "Foo" and MODEL "Bar
            // X" give "FooBarX".
            ua = (Build.MANUFACTURER + Build.MODEL).replace(" ", "");
        } catch (Exception e) {
            Log.e(TAG, "getUa Error");
        }
        MethodTrace.exit(89007);
        return ua;
    }

    private String getImsi() {
        MethodTrace.enter(89008);
        // A null TelephonyManager or a failing call throws inside the try, is logged, and leaves
        // the empty string; a null returned by the call itself is passed on as null.
        TelephonyManager tm = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try {
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            Log.e(TAG, "get IMSI Error");
        }
        MethodTrace.exit(89008);
        return imsi;
    }

    private String getImei() {
        MethodTrace.enter(89009);
        // Uses the same fallback as getImsi: empty string on failure, null passed through.
        TelephonyManager tm = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            imei = tm.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "get IMEI Error");
        }
        MethodTrace.exit(89009);
        return imei;
    }

    private String getIccid() {
        MethodTrace.enter(89010);
        // Uses the same fallback as getImsi.
        TelephonyManager tm = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String iccid = "";
        try {
            iccid = tm.getSimSerialNumber();
        } catch (Exception e) {
            Log.e(TAG, "get ICC Error");
        }
        MethodTrace.exit(89010);
        return iccid;
    }

    private String getOsVersion() {
        MethodTrace.enter(89011);
        // For example, SDK_INT 30 gives "android_30".
        String osVersion = "android_" + Integer.toString(Build.VERSION.SDK_INT);
        MethodTrace.exit(89011);
        return osVersion;
    }

    private String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private String getSsid() {
        MethodTrace.enter(89012);
        String[] res = getWifiInfo();
        // Reads Wi-Fi state anew instead of sharing one read with getWifiMac, so the SSID and the
        // MAC come from two separate calls.
        String ssid = res != null && res.length >= 2 ? res[0] : "";
        MethodTrace.exit(89012);
        return ssid;
    }

    private String getWifiMac() {
        MethodTrace.enter(89013);
        String[] res = getWifiInfo();
        // Index 1 is the BSSID without colons, or "" when it is missing or unusable.
        String wifiMac = res != null && res.length >= 2 ? res[1] : "";
        MethodTrace.exit(89013);
        return wifiMac;
    }

    /**
     * Returns the hashed SSID and the BSSID without colons of the current Wi-Fi connection.
     */
    private String[] getWifiInfo() {
        MethodTrace.enter(89014);
        String ssid = "";
        String wifiMac = "";
        String[] info;
        try {
            // A null WifiManager throws inside the try and lands in the catch below.
            WifiInfo wifiInfo = ((WifiManager) this.appContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (wifiInfo == null) {
                MethodTrace.exit(89014);
                // With no connection info, both values are empty.
                return new String[]{"", ""};
            }
            String rawSsid = wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();
            if (!TextUtils.isEmpty(rawSsid)) {
                // Only the DigestUtils.md5Hex digest of the SSID bytes is kept, never the raw
                // name.
                ssid = DigestUtils.md5Hex(rawSsid.getBytes());
            }
            // For example, "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a BSSID with no colon stays
            // "".
            if (!TextUtils.isEmpty(bssid) && bssid.contains(":")) {
                wifiMac = bssid.replaceAll(":", "");
            }
            info = new String[]{ssid, wifiMac};
        } catch (Throwable e) {
            // Any failure keeps whatever SSID digest was already computed but drops the MAC.
            info = new String[]{ssid, ""};
        }
        MethodTrace.exit(89014);
        return info;
    }

    /**
     * 当网络类型与值发生改变，调用该函数进行刷新
     */
    public void updateNetworkInfo() {
        MethodTrace.enter(89015);
        // Rewrites the same three fields that init set, from the current network state.
        this.deviceInfo.connType = NetworkUtils.getNetworkTypeName(this.appContext);
        this.deviceInfo.mtId = getSsid();
        this.deviceInfo.mtxId = getWifiMac();
        MethodTrace.exit(89015);
    }

    private void registerNetworkReceiver() {
        MethodTrace.enter(89016);
        // Listens for CONNECTIVITY_ACTION broadcasts; Integer.MAX_VALUE is the highest priority a
        // filter can carry.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        AtomNetworkChangeReceiver receiver = new AtomNetworkChangeReceiver();
        // The receiver is tied to the application context, not to any caller's context.
        this.appContext.registerReceiver(receiver, filter);
        MethodTrace.exit(89016);
    }

    /**
     * A Builder value overrides a field only when it is non-null, so passing null to a setter
     * never clears a field. These are different DeviceParams fields from the ones init fills.
     */
    private void mergeFrom(Builder build) {
        MethodTrace.enter(89017);
        // A null builder changes nothing.
        if (build == null) {
            MethodTrace.exit(89017);
            return;
        }
        // Builder and DeviceParams names do not line up: licenceId goes to locale, targetName to
        // deviceInfo, advancedConfig to logId, targetVersion to cpu, onReceive to ram, platform to
        // proto, keyValue to ndid, and extraParam to sourceInfo.
        if (build.getLicenceId() != null) {
            this.deviceInfo.locale = build.getLicenceId();
        }
        if (build.getClientVersion() != null) {
            this.deviceInfo.clientVersion = build.getClientVersion();
        }
        if (build.getChannelCode() != null) {
            this.deviceInfo.channelCode = build.getChannelCode();
        }
        if (build.getIds() != null) {
            // The array is stored by reference, not copied.
            this.deviceInfo.ids = build.getIds();
        }
        if (build.getTargetName() != null) {
            this.deviceInfo.deviceInfo = build.getTargetName();
        }
        if (build.getSdkVersion() != null) {
            this.deviceInfo.vv = build.getSdkVersion();
        }
        if (build.getSmid() != null) {
            this.deviceInfo.smId = build.getSmid();
        }
        if (build.getAdvancedConfig() != null) {
            this.deviceInfo.logId = build.getAdvancedConfig();
        }
        if (build.getTargetVersion() != null) {
            this.deviceInfo.cpu = build.getTargetVersion();
        }
        if (build.getOnReceive() != null) {
            this.deviceInfo.ram = build.getOnReceive();
        }
        if (build.getPlatform() != null) {
            this.deviceInfo.proto = build.getPlatform();
        }
        if (build.getKeyValue() != null) {
            this.deviceInfo.ndid = build.getKeyValue();
        }
        if (build.getExtraParam() != null) {
            this.deviceInfo.sourceInfo = build.getExtraParam();
        }
        MethodTrace.exit(89017);
    }

    public String encode(String data) {
        MethodTrace.enter(89018);
        // Reverses first, then encodes; e.g. "abc" becomes "cba" and then "Y2Jh". Null or empty
        // input gives "".
        String encoded = encodeBytes(reverse(data));
        MethodTrace.exit(89018);
        return encoded;
    }

    private String encodeBytes(String data) {
        MethodTrace.enter(89019);
        if (TextUtils.isEmpty(data)) {
            MethodTrace.exit(89019);
            return "";
        }
        // NO_WRAP keeps the output on one line with no trailing newline; getBytes uses the
        // platform default charset.
        String encoded = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        MethodTrace.exit(89019);
        return encoded;
    }

    private String reverse(String data) {
        MethodTrace.enter(89020);
        if (TextUtils.isEmpty(data)) {
            MethodTrace.exit(89020);
            return "";
        }
        // StringBuilder.reverse flips the character order, e.g. "abc" to "cba".
        StringBuilder sb = new StringBuilder(data);
        String reversed = sb.reverse().toString();
        MethodTrace.exit(89020);
        return reversed;
    }

    /**
     * Non-static inner class, obtained through newBuilder. build always merges into the shared
     * instance.
     */
    public class Builder {

        /**
         * Every field stays null until its setter runs, and null means mergeFrom leaves the
         * matching DeviceParams field alone.
         */
        private String licenceId;
        private String clientVersion;
        private String channelCode;
        /**
         * Holds uid at index 0 and sid at index 1 once setVersionAndDevice has run.
         */
        protected String[] ids;
        private String targetName;
        private String sdkVersion;
        private String smid;
        private String advancedConfig;
        private String targetVersion;
        private String onReceive;
        private String platform;
        private String keyValue;
        private String extraParam;

        protected String getLicenceId() {
            return licenceId;
        }

        protected String getClientVersion() {
            return clientVersion;
        }

        protected String getChannelCode() {
            return channelCode;
        }

        protected String[] getIds() {
            return ids;
        }

        protected String getTargetName() {
            return targetName;
        }

        protected String getSdkVersion() {
            return sdkVersion;
        }

        protected String getSmid() {
            return smid;
        }

        protected String getAdvancedConfig() {
            return advancedConfig;
        }

        protected String getTargetVersion() {
            return targetVersion;
        }

        protected String getOnReceive() {
            return onReceive;
        }

        protected String getPlatform() {
            return platform;
        }

        protected String getKeyValue() {
            return keyValue;
        }

        protected String getExtraParam() {
            return extraParam;
        }

        /** The licence id, sent as "lc". */
        public Builder setLicenceId(String licenceId) {
            this.licenceId = licenceId;
            return this;
        }

        /** Sent as "cv". */
        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        /** Sent as "cc". */
        public Builder setChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        /**
         * The user and session ids ("uid", "sid"), stored as a two-entry array in that order, as
         * DeviceParams keeps them.
         */
        public Builder setVersionAndDevice(String uid, String sid) {
            // A new array is made on each call, so an array already merged by an earlier build is
            // not altered.
            this.ids = new String[]{uid, sid};
            return this;
        }

        /** The device id, sent as "devi". */
        public Builder setTargetName(String targetName) {
            this.targetName = targetName;
            return this;
        }

        /** The video SDK's version, sent as "vv". */
        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        /** The risk-control device id, sent as "smid". */
        public Builder setSmid(String smid) {
            this.smid = smid;
            return this;
        }

        /** The server's log id, sent as "logid". */
        public Builder setAdvancedConfig(String advancedConfig) {
            this.advancedConfig = advancedConfig;
            return this;
        }

        /** The CPU hardware string (already URL-encoded), sent as "cpu". */
        public Builder setTargetVersion(String targetVersion) {
            this.targetVersion = targetVersion;
            return this;
        }

        /** The total memory in bytes, sent as "ram". */
        public Builder setOnReceive(String onReceive) {
            this.onReceive = onReceive;
            return this;
        }

        /** Sent as "proto". */
        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        /** Sent as "ndid". */
        public Builder setKeyValue(String keyValue) {
            this.keyValue = keyValue;
            return this;
        }

        /** Sent as "source_info". */
        public Builder setExtraParam(String extraParam) {
            this.extraParam = extraParam;
            return this;
        }

        /**
         * Values are copied only here. Setter calls made after build need another build to take
         * effect.
         */
        public void build() {
            MethodTrace.enter(88990);
            // Merges into getInstance(), not into the outer instance that made this builder; only
            // one instance exists, so both are the same object.
            DeviceInfoCollector.getInstance().mergeFrom(this);
            MethodTrace.exit(88990);
        }
    }

}
