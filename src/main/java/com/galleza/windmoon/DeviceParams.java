/*
 * Collects client and device fields and renders them as request parameters in five shapes: two
 * query strings (toString and toHashedQueryString), a HashMap, and two HttpParams. The hashed
 * shapes and toMap replace deviceInfo, imsi and imei with their DeviceInfoCollector.encode results
 * under evid, msid and meid. The uid/sid pair lives in one volatile array, and each renderer reads
 * it once into a local, so uid and sid in one output always come from the same array. No method
 * here writes a field after construction, so the renderers can be called in any order.
 */
package com.galleza.windmoon;

import android.util.Log;

import com.quavatro.ingkee.atom.HttpParams;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the device and client fields sent with requests. It renders them as a query string, a map
 * or HttpParams, either plain (devi/imsi/imei) or with those three passed through
 * DeviceInfoCollector.encode (evid/msid/meid). Every string field starts as "", so an unset value
 * renders as "key=" rather than "null".
 */
public class DeviceParams {
    /**
     * Log tag used only by encodeParam. It is set to the simple class name in the static block.
     */
    private static final String TAG;
    protected String aid;
    protected String channelCode;
    protected String clientVersion;
    protected String connType;
    protected String cpu;
    /**
     * Together with imsi and imei, this is sent raw as devi by toString and toHttpParams, or
     * passed through DeviceInfoCollector.encode by toHashedQueryString, toMap and
     * toHashedHttpParams.
     */
    protected String deviceInfo;
    protected String devName;
    protected String icc;
    protected String imei;
    protected String imsi;
    // [0] = uid, [1] = sid
    protected volatile String[] ids;
    protected String locale;
    protected String logId;
    protected String mtId;
    protected String mtxId;
    protected String ndid;
    protected String oaid;
    protected String osVersion;
    protected String proto;
    protected String ram;
    protected String smId;
    protected String sourceInfo;
    /**
     * URL-encoded only in the two query strings. The map and both HttpParams receive it unchanged.
     */
    protected String userAgent;
    protected String vv;

    static {
        // Each MethodTracer.enter in this class is matched by an exit with the same argument
        // before the block or method ends.
        MethodTracer.enter(89063);
        TAG = DeviceParams.class.getSimpleName();
        MethodTracer.exit(89063);
    }

