/*
 * Bridges the host app's account and lifecycle events to an event log, a server requester and one
 * ProviderAction backend. init must run once before the others: it sets up IdKeeper, logging, OAID
 * support and the provider. active, register, purchase and complete each log an event and call
 * Requester. Their callbacks then forward the results to the provider. foreground reruns active
 * and register once the stored times pass their day limit, and the lifecycle hooks log an event
 * name and delegate to the provider.
 */
package com.galveno.jlcore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.galveno.jlcore.callback.MethodPasser;
import com.galveno.jldata.data.DataPreference;
import com.galveno.jldata.proxy.IdKeeper;
import com.galveno.jldata.proxy.Urls;
import com.galveno.jldata.server.Requester;
import com.galveno.providers.ProviderManager;
import com.jl.common.event.EventsApi;
import com.jl.common.proxy.Pair;
import com.jl.common.tools.Logger;
import com.jl.common.tools.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息收集类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ActionExecutor {
    /**
     * The single backend that every feed, OAID and lifecycle call goes through; it is shared by
     * all the anonymous callbacks created below.
     */
    private ProviderAction provider;


    public ActionExecutor()
    {
        // Only the constructor assigns this field, so the same provider instance serves the whole
        // lifetime of this executor.
        provider = new ProviderManager();
    }

    /**
     * 初始化基本配置，务必要在程序中调用一次
     *
     * @param application 全局application
     */
    public void init(final Application application) {
        IdKeeper kp = IdKeeper.INSTANCE;
        kp.init(application.getApplicationContext());
        // IdKeeper must be initialized first, because its debug flag drives both the logger and
        // the provider's debug mode.
        Logger.setLogEnable(kp.debug);
        // OAID setup happens here, before active() asks the provider for the OAID.
        provider.initOAID(application);
        provider.debug(kp.debug);
        provider.feedInit(application.getApplicationContext());
        EventsApi.log("init");

        // When IdKeeper reports isStolen, the kept gid and the configured gid are logged side by
        // side.
        if (kp.isStolen()) {
            EventsApi.log("stolen",  new Pair<>("gid", kp.gid), new Pair<>("configure_gid", kp.configuredGid));
        }
    }

    /**
     * 日活状态提交，获取OAID后上报
     *
     * @param activity 调用的上下文
     */
    public void active(final Activity activity) {
        EventsApi.log("active");

        // The server reports are deferred until the provider's obtainOAID calls back, so they go
        // out after the OAID lookup finishes, not right away.
        MethodPasser passer = new MethodPasser() {
            @Override
            public void onPass(Object... objects) {
                EventsApi.log("feed_active");
                provider.feedActive();
                Requester.active(activity);
                // In the default getUploadUrl, the text channelName in the URL becomes the
                // lowercased provider name (for example "abc" for provider "Abc"), and an empty
                // URL yields "".
                Requester.uploadActive(activity, provider.getUploadUrl(Urls.ACTIVE_UPLOAD));
            }
        };

        provider.obtainOAID(activity, passer);

        // The active time is saved immediately rather than in the callback, so foreground's day
        // check counts from this call even while the OAID lookup is pending.
        DataPreference.saveActive(activity);
    }

    /**
     * 用户注册事件，同时记录用户Id
     *
     * @param context    调用的上下文
     * @param userId     用户id
     * @param isComplete 注册是否完成，为true时注册成功后会触发注册完成事件
     */
    public void register(final Context context, final String userId, final boolean isComplete) {
        // The provider login feed is sent before the server request and always reports success as
        // true.
        provider.feedLogin("data", userId, true);
        MethodPasser passer = new MethodPasser() {
            @Override
            public void onPass(Object... objects) {
                // Only a caller passing isComplete true chains into complete(); foreground passes
                // false, so a rerun never re-reports completion.
                if (isComplete) {
                    complete(context);
                }
            }
        };

        EventsApi.log("login", new Pair<>("user_id", userId));
        try {
            // If building the JSON throws, no request is sent, but the user id is still saved
            // below.
            Requester.register(context, new JSONObject().put("openid", userId), passer);
        } catch (JSONException e) {
            Logger.error("JL_SDK_ERROR", "JLData register exception", e);
        }
        // foreground() requires this stored id to be non-empty, and purchase and complete read it
        // back.
        DataPreference.saveUserId(context, userId);
    }

    /**
     * 充值或购买行为统计
     *
     * @param context      调用的上下文
     * @param amount       支付金额
     * @param orderId      订单号
     * @param extra        扩展参数
     * @param productName 商品名称
    */
    public void purchase(final Context context, final int amount, final String orderId, final String extra,final String productName) {
        EventsApi.log("pay", new Pair<>("amount", String.valueOf(amount)),
                new Pair<>("order_id", orderId));
        Requester.purchase(context, amount, orderId, extra,productName, new MethodPasser() {
            @Override
            public void onPass(Object... objects) {
                // The callback supplies the amount as objects[0] and a status as objects[1]; this
                // amount shadows the method parameter, so the provider gets the value from the
                // callback.
                int amount = (int) objects[0];
                // A status of 1 gives success true; any other value gives false.
                boolean success = (int) objects[1] == 1;
                EventsApi.log("feed_pay", new Pair<>("provider", provider.getProviderName()),
                        new Pair<>("success", String.valueOf(success)),
                        new Pair<>("amount", String.valueOf(amount)),
                        new Pair<>("product", productName));
                // The user id is read at callback time, so it is whatever register last stored.
                provider.feedPurchase(success, amount, DataPreference.readUserId(context), orderId,productName);
            }
        }, provider.getUploadUrl(Urls.PAY_UPLOAD));
    }

    /**
     * 注册完成事件
     * @param context 调用的上下文
     */
    public void complete(final Context context) {
        EventsApi.log("complete", new Pair<>("user_id", DataPreference.readUserId(context)));
        Requester.complete(context, new MethodPasser() {
            @Override
            public void onPass(Object... objects) {
                // objects[0] is cast to String and used as the user id in both the log and the
                // provider's register feed.
                EventsApi.log("feed_reg", new Pair<>("provider", provider.getProviderName()), new Pair<>("userid", (String) objects[0]));
                provider.feedRegister("data", (String) objects[0], true);
            }
        });
    }

    /**
     * 当Activity从后台回到前台时触发，超过一天则重新提交日活和注册
     *
     * @param activity Activity上下文
     */
    public void foreground(Activity activity) {
        Logger.info("JINTERNAL", "Apps from backend back to foreground in %s", activity.getLocalClassName());
        // Without a stored user id, neither refresh below runs.
        String userId = DataPreference.readUserId(activity);
        if (TextUtils.isEmpty(userId))
            return;

        long regTime = DataPreference.readRegTime(activity);
        long activeTime = DataPreference.readActiveTime(activity);
        // A stored time of 0 means the value was never recorded, so that check is skipped.
        long currentTime = TimeUtils.getLongServerTimeInSeconds();

        // Once the current time reaches the limit getEndDayTime derives from the saved active
        // time, active() runs and saves a fresh active time, so the next check starts from that
        // new value.
        if (activeTime != 0 && currentTime >= TimeUtils.getEndDayTime(activeTime)) {
            Logger.info("JINTERNAL", "Calling active in foreground action since one day passed");
            active(activity);
        }
        if (regTime != 0 && currentTime >= TimeUtils.getEndDayTime(regTime)) {
            Logger.info("JINTERNAL", "Calling register in foreground action since one day passed");
            register(activity, userId, false);
        }
    }

    /**
     * Each lifecycle hook logs its event name and forwards the call; the ProviderAction default
     * implementations are empty.
     */
    public void onCreate(Activity activity) {
        EventsApi.log("create");
        provider.onCreate(activity);
    }

    public void onResume(Activity activity) {
        EventsApi.log("resume");
        provider.onResume(activity);
    }

    public void onPaused(Activity activity) {
        EventsApi.log("pause");
        provider.onPause(activity);
    }

    public void onStop(Activity activity) {
        EventsApi.log("stop");
        provider.onStop(activity);
    }

    public void onStart(Activity activity) {
        EventsApi.log("start");
        provider.onStart(activity);
    }

    public void onDestroy(Activity activity) {
        EventsApi.log("destroy");
        provider.onDestroy(activity);
    }

    /**
     * Unlike the other hooks, this one forwards without logging an event.
     */
    public void onSaveInstance(Activity activity, Bundle bundle) {
        provider.onSaveInstance(activity, bundle);
    }
}
