/*
 * Handles push-service tokens and incoming pass-through push payloads. onReceiveToken does one of
 * three things: for type 0 with a usable token it registers the vendor receivers; for type 0
 * without one it asks the server to unregister; for other types, while the user is logged in, it
 * posts the type and token to the server. handlePushMessage parses JSON off the caller's thread,
 * drops empty or typeless models, and records arrival. It then hands each model to dispatchPush,
 * which filters on PushTaskIdHelper on the io scheduler and calls PushDispatcher on the main
 * thread. Errors from both pipelines go to CrashReport.
 */
package com.galleza.windmoon;

import android.app.Application;
import android.text.TextUtils;

import com.galleza.soulmatch.business.push.passthrough.PushModel;
import com.galleza.soulmatch.business.push.register.Meta;
import com.galleza.soulmatch.business.push.register.RegisterPushParams;
import com.galleza.soulmatch.business.push.register.UnRegisterPushParams;
import com.galleza.windmoon.business.push.hpush.HMSPushReceiver;
import com.galleza.windmoon.business.push.jpush.JPushCoreReceiver;
import com.galleza.windmoon.business.push.mpush.MiPushCoreReceiver;
import com.galleza.windmoon.business.push.vpush.VivoPushCoreReceiver;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PassThroughPushCenter {
    /**
     * Maps channel code strings to display names, built once when the class loads. Codes "2" and
     * "6" share a name.
     */
    static final Map<String, String> channelNames;

    static {
        AppHooks.enter(1119);
        channelNames = ViewParam.toMap(
                ViewParam.newPair("2", "极光"),
                ViewParam.newPair("3", "长链接"),
                ViewParam.newPair("4", "长链接sync"),
                ViewParam.newPair("6", "极光"),
                ViewParam.newPair("8", "华为"),
                ViewParam.newPair("5", "小米"),
                ViewParam.newPair("9", "OPPO"),
                ViewParam.newPair("10", "VIVO")
        );
        AppHooks.exit(1119);
    }

    /**
     * 推送平台启动成功的接口回调
     *
     * @param token 推送平台注册的 token
     * @param type  推送平台的类型
     */
    public static void onReceiveToken(String token, int type) {
        AppHooks.enter(815);
        AppLog.info("PassThroughPushCenter.onReceiverToken():type=" + type + ", token=" + token);
        // In the type 0 path, a token of "0" is handled the same as an empty token and leads to
        // unregistration.
        if (type == 0) {
            if (!TextUtils.isEmpty(token) && !token.equals(String.valueOf(0))) {
                Application application = AppContext.getApplication();
                // JPushCoreReceiver is registered unconditionally, while each other receiver is
                // registered only when its own isActive or isAvailable check passes.
                JPushCoreReceiver.register(application);
                if (MiPushCoreReceiver.isActive(application)) {
                    MiPushCoreReceiver.register(application);
                }
                if (HMSPushReceiver.isAvailable(application)) {
                    HMSPushReceiver.register(application);
                }
                if (VivoPushCoreReceiver.isActive(application)) {
                    VivoPushCoreReceiver.register(application);
                }
                if (ExtraPushReceiver.isActive(application)) {
                    ExtraPushReceiver.register(application);
                }
            } else {
                //清除注册的渠道
                HttpRequester.sendListRequest(new UnRegisterPushParams(), new ResponseWrapper<>(BaseModel.class), null, (byte) 0)
                        .subscribe(new DefaultSubscriber("取消推送" + type + "失败"));
            }
        } else if (UserManager.getInstance().isLoggedIn()) {
            final RegisterPushParams registerParams = new RegisterPushParams();
            // The request carries a single Meta that pairs this type with its token.
            registerParams.getMeta().add(new Meta(type, token));
            AppLog.info("PassThroughPushCenter.onPushRegister():" + JsonUtils.toJson(registerParams));
            HttpRequester.sendListRequest(registerParams, new ResponseWrapper<>(BaseModel.class), new RequestCallback<ResponseWrapper<BaseModel>>() {

                @Override
                public void onSuccess(ResponseWrapper<BaseModel> response) {
                    AppHooks.enter(818);
                    onRegisterSuccess(response);
                    AppHooks.exit(818);
                }

                // This is not an override: it is a plain helper called only from onSuccess and
                // does nothing but log.
                public void onRegisterSuccess(ResponseWrapper<BaseModel> response) {
                    AppHooks.enter(814);
                    AppLog.info("PassThroughPushCenter, register success");
                    AppHooks.exit(814);

                }

                @Override
                public void onFailure(int code, String msg) {
                    AppHooks.enter(817);
                    AppLog.info("PassThroughPushCenter, register failure, code = " + code + ", msg = " + msg);
                    AppHooks.exit(817);
                }
            }, (byte) 0).subscribe(new DefaultSubscriber("注册推送" + type + "失败"));
        }
        AppHooks.exit(815);
    }


    /**
     * 解析推送的内容并分发
     *
     * @param content 推送的内容
     * @param channel 推送渠道
     */
    public static void handlePushMessage(String content, String channel) {
        AppHooks.enter(819);
        // Empty content returns before any scheduling, so the exit hook must be called here
        // because the final one is skipped.
        if (StringUtils.isEmpty(content)) {
            LogUtil.verbose("推送内容为空 json:%s, from: %s", content, channel);
            AppHooks.exit(819);
            return;
        }
        // observeOn(computation) moves parsing and filtering off the caller's thread, so this
        // method returns immediately.
        Observable.just(content)
                .observeOn(Schedulers.computation())
                .doOnError(throwable -> {
                    AppHooks.enter(1115);
                    CrashReport.postCatchedException(new Exception("解析推送消息错误", throwable));
                    AppHooks.exit(1115);
                })
                .map(s -> {
                    AppHooks.enter(1114);
                    PushModel pushModel = JsonUtils.fromJson(s, PushModel.class);
                    if (pushModel != null) {
                        // Stamps the channel onto the model so that later tracking and dispatch
                        // know the source.
                        pushModel.push_channel = channel;
                    }
                    AppHooks.exit(1114);
                    return pushModel;
                })
                .filter(pushModel -> {
                    AppHooks.enter(1112);
                    // A null parse result or an empty type ends the stream quietly, with no error
                    // report.
                    boolean action = pushModel != null && !TextUtils.isEmpty(pushModel.type);
                    AppHooks.exit(1112);
                    return action;
                })
                .doOnNext(pushModel -> pushToChannel(channel, pushModel))
                .subscribe(pushModel -> {
                    // Forwards to dispatchPush, which subscribes its own stream and returns
                    // without waiting for delivery.
                    dispatchPushSync(pushModel);
                }, throwable -> {
                    AppHooks.enter(1107);
                    CrashReport.postCatchedException(new Exception("解析推送消息错误", throwable));
                    AppHooks.exit(1107);
                });
        AppHooks.exit(819);
    }

    static void pushToChannel(String channel, PushModel pushModel) {
        AppHooks.enter(1110);
        try {
            // Passes "1" as the third tracking argument. Any exception is ignored so that the
            // calling stream continues.
            PushTracker.trackPushArrive(pushModel, channel, "1");
        } catch (Exception ignored) {
        }
        AppHooks.exit(1110);
    }

    static void dispatchPushSync(PushModel pushModel) {
        AppHooks.enter(1108);
        dispatchPush(pushModel);
        AppHooks.exit(1108);
    }

    /**
     * 推送消息分发
     *
     * @param pushModel pushModel
     */
    public static void dispatchPush(PushModel pushModel) {
        AppHooks.enter(1097);
        // subscribeOn(io) runs the task-id check below off the main thread.
        Observable.just(pushModel)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    AppHooks.enter(1106);
                    CrashReport.postCatchedException(new Exception("分发推送消息错误", throwable));
                    AppHooks.exit(1106);
                })
                .filter(pushModel1 -> {
                    AppHooks.enter(1103);
                    // A model is dropped when ensureTaskIdFile returns true for taskid
                    // concatenated with type. By Java string concatenation, a null taskid becomes
                    // the text "null".
                    boolean actioin = pushModel1 != null && !PushTaskIdHelper.ensureTaskIdFile(pushModel1.taskid + pushModel1.type);
                    AppHooks.exit(1103);
                    return actioin;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pushModel12 -> {
                    AppHooks.enter(1101);
                    try {
                        // Exceptions thrown by the dispatcher are reported here and never reach the
                        // error callback below.
                        PushDispatcher.getInstance().dispatch(pushModel12);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(new Exception("分发推送消息错误", e));
                    }
                    AppHooks.exit(1101);
                }, throwable -> {
                    AppHooks.enter(1099);
                    CrashReport.postCatchedException(new Exception("分发推送消息错误", throwable));
                    AppHooks.exit(1099);
                });
        AppHooks.exit(1097);
    }

}
