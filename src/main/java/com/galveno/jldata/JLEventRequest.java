/*
 * Carries a request's parameters as public fields, each tagged through RequestParam with a
 * parameter name. fresh fills these fields from three sources: the IdKeeper singleton, app and
 * platform version helpers, and device identifier helpers. The constructor calls fresh, so a new
 * instance is populated as soon as it is built. Calling fresh again overwrites every field with
 * the current values.
 */
package com.galveno.jldata;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.galveno.jldata.proxy.IdKeeper;
import com.jl.common.event.EventRequest;
import com.jl.common.request.RequestParam;
import com.jl.common.tools.DeviceUtils;
import com.jl.common.tools.Util;

public class JLEventRequest extends EventRequest {

    @RequestParam("package_name")
    public String packageName;

    @RequestParam("pid")
    public String pid;

    @RequestParam("cid")
    public String cid;

    @RequestParam("gid")
    public String gid;

    @RequestParam("android_id")
    public String androidId;

    @RequestParam("imei")
    public String imei;

    @RequestParam("dev_id")
    public String deviceId;

    @RequestParam("mac")
    public String mac;

    @RequestParam("app_ver")
    public String appVersion;

    @RequestParam("os_ver")
    public String androidVersion;

    @RequestParam("sdk_ver")
    public String sdkVersion;

    @RequestParam("client_os")
    public String clientOs;

    @RequestParam("model")
    public String model;

    @RequestParam("ver_code")
    public String versionCode;

    @RequestParam("brand")
    public String brand;

    @RequestParam("refer")
    public String refer;

    @RequestParam("oaid")
    public String oaid;

    protected JLEventRequest(Context context) {
        super("");
        removeOnDestinationChangedListener.kM(41868);
        // Every field is set inside fresh, so none is left null merely because the constructor
        // skipped it.
        fresh(context);
        removeOnDestinationChangedListener.K0$XI(41868);
    }

    @Override
    public void fresh(Context context) {
        removeOnDestinationChangedListener.kM(41869);
        clientOs = "2";

        // The ids are copied from IdKeeper when fresh runs. Later changes to IdKeeper reach this
        // request only after fresh is called again.
        IdKeeper idKeeper = IdKeeper.INSTANCE;
        gid = idKeeper.gid;
        pid = idKeeper.pid;
        cid = idKeeper.cid;
        refer = idKeeper.refer;
        versionCode = String.valueOf(Util.getVersionCode(context));
        androidVersion = String.valueOf(Util.getCurrentAndroidVersion());
        appVersion = String.valueOf(Util.getVersionName(context));
        // clientOs and sdkVersion are fixed values written again on each refresh, not read from
        // the device.
        sdkVersion = "1.0";

        deviceId = DeviceUtils.getDeviceId(context);
        imei = DeviceUtils.getIMEI(context);
        // TextUtils.isEmpty treats both null and a zero-length string as missing. In either case
        // the next line puts a UUID from DeviceUtils in its place.
        mac = DeviceUtils.getMacAddress(context);
        // fall back to a UUID when no MAC address is available
        mac = TextUtils.isEmpty(mac) ? DeviceUtils.getUUID() : mac;
        androidId = DeviceUtils.getAndroidId(context);
        packageName = Util.getPackageName(context);
        // Build.BRAND and Build.MODEL are static platform constants, so they do not change between
        // refreshes.
        brand = Build.BRAND;
        model = Build.MODEL;
        oaid = DeviceUtils.getOAID();

        removeOnDestinationChangedListener.K0$XI(41869);
    }


}
