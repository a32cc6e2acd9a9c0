// Stand-in for cn.com.chinatelecom.account.api.CtAuth of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): answers as a phone without a China
// Telecom data connection: pre-login reports on the main thread that switching to the mobile
// network failed (result 80801).
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CtAuth {
    private static final int RESULT_SWITCH_FAILED = 80801;
    private static final CtAuth INSTANCE = new CtAuth();

    public static String mAppId;
    private Context context;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.context = context.getApplicationContext();
        mAppId = appId;
    }

    public Context getContext() {
        return context;
    }

    public void requestPreLogin(CtSetting setting, final ResultListener listener) {
        if (listener == null) return;
        final JSONObject result = new JSONObject();
        try {
            result.put("result", RESULT_SWITCH_FAILED);
            result.put("msg", "mobile data network not available");
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result.toString());
            }
        });
    }

    /** Hands a request's result, with its request id added, to the listener on the main thread. */
    public static void postResultOnMainThread(final String requestId, final JSONObject result, final ResultListener listener) {
        if (listener == null) return;
        try {
            result.put("reqId", requestId);
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result.toString());
            }
        });
    }
}
