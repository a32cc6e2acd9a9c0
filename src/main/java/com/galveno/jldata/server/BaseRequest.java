/*
 * Shared request body for the data module's server calls. The constructor captures ids from the
 * IdKeeper singleton and app, OS, device and network details from utility classes into final
 * fields. Each field is sent under the key in its @RequestParam annotation by the request
 * machinery, and subclasses add their own annotated fields. Because the values are captured once,
 * at construction, a request built before IdKeeper is populated carries whatever IdKeeper held at
 * that moment.
 */
package com.galveno.jldata.server;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.galveno.jldata.proxy.IdKeeper;
import com.jl.common.request.RequestParam;
import com.jl.common.request.RequestTools;
import com.jl.common.tools.DeviceUtils;
import com.jl.common.tools.NetworkUtils;
import com.jl.common.tools.Util;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class BaseRequest extends RequestTools {

    /**
     * Every request built from this class sends the fixed client_os value "2".
     */
    @RequestParam("client_os")
    public final String clientOs = "2";

    @RequestParam("configured_gid")
    public final String configureGid;

    @RequestParam("gid")
    public final String gid;

    @RequestParam("pid")
    public final String pid;

    @RequestParam("cid")
    public final String cid;

    @RequestParam("refer")
    public final String refer;

    @RequestParam("ver_code")
    public final String versionCode;

    @RequestParam("os_ver")
    public final String androidVersion;

    @RequestParam("app_ver")
    public final String appVersion;

    @RequestParam("sdk_ver")
    public final String sdkVersion;

    @RequestParam("dev_id")
    public final String deviceId;

    @RequestParam("imei")
    public final String imei;

    @RequestParam("mac")
    public final String mac;

    @RequestParam("android_id")
    public final String androidId;

    @RequestParam("idfa")
    public final String idfa;

    @RequestParam("package_name")
    public final String packageName;

    @RequestParam("network")
    public final String network;

    @RequestParam("brand")
    public final String brand;

    @RequestParam("model")
    public final String model;

    @RequestParam("oaid")
    public final String oaid;

    public BaseRequest(Context context) {
        IdKeeper idKeeper = IdKeeper.INSTANCE;
        configureGid = idKeeper.configuredGid;
        gid = idKeeper.gid;
        pid = idKeeper.pid;
        cid = idKeeper.cid;
        refer = idKeeper.refer;
        versionCode = String.valueOf(Util.getVersionCode(context));
        androidVersion = String.valueOf(Util.getCurrentAndroidVersion());
        appVersion = String.valueOf(Util.getVersionName(context));
        sdkVersion = Util.getSdkVersion();
        deviceId = DeviceUtils.getDeviceId(context);
        imei = DeviceUtils.getIMEI(context);
        // When no MAC address is obtained (null or empty), a UUID from DeviceUtils is sent in the
        // mac parameter instead.
        String _mac = DeviceUtils.getMacAddress(context);
        mac = TextUtils.isEmpty(_mac) ? DeviceUtils.getUUID() : _mac;
        androidId = DeviceUtils.getAndroidId(context);
        // idfa is always sent as an empty string.
        idfa = "";
        packageName = Util.getPackageName(context);
        network = NetworkUtils.getNetworkType(context);
        brand = Build.BRAND;
        model = Build.MODEL;
        oaid = DeviceUtils.getOAID();
    }

}