    public DeviceParams() {
        MethodTracer.enter(89050);
        this.aid = "";
        this.userAgent = "";
        this.imsi = "";
        this.imei = "";
        this.icc = "";
        this.osVersion = "";
        this.devName = "";
        this.connType = "";
        this.mtId = "";
        this.mtxId = "";
        this.locale = "";
        this.clientVersion = "";
        this.channelCode = "";
        this.deviceInfo = "";
        this.vv = "";
        this.smId = "";
        this.logId = "";
        this.cpu = "";
        this.ram = "";
        this.ndid = "";
        this.sourceInfo = "";
        this.proto = "";
        this.oaid = "";
        // Unlike the string fields, both slots start as null. Until they are filled, uid and sid
        // append as the text "null" in the query strings and are stored as null values in the map
        // and params.
        this.ids = new String[2];
        MethodTracer.exit(89050);
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    /**
     * Reads the live array rather than a snapshot. If the array is replaced between getUid and
     * getSid calls, the two results can come from different arrays.
     */
    public String getUid() {
        return this.ids[0];
    }

    public String getSid() {
        return this.ids[1];
    }

    public String getOaid() {
        return this.oaid;
    }

    @Override
    public String toString() {
        MethodTracer.enter(89053);
        StringBuffer buffer = new StringBuffer();
        // snapshot of the volatile id array
        String[] currentIds = this.ids;
        // Only ua, mtid, mtxid, smid and logid go through encodeParam. Every other value,
        // including locale, aid and dev_name, is appended exactly as stored, so any '&' or '=' it
        // contains reaches the query unescaped.
        String paramStr = buffer.append("lc=").append(this.locale).append("&").append("cv=").append(this.clientVersion).append("&")
                .append("cc=").append(this.channelCode).append("&").append("ua=").append(encodeParam(this.userAgent)).append("&")
                .append("uid=").append(currentIds[0]).append("&").append("sid=").append(currentIds[1]).append("&").append("devi=")
                .append(this.deviceInfo).append("&").append("imsi=").append(this.imsi).append("&")
                .append("imei=").append(this.imei).append("&").append("icc=").append(this.icc).append("&")
                .append("conn=").append(this.connType).append("&").append("vv=").append(this.vv)
                .append("&").append("aid=").append(this.aid).append("&").append("osversion=")
                .append(this.osVersion).append("&").append("mtid=").append(encodeParam(this.mtId)).append("&")
                .append("mtxid=").append(encodeParam(this.mtxId)).append("&").append("proto=").append(this.proto)
                .append("&smid=").append(encodeParam(this.smId)).append("&logid=").append(encodeParam(this.logId))
                .append("&cpu=").append(this.cpu).append("&ram=").append(this.ram).append("&ndid=")
                .append(this.ndid).append("&source_info=").append(this.sourceInfo).append("&dev_name=")
                .append(this.devName).append("&oaid=").append(this.oaid).toString();
        MethodTracer.exit(89053);
        return paramStr;
    }

    // Like toString(), but device id, IMSI and IMEI are sent encoded as evid/msid/meid.
    public String toHashedQueryString() {
        MethodTracer.enter(89054);
        StringBuffer buffer = new StringBuffer();
        // Read once for the same reason as in toString: uid and sid then come from a single array
        // even if ids is swapped concurrently.
        String[] currentIds = this.ids;
        // Same keys and order as toString, except devi/imsi/imei become evid/msid/meid, whose
        // values come from DeviceInfoCollector.encode and are appended without URL encoding.
        String paramStr = buffer.append("lc=").append(this.locale).append("&").append("cv=").append(this.clientVersion).append("&")
                .append("cc=").append(this.channelCode).append("&").append("ua=").append(encodeParam(this.userAgent)).append("&")
                .append("uid=").append(currentIds[0]).append("&").append("sid=").append(currentIds[1]).append("&").append("evid=")
                .append(DeviceInfoCollector.getInstance().encode(this.deviceInfo)).append("&").append("msid=")
                .append(DeviceInfoCollector.getInstance().encode(this.imsi)).append("&").append("meid=")
                .append(DeviceInfoCollector.getInstance().encode(this.imei)).append("&").append("icc=").append(this.icc)
                .append("&").append("conn=").append(this.connType).append("&").append("vv=").append(this.vv)
                .append("&").append("aid=").append(this.aid).append("&").append("osversion=")
                .append(this.osVersion).append("&").append("mtid=").append(encodeParam(this.mtId)).append("&")
                .append("mtxid=").append(encodeParam(this.mtxId)).append("&").append("proto=").append(this.proto)
                .append("&smid=").append(encodeParam(this.smId)).append("&logid=").append(encodeParam(this.logId))
                .append("&cpu=").append(this.cpu).append("&ram=").append(this.ram).append("&ndid=")
                .append(this.ndid).append("&source_info=").append(this.sourceInfo).append("&dev_name=")
                .append(this.devName).append("&oaid=").append(this.oaid).toString();
        MethodTracer.exit(89054);
        return paramStr;
    }

    /**
     * Uses the hashed key set (evid/msid/meid), like toHashedHttpParams, and applies no URL
     * encoding to any value, ua included. A HashMap keeps no key order, so the pairs will not
     * follow the query-string order.
     */
    public Map<String, String> toMap() {
        MethodTracer.enter(89059);
        Map<String, String> map = new HashMap<>();
        String[] currentIds = this.ids;
        map.put("lc", this.locale);
        map.put("cv", this.clientVersion);
        map.put("cc", this.channelCode);
        map.put("ua", this.userAgent);
        map.put("uid", currentIds[0]);
        map.put("sid", currentIds[1]);
        // An empty field still goes through encode. What an unset value becomes here therefore
        // depends on DeviceInfoCollector, not on this class.
        map.put("evid", DeviceInfoCollector.getInstance().encode(this.deviceInfo));
        map.put("msid", DeviceInfoCollector.getInstance().encode(this.imsi));
        map.put("meid", DeviceInfoCollector.getInstance().encode(this.imei));
        map.put("icc", this.icc);
        map.put("conn", this.connType);
        map.put("vv", this.vv);
        map.put("aid", this.aid);
        map.put("osversion", this.osVersion);
        map.put("proto", this.proto);
        map.put("smid", this.smId);
        map.put("mtid", this.mtId);
        map.put("mtxid", this.mtxId);
        map.put("logid", this.logId);
        map.put("cpu", this.cpu);
        map.put("ram", this.ram);
        map.put("ndid", this.ndid);
        map.put("source_info", this.sourceInfo);
        map.put("dev_name", this.devName);
        map.put("oaid", this.oaid);
        MethodTracer.exit(89059);
        return map;
    }

    /**
     * Uses the same plain keys as toString, but every value goes in raw. Any escaping is left to
     * HttpParams or its consumer, and devi, imsi and imei carry the unencoded fields.
     */
    public HttpParams toHttpParams() {
        MethodTracer.enter(89060);
        HttpParams params = new HttpParams();
        String[] currentIds = this.ids;
        params.put("lc", this.locale);
        params.put("cv", this.clientVersion);
        params.put("cc", this.channelCode);
        params.put("ua", this.userAgent);
        params.put("uid", currentIds[0]);
        params.put("sid", currentIds[1]);
        params.put("devi", this.deviceInfo);
        params.put("imsi", this.imsi);
        params.put("imei", this.imei);
        params.put("icc", this.icc);
        params.put("conn", this.connType);
        params.put("vv", this.vv);
        params.put("aid", this.aid);
        params.put("osversion", this.osVersion);
        params.put("proto", this.proto);
        params.put("smid", this.smId);
        params.put("mtid", this.mtId);
        params.put("mtxid", this.mtxId);
        params.put("logid", this.logId);
        params.put("cpu", this.cpu);
        params.put("ram", this.ram);
        params.put("ndid", this.ndid);
        params.put("source_info", this.sourceInfo);
        params.put("dev_name", this.devName);
        params.put("oaid", this.oaid);
        MethodTracer.exit(89060);
        return params;
    }

    /**
     * Differs from toHttpParams only in the evid/msid/meid entries. Its key set matches toMap, so
     * a new field needs adding to all five renderers to keep the shapes aligned.
     */
    public HttpParams toHashedHttpParams() {
        MethodTracer.enter(89061);
        HttpParams params = new HttpParams();
        String[] currentIds = this.ids;
        params.put("lc", this.locale);
        params.put("cv", this.clientVersion);
        params.put("cc", this.channelCode);
        params.put("ua", this.userAgent);
        params.put("uid", currentIds[0]);
        params.put("sid", currentIds[1]);
        params.put("evid", DeviceInfoCollector.getInstance().encode(this.deviceInfo));
        params.put("msid", DeviceInfoCollector.getInstance().encode(this.imsi));
        params.put("meid", DeviceInfoCollector.getInstance().encode(this.imei));
        params.put("icc", this.icc);
        params.put("conn", this.connType);
        params.put("vv", this.vv);
        params.put("aid", this.aid);
        params.put("osversion", this.osVersion);
        params.put("proto", this.proto);
        params.put("smid", this.smId);
        params.put("mtid", this.mtId);
        params.put("mtxid", this.mtxId);
        params.put("logid", this.logId);
        params.put("cpu", this.cpu);
        params.put("ram", this.ram);
        params.put("ndid", this.ndid);
        params.put("source_info", this.sourceInfo);
        params.put("dev_name", this.devName);
        params.put("oaid", this.oaid);
        MethodTracer.exit(89061);
        return params;
    }

    // URL-encodes the value; on failure the original value is returned.
    private String encodeParam(String value) {
        MethodTracer.enter(89062);
        try {
            // URLEncoder uses form encoding. For example, "Mozilla/5.0 (Linux)" becomes
            // "Mozilla%2F5.0+%28Linux%29": the space turns into '+', '/' and the parentheses are
            // percent-escaped, and letters, digits and '.' stay as they are.
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // Any exception is caught and logged with the unencoded value. The method then falls
            // through and returns that value unchanged, so the caller still appends something for
            // the key.
            Log.e(TAG, "paramEncoder Error: " + value);
        }
        // Reached on both paths because the catch does not rethrow, which keeps the tracer enter
        // and exit paired.
        MethodTracer.exit(89062);
        return value;
    }
}
