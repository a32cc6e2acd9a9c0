/*
 * Holds the endpoint addresses the data module posts to. It starts from built-in defaults, swaps
 * in server-supplied addresses after activation, and stores them in SharedPreferences so a later
 * launch can restore them. update() takes an ActiveRespond and keeps each server value only when
 * it is non-empty, otherwise falling back to the default; it also pushes the event and exception
 * addresses into EventsApi. save() writes the five overridable addresses and read() loads them
 * back, using the defaults when a key is absent. The public fields are plain mutable statics, so
 * readers see whatever the last update or read assigned.
 */
package com.galveno.jldata.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.galveno.jldata.server.ActiveRespond;
import com.jl.common.event.EventsApi;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class Urls {

    static {
        removeOnDestinationChangedListener.kM(42096);
    }

    /**
     * Preference file name and keys shared by save and read; renaming any of them leaves
     * previously stored addresses unreachable.
     */
    private static String SP_URLS = "jl_data_urls";
    private static String SP_EVENT = "jl_data_url_event";
    private static String SP_EXCEPTION = "jl_data_exception";
    private static String SP_THIRD_LOGIN = "jl_data_third_login";
    private static String SP_TRANSFER_ORDER = "jl_data_transfer_order";
    private static String SP_REAL_REGISTER = "jl_data_real_register";

    private static String DOMAIN = "https://super-api.service.example";
    private static String DOMAIN_LOG = "https://event.service.example";

    /**
     * These private values are the fallbacks that update and read return to, while the public
     * fields below are the ones other classes read and that get overwritten.
     */
    private static String EVENT_URL = DOMAIN_LOG + "/v1/log/event";
    private static String EXCEPTION_URL = DOMAIN_LOG + "/v1/log/event";
    private static String THIRD_LOGIN_URL = DOMAIN + "/v1/login/third_part_login";
    private static String TRANSFER_ORDER_URL = DOMAIN + "/v1/transfer/order";
    private static String REAL_REGISTER_URL = DOMAIN + "/v1/login/real_reg";

    /**
     * update, save and read never change these three, so they always hold their built-in values.
     */
    public static String PAY_UPLOAD = DOMAIN + "/v1/channel/channelName/payCallbackCheck";
    public static String ACTIVE = DOMAIN + "/v1/active/sdk_active";
    public static String ACTIVE_UPLOAD = DOMAIN + "/v1/channel/channelName/activeCallback";

    /**
     * Current addresses, equal to the defaults until update or read replaces them.
     */
    public static String EVENT = EVENT_URL;
    public static String EXCEPTION = EXCEPTION_URL;
    public static String THIRD_LOGIN = THIRD_LOGIN_URL;
    public static String TRANSFER_ORDER = TRANSFER_ORDER_URL;
    public static String REAL_REGISTER = REAL_REGISTER_URL;

    static {
        removeOnDestinationChangedListener.K0$XI(42096);
    }

    private Urls() {}

    /**
     * An empty or null server value resets the address to its default instead of keeping an
     * earlier override. For example, if url_events was set on one activation and comes back empty
     * on the next, EVENT returns to EVENT_URL. respond must be non-null, since its fields are read
     * directly.
     */
    public static void update(ActiveRespond respond) {
        removeOnDestinationChangedListener.kM(42093);

        if (!TextUtils.isEmpty(respond.apiEvent)) {
            EVENT = respond.apiEvent;
        } else {
            EVENT = EVENT_URL;
        }
        // Only the event and exception addresses are forwarded to EventsApi, while the other three
        // are read from these fields when a request is built.
        EventsApi.setEventUrl(EVENT);

        if (!TextUtils.isEmpty(respond.apiException)) {
            EXCEPTION = respond.apiException;
        } else {
            EXCEPTION = EXCEPTION_URL;
        }
        EventsApi.setExceptionUrl(EXCEPTION);

        if (!TextUtils.isEmpty(respond.apiThirdLogin)) {
            THIRD_LOGIN = respond.apiThirdLogin;
        } else {
            THIRD_LOGIN = THIRD_LOGIN_URL;
        }

        if (!TextUtils.isEmpty(respond.apiTransferOrder)) {
            TRANSFER_ORDER = respond.apiTransferOrder;
        } else {
            TRANSFER_ORDER = TRANSFER_ORDER_URL;
        }
        if (!TextUtils.isEmpty(respond.realRegister)) {
            REAL_REGISTER = respond.realRegister;
        } else {
            REAL_REGISTER = REAL_REGISTER_URL;
        }

        removeOnDestinationChangedListener.K0$XI(42093);
    }

    public static void save(Context context) {
        removeOnDestinationChangedListener.kM(42094);
        SharedPreferences sp = context.getSharedPreferences(SP_URLS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_EVENT, EVENT);
        editor.putString(SP_EXCEPTION, EXCEPTION);
        editor.putString(SP_THIRD_LOGIN, THIRD_LOGIN);
        editor.putString(SP_TRANSFER_ORDER, TRANSFER_ORDER);
        editor.putString(SP_REAL_REGISTER, REAL_REGISTER);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read in the same process already sees the new values.
        editor.apply();
        removeOnDestinationChangedListener.K0$XI(42094);
    }

    /**
     * read does not call EventsApi, so the restored event and exception addresses reach it only
     * through a later update.
     */
    public static void read(Context context) {
        removeOnDestinationChangedListener.kM(42095);
        SharedPreferences sp = context.getSharedPreferences(SP_URLS, Context.MODE_PRIVATE);
        EVENT = sp.getString(SP_EVENT, EVENT_URL);
        EXCEPTION = sp.getString(SP_EXCEPTION, EXCEPTION_URL);
        THIRD_LOGIN = sp.getString(SP_THIRD_LOGIN, THIRD_LOGIN_URL);
        TRANSFER_ORDER = sp.getString(SP_TRANSFER_ORDER, TRANSFER_ORDER_URL);
        REAL_REGISTER = sp.getString(SP_REAL_REGISTER, REAL_REGISTER_URL);
        removeOnDestinationChangedListener.K0$XI(42095);
    }
}
