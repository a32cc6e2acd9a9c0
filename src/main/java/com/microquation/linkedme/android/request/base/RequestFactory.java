/*
 * Static helpers that each build one concrete ServerRequest subclass from caller arguments and
 * return it typed as the base class. Each method only wraps that construction in MethodTrace.enter
 * and exit with its own numeric id.
 */
package com.microquation.linkedme.android.request.base;

import android.content.Context;

import com.galleza.windmoon.MethodTrace;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.request.CreditRequest;
import com.microquation.linkedme.android.request.IdentifyRequest;
import com.microquation.linkedme.android.request.LinkCreateRequest;
import com.microquation.linkedme.android.request.LogoutRequest;
import com.microquation.linkedme.android.request.RegisterCloseRequest;
import com.microquation.linkedme.android.request.RegisterInstallRequest;
import com.microquation.linkedme.android.request.RegisterOpenRequest;
import com.microquation.linkedme.android.util.DeviceInfo;

import java.util.Collection;

import org.json.JSONObject;

public final class RequestFactory {

    public static ServerRequest createCloseRequest(Context context) {
        MethodTrace.enter(84000);
        ServerRequest res = new RegisterCloseRequest(context);

        MethodTrace.exit(84000);
        return res;
    }

    public static ServerRequest createOpenRequest(Context context, DeviceInfo deviceInfo) {
        MethodTrace.enter(84002);
        ServerRequest res = new RegisterOpenRequest(context, deviceInfo);
        MethodTrace.exit(84002);
        return res;
    }

    /**
     * Builds a CreditRequest and passes equipment_id_method straight through.
     */
    public static ServerRequest createGalRequest(Context context, String equipment_id_method) {
        MethodTrace.enter(84003);
        ServerRequest res = new CreditRequest(context, equipment_id_method);
        MethodTrace.exit(84003);
        return res;
    }

    /**
     * Forwards every link option unchanged and in the same order to IdentifyRequest;
     * lmLinkListener and sync go to that request and are not used here.
     */
    public static ServerRequest createGetUrlRequest(Context context, String location, int click, int type, Collection<String> tags,
                                                    String adChannel, String adFeature, String stage, String campaign, int duration, LMLinkCreateListener lmLinkListener, boolean sync) {
        MethodTrace.enter(83999);
        ServerRequest res = new IdentifyRequest(context, location, click, type, tags, adChannel, adFeature, stage, campaign, duration, lmLinkListener, sync);
        MethodTrace.exit(83999);
        return res;
    }

    /**
     * The subclass constructor takes deviceInfo before strRealRegInstall, the reverse of this
     * method's parameter order, so the two are swapped here to match it.
     */
    public static ServerRequest createInstallRequest(Context context, String strRealRegInstall, DeviceInfo deviceInfo) {
        MethodTrace.enter(84001);
        ServerRequest res = new RegisterInstallRequest(context, deviceInfo, strRealRegInstall);
        MethodTrace.exit(84001);
        return res;
    }

    /**
     * Takes the post data first and the context second, unlike the other helpers here.
     */
    public static ServerRequest createLcRequest(JSONObject postData, Context context) {
        MethodTrace.enter(84005);
        ServerRequest res = new LinkCreateRequest(postData, context);
        MethodTrace.exit(84005);
        return res;
    }

    /**
     * Returns a LogoutRequest, so callers of this method get that subclass.
     */
    public static ServerRequest createAppListRequest(Context context) {
        MethodTrace.enter(84004);
        ServerRequest res = new LogoutRequest(context);
        MethodTrace.exit(84004);
        return res;
    }
}
