/*
 * Sends the data module's server reports: activation, registration through the third-party login
 * endpoint, valid registration, and purchase reports followed by a purchase-control call. Each
 * method builds a BaseRequest subclass and posts it asynchronously through RequestApi. The
 * callbacks update Urls, DataPreference and the static token, or hand values to a MethodPasser.
 * Call order matters: active lets Urls pick up server addresses, and register stores the token and
 * account that complete, purchase and purchaseControl need later. complete and purchase fall back
 * to the stored token when the static one is empty.
 */
package com.galveno.jldata.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.galveno.jlcore.callback.MethodPasser;
import com.galveno.jldata.data.DataPreference;
import com.galveno.jldata.proxy.AccountGenerator;
import com.galveno.jldata.proxy.Urls;
import com.jl.common.event.EventsApi;
import com.jl.common.proxy.ErrorMessage;
import com.jl.common.proxy.Pair;
import com.jl.common.request.RequestApi;
import com.jl.common.request.RequestCallback;
import com.jl.common.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class Requester {

    private static final String TAG = "DATA_JL";
    private Requester() {}

    /**
     * Set by a successful login and read by complete and purchase. It is empty when the process
     * starts, which is why those two methods fall back to the copy in DataPreference.
     */
    public static String token;

    public static void active(final Context context) {
        removeOnDestinationChangedListener.kM(42530);

        Logger.info(TAG, "开始进行激活上报");

        ActiveRequest request = new ActiveRequest(context);
        // On success the server addresses are applied and saved before the event flag is set. A
        // failure only logs, so Urls keeps its defaults or whatever Urls.read restored.
        RequestApi.postAsync(context, Urls.ACTIVE, request, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                removeOnDestinationChangedListener.kM(42260);

                ActiveRespond respond = new ActiveRespond(json);
                Urls.update(respond);
                Urls.save(context);
                EventsApi.setEnable(respond.isEvent);
                DataPreference.saveEventFlag(context, respond.isEvent);

                Logger.info(TAG, "激活上报成功");

                removeOnDestinationChangedListener.K0$XI(42260);
            }

            @Override
            public void onFailure(ErrorMessage error) {
                removeOnDestinationChangedListener.kM(42261);
                Logger.error(TAG, "激活上报失败, 原因: %s", error.toString());
                removeOnDestinationChangedListener.K0$XI(42261);
            }
        }, true, true);

        removeOnDestinationChangedListener.K0$XI(42530);
    }

    /**
     * Posts the activation fields to a caller-chosen URL with no callback, so the result is
     * ignored. An empty or null url sends nothing.
     */
    public static void uploadActive(Context context, String url) {
        removeOnDestinationChangedListener.kM(42531);

        if (!TextUtils.isEmpty(url)) {
            ActiveRequest request = new ActiveRequest(context);
            RequestApi.postAsync(context, url, request, null, true, true);
        }

        removeOnDestinationChangedListener.K0$XI(42531);
    }

    public static void register(Context context, JSONObject json, MethodPasser passer) {
        removeOnDestinationChangedListener.kM(42532);
        thirdLogin(context, json, "注册", passer);
        removeOnDestinationChangedListener.K0$XI(42532);
    }

    /**
     * A fresh AccountGenerator gives every login attempt a new random account and password. The
     * account stored on success is the one the server returns, not the generated one.
     */
    private static void thirdLogin(final Context context, JSONObject json, final String msg, final MethodPasser passer) {
        removeOnDestinationChangedListener.kM(42533);

        Logger.info(TAG, "开始进行%s上报", msg);
        AccountGenerator generator = new AccountGenerator();
        ThirdLoginRequest request = new ThirdLoginRequest(context, generator.account, generator.password, json.toString());
        RequestApi.postAsync(context, Urls.THIRD_LOGIN, request, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                removeOnDestinationChangedListener.kM(42428);
                Logger.info(TAG, "%s上报成功", msg);

                ThirdLoginRespond respond = new ThirdLoginRespond(json);
                token = respond.token;
                DataPreference.saveToken(context, token);
                DataPreference.saveAccount(context, respond.account);
                // passer may be null and is called only when the response marks a registration, so
                // a plain login just stores the token and account.
                if (passer != null && respond.isRegister) {
                    passer.onPass();
                }

                removeOnDestinationChangedListener.K0$XI(42428);
            }

            @Override
            public void onFailure(ErrorMessage error) {
                removeOnDestinationChangedListener.kM(42429);
                Logger.error("JL_SDK_ERROR", "%s上报失败， 原因: %s", msg, error.toString());
                removeOnDestinationChangedListener.K0$XI(42429);
            }
        }, true, true);

        removeOnDestinationChangedListener.K0$XI(42533);
    }

    public static void complete(final Context context, final MethodPasser passer) {
        removeOnDestinationChangedListener.kM(42534);

        Logger.info(TAG, "开始有效注册上报");

        String _token;
        // The static token comes first, then the stored one. If both are empty, the method returns
        // without a network call and without calling passer.
        if (TextUtils.isEmpty(token)) {
            _token = DataPreference.readToken(context);
        } else {
            _token = token;
        }
        if (TextUtils.isEmpty(_token)) {
            Logger.info(TAG, "有效注册上报失败，原因：尚未调起过登录接口");
            removeOnDestinationChangedListener.K0$XI(42534);
            return;
        }
        final CompleteRequest request = new CompleteRequest(context, _token);
        RequestApi.postAsync(context, Urls.REAL_REGISTER, request, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                removeOnDestinationChangedListener.kM(42431);
                Logger.info(TAG, "有效注册上报成功");
                Logger.info("JL_SDK", "Real register request success, json: %s", json.toString());

                CompleteRespond respond = new CompleteRespond(json);
                // passer is called without a null check whenever isReal is true. It receives the
                // stored user id, which this class never writes.
                if (respond.isReal) {
                    passer.onPass(DataPreference.readUserId(context));
                }

                removeOnDestinationChangedListener.K0$XI(42431);
            }

            @Override
            public void onFailure(ErrorMessage error) {
                removeOnDestinationChangedListener.kM(42432);
                Logger.info(TAG, "有效注册上报失败, 原因: %s", error.toString());
                removeOnDestinationChangedListener.K0$XI(42432);
            }
        }, true, true);

        removeOnDestinationChangedListener.K0$XI(42534);
    }

    public static void purchase(final Context context, final int amount, final String orderId,
                          String transferOrderId, String transferOrderExt,
                          final MethodPasser passer, final String reportUrl) {
        removeOnDestinationChangedListener.kM(42535);

        Logger.info(TAG, "开始进行支付上报");

        String _token;
        if (TextUtils.isEmpty(token)) {
            _token = DataPreference.readToken(context);
        } else {
            _token = token;
        }
        // As in complete, a missing token stops the report, but here the failure is also logged as
        // an api_fail event carrying the transfer-order address.
        if (TextUtils.isEmpty(_token)) {
            Logger.info(TAG, "尚未获得登录信息，且从未登录过，支付上报失败");
            EventsApi.log("api_fail", new Pair("url", Urls.TRANSFER_ORDER), new Pair("error", "No token"));
            removeOnDestinationChangedListener.K0$XI(42535);
            return;
        }
        TransferOrderRequest request =
                new TransferOrderRequest(context, _token, orderId, amount, transferOrderId, transferOrderExt);
        RequestApi.postAsync(context, Urls.TRANSFER_ORDER, request, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                removeOnDestinationChangedListener.kM(42436);
                Logger.info(TAG, "支付上报成功");

                // The purchase-control step runs only after the transfer report succeeds, with
                // isSuccess true and a retry budget of 6. A failed transfer report ends the chain
                // without calling passer.
                purchaseControl(context, reportUrl, true, orderId, amount, passer, 6);

                removeOnDestinationChangedListener.K0$XI(42436);
            }

            @Override
            public void onFailure(ErrorMessage error) {
                removeOnDestinationChangedListener.kM(42437);
                Logger.error(TAG, "支付上报失败, 原因: %s", error.toString());
                removeOnDestinationChangedListener.K0$XI(42437);
            }
        }, true, true);

        removeOnDestinationChangedListener.K0$XI(42535);
    }

    /**
     * Asks the server at url whether the purchase should be passed to reporter, and with what
     * amount. An empty url returns without calling reporter. An empty saved account calls reporter
     * with the original amount and success 1.
     */
    public static void purchaseControl(final Context context, final String url, final boolean isSuccess,
                                 final String orderId, final int amount, final MethodPasser reporter, final int backoff) {
        removeOnDestinationChangedListener.kM(42536);

        if (TextUtils.isEmpty(url)) {
            removeOnDestinationChangedListener.K0$XI(42536);
            return;
        }

        String account = DataPreference.readAccount(context);
        if (TextUtils.isEmpty(account)) {
            Logger.error("JL_SDK_ERROR", "This should not happen, saved account is empty but purchase happen", new Throwable());
            reporter.onPass(amount, 1);
            removeOnDestinationChangedListener.K0$XI(42536);
            return;
        }

        PayUploadControlRequest request = new PayUploadControlRequest(context, isSuccess, amount, account, orderId);
        RequestApi.postAsync(context, url, request, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                removeOnDestinationChangedListener.kM(42466);
                Logger.info("JINTERNAL", "Upload Purchase Control Success:%s", json.toString());

                try {
                    // The server's dmoney and is_success replace the local values given to
                    // reporter, and reporter runs only when is_callback is 1. If any of the three
                    // keys is missing or not an int, the JSONException is logged and reporter is
                    // not called.
                    int isCallback = json.getInt("is_callback");
                    int amount = json.getInt("dmoney");
                    int isSuccess = json.getInt("is_success");
                    if (isCallback == 1) {
                        reporter.onPass(amount, isSuccess);
                    }
                } catch (JSONException e) {
                    Logger.warning("JINTERNAL", "", e);
                }

                removeOnDestinationChangedListener.K0$XI(42466);
            }

            @Override
            public void onFailure(ErrorMessage error) {
                removeOnDestinationChangedListener.kM(42467);
                // retry after 10 seconds while the server answers with code 1042
                if (backoff > 0 && error.code == 1042) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeOnDestinationChangedListener.kM(42444);
                            purchaseControl(context, url, isSuccess, orderId, amount, reporter, backoff - 1);
                            removeOnDestinationChangedListener.K0$XI(42444);
                        }
                    }, 10 * 1000);
                    removeOnDestinationChangedListener.K0$XI(42467);
                    return;
                }
                Logger.warning("JL_SDK_ERROR", "purchase control api request fail, will report to provider anyway");
                reporter.onPass(amount, 1);
                removeOnDestinationChangedListener.K0$XI(42467);
            }
        });

        removeOnDestinationChangedListener.K0$XI(42536);
    }
}
