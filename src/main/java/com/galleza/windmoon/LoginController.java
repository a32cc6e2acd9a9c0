/*
 * Runs three login flows: WeChat, QQ and one-tap phone. WeChat starts in loginWithWechat, and its
 * auth result arrives through onEventMainThread, which either logs in with the code or hands the
 * bundle back to WXAccount. QQ authenticates through the Tencent SDK, then fetches a security
 * token and calls AccountCtrl.accountLogin. The phone flow runs JVerification's loginAuth, then
 * fetches a token and calls PhoneLoginCtrl.fastLogin. Each outcome is sent to LoginTracker with a
 * platform tag, failures are also sent to CrashReport, and the listener is reached only through
 * the three wrap methods.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.mechanism.thirdpart.weixin.WXAccount;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.tenon.login.model.AccountCtrl;
import com.quavatro.tenon.login.model.LoginModel;
import com.quavatro.tenon.login.model.PhoneLoginCtrl;
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Drives WeChat, QQ and one-tap phone login and forwards start, success and failure to the
 * LoginListener. Every asynchronous result checks loginView first, so results that arrive after
 * release() are dropped without touching the UI.
 */
public class LoginController {
    /**
     * Cleared by release(); every wrap method and every asynchronous handler tests it before doing
     * anything.
     */
    private LoginListener loginView;
    /**
     * Created lazily on the first WeChat login and reused for later calls on this controller.
     */
    private WXAccount wxAccount;
    private Tencent tencent;
    /**
     * Read and written only on the WeChat server-login path; the QQ and phone flows ignore it.
     */
    private boolean loggingIn = false;

    public LoginController(LoginListener view) {
        this.loginView = view;
    }

    /**
     * Frees the SDK objects and detaches the listener; requests still in flight keep running, but
     * their handlers return at the loginView check.
     */
    public void release() {
        MethodTrace.enter(93750);
        if (wxAccount != null) {
            wxAccount.release();
        }
        if (tencent != null) {
            tencent.releaseResource();
        }
        loginView = null;
        MethodTrace.exit(93750);
    }

    public void loginWithWechat(Context context) {
        MethodTrace.enter(93751);
        if (wxAccount == null) {
            // The context given on the first call is the one WXAccount.getInstance receives; later
            // contexts are not used for it.
            wxAccount = WXAccount.getInstance(context);
        }
        // Without the WeChat app a link dialog is shown and no auth request is made.
        if (!wxAccount.isWxAppInstalled()) {
            DialogUtils.showWeixinLinkDialog(context, GlobalContext.getString(com.quavatro.tenon.login.R.string.share_fail_not_install_tip));
        } else {
            wxAccount.requestLogin();
        }
        MethodTrace.exit(93751);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WeixinCodeEvent event) {
        MethodTrace.enter(93752);
        if (event == null || loginView == null) {
            MethodTrace.exit(93752);
            return;
        }

        // Only the get_weixin_code action with a bundle starts a login. A remote-config flag then
        // chooses between a direct server login with the code and returning the bundle to
        // wxAccount. An event with another action and a non-null bundle does nothing.
        if (event.action.equals("get_weixin_code") && event.bundle != null) {
            onLoginStartWrap("login_type_wx");
            LoginTracker.trackLoginAuthThird("weixin", 0, null, LoginDialogActivity.fromSource);
            if (RemoteConfig.getInstance().isEnabled("wechat_code_login")) {
                // The code is read from the bundle key shown, and the secret is built from two
                // empty strings.
                toLoginWithWechat(event.bundle.getString("_wxapi_sendauth_resp_token"), AccountCtrl.buildSecret("", ""));
            } else {
                if (wxAccount != null) wxAccount.onAuthResponse(event.bundle);
            }
        } else if (event.bundle == null) {
            // A missing bundle is recorded as a failed auth with code -1 and a toast is posted;
            // the listener gets neither start nor fail here.
            LoginTracker.trackLoginAuthThird("weixin", -1, GlobalContext.getString(com.quavatro.tenon.login.R.string.login_request_wx_unionid_failure), LoginDialogActivity.fromSource);
            ToastUtils.postToast("授权失败");
        }

        MethodTrace.exit(93752);
    }

    public void toLoginWithWechat(String code, String secret) {
        MethodTrace.enter(93753);
        // A second call while a WeChat request is outstanding is only logged; the listener hears
        // nothing about it.
        if (loggingIn) {
            LogUtil.info("toLoginWithWechat, isLogining = true, return ");
            MethodTrace.exit(93753);
            return;
        }
        loggingIn = true;
        // onComplete is empty; the result arrives only through onItemChanged, which casts it to
        // LoginResultModel.
        LoginModel.login(new ThirdPartyLoginParam("weixin", code, secret), new setPathMotion() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onItemChanged(Object loginResultModel, int errorCode) {
                MethodTrace.enter(94007);
                handleLoginResult((LoginResultModel) loginResultModel, errorCode);
                MethodTrace.exit(94007);
            }

            public void handleLoginResult(LoginResultModel loginResultModel, int errorCode) {
                MethodTrace.enter(94006);
                // The flag is cleared before the loginView check, so a result that arrives after
                // release() still lets a new WeChat login start.
                loggingIn = false;
                if (loginView == null) {
                    MethodTrace.exit(94006);
                    return;
                }

                // Success needs both a model and isSuccess(); first_login is sent to the tracker
                // as 1 or 0.
                if (loginResultModel != null && loginResultModel.isSuccess()) {
                    sendWXLoginResult(loginResultModel.first_login ? 1 : 0, 0, null, LoginDialogActivity.fromSource);
                    onLoginSuccessWrap(loginResultModel, "login_type_wx");
                } else {
                    // Reporting is wrapped so that an exception thrown by the tracker or the
                    // listener is sent to CrashReport instead of escaping the callback.
                    try {
                        // With no model, the tracker receives the literal message "result null"
                        // with the given errorCode.
                        String errorMsg = loginResultModel != null ? loginResultModel.error_msg : "result null";
                        sendWXLoginResult(0, errorCode, errorMsg, LoginDialogActivity.fromSource);
                        onLoginFailWrap(loginResultModel, "login_type_wx");
                        CrashReport.postCatchedException(new Exception("微信登陆失败, errorCode = " + errorCode + ", errorMsg = " + errorMsg));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(new Exception("微信登陆错误", e));
                    }
                }

                MethodTrace.exit(94006);
            }
        });
        MethodTrace.exit(93753);
    }

    private void sendWXLoginResult(int newUserTyp, int errcode, String errmsg, String page) {
        MethodTrace.enter(93754);
        LoginTracker.trackLoginResult("weixin", newUserTyp, errcode, errmsg, page);
        MethodTrace.exit(93754);
    }

    public void loginWithQQ(Activity activity) {
        MethodTrace.enter(93755);
        if (tencent == null) {
            // Created once with the QQ app key and the first activity, then reused for later
            // logins.
            tencent = Tencent.createInstance(QQAccount.getInstance().getAppKey(), activity);
        }
        tencent.login(activity, "all", new QqLoginListener() {
            @Override
            protected void onAuthSuccess(JSONObject values) {
                MethodTrace.enter(95024);
                if (loginView == null) {
                    MethodTrace.exit(95024);
                    return;
                }

                // Null auth values count as failure with code -1; the listener gets onLoginFail
                // with the shared defaultResult, without a preceding onLoginStart.
                if (values == null) {
                    LoginTracker.trackLoginAuthThird("qq", -1, "error", LoginDialogActivity.fromSource);
                    onLoginFailWrap(defaultResult, "login_type_qq");
                    CrashReport.postCatchedException(new Exception("QQ登录错误, 第三方登陆SDK返回结果为空。"));
                    MethodTrace.exit(95024);
                    return;
                }

                onLoginStartWrap("login_type_qq");
                try {
                    // getString throws JSONException when a key is absent, which sends the flow to
                    // the catch block instead of the server login.
                    String acssToken = values.getString("access_token");
                    String expiresIn = values.getString("expires_in");
                    String openId = values.getString("openid");
                    // The SDK token is updated only when all three values are non-empty, yet
                    // toLoginWithQQ below is called in every case that reaches it.
                    if (!TextUtils.isEmpty(acssToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                        tencent.setAccessToken(acssToken, expiresIn);
                        tencent.setOpenId(openId);
                    }
                    LoginTracker.trackLoginAuthThird("qq", 0, null, LoginDialogActivity.fromSource);

                    toLoginWithQQ(openId, acssToken);
                } catch (JSONException e) {
                    LoginTracker.trackLoginAuthThird("qq", -1, e.toString(), LoginDialogActivity.fromSource);
                    CrashReport.postCatchedException(new Exception("QQ登录错误", e));
                    onLoginFailWrap(defaultResult, "login_type_qq");
                }

                MethodTrace.exit(95024);
            }
        });
        MethodTrace.exit(93755);
    }

    /**
     * A single instance with dm_error -1 and an empty message; every QQ failure that uses it
     * passes this same object to the listener.
     */
    private static LoginResultModel defaultResult;

    static {
        MethodTrace.enter(93775);
        defaultResult = new LoginResultModel();
        defaultResult.dm_error = -1;
        defaultResult.error_msg = "";
        MethodTrace.exit(93775);
    }

    public void toLoginWithQQ(String openId, String acssToken) {
        MethodTrace.enter(93756);
        // The server login runs only inside the token subscription, so it starts once the security
        // token has been delivered.
        NetMobSecComponent.TokenProvider.getToken().subscribe(token -> {
            MethodTrace.enter(93769);
            // observeOn comes before doOnNext so that the view callbacks run on the main thread.
            // Errors are reported to the view and then logged by DefaultSubscriber.
            AccountCtrl.accountLogin("qq", openId, acssToken, LoginExtras.getExpireTimeMillis(), LoginExtras.getExpireDateTime(), token, null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(rsp -> {
                        MethodTrace.enter(93770);
                        if (loginView == null) {
                            MethodTrace.exit(93770);
                            return;
                        }

                        // Four outcomes: a null rsp fails with -1 and defaultResult; code 0 with
                        // no data fails; code 0 with data succeeds; any other code fails.
                        if (rsp != null) {
                            // The cast runs before the code check, so both the success branch and
                            // the non-zero branch below can use the same data.
                            LoginResultModel resultModel = (LoginResultModel) rsp.getData();
                            if (rsp.getCode() == 0) {
                                if (resultModel == null) {
                                    sendQQLoginResult(0, rsp.getCode(), rsp.getMessage(), LoginDialogActivity.fromSource);
                                    // The listener's model carries the response code, so for a
                                    // code-0 response without data it sees dm_error 0 even though
                                    // the login failed.
                                    LoginResultModel loginResultModel = new LoginResultModel();
                                    loginResultModel.dm_error = rsp.getCode();
                                    loginResultModel.error_msg = rsp.getMessage();
                                    onLoginFailWrap(loginResultModel, "login_type_qq");
                                    CrashReport.postCatchedException(new Exception("toLoginWithQQ, 登陆失败，服务端返回结果（model）为空"));
                                } else {
                                    sendQQLoginResult(resultModel.first_login ? 1 : 0, 0, null, LoginDialogActivity.fromSource);
                                    onLoginSuccessWrap(resultModel, "login_type_qq");
                                }
                            } else {
                                sendQQLoginResult(0, rsp.getCode(), rsp.getMessage(), LoginDialogActivity.fromSource);
                                // resultModel is passed unchanged here and may be null if the
                                // response had no data.
                                onLoginFailWrap(resultModel, "login_type_qq");

                                int errorCode = rsp.getCode();
                                String errorMsg = rsp.getMessage();
                                CrashReport.postCatchedException(new Exception("toLoginWithQQ, 登陆失败,code = " + errorCode + ", msg = " + errorMsg));
                            }

                        } else {
                            sendQQLoginResult(0, -1, "result null", LoginDialogActivity.fromSource);
                            onLoginFailWrap(defaultResult, "login_type_qq");
                            CrashReport.postCatchedException(new Exception("toLoginWithQQ, 登陆失败，服务端返回结果（rsp）为空"));
                        }

                        MethodTrace.exit(93770);
                    })
                    .doOnError(throwable -> {
                        // The view is told about the error here; DefaultSubscriber then receives
                        // the same error.
                        if (loginView == null) {
                            return;
                        }
                        // The tracker receives the throwable's toString as the message, with code
                        // -1.
                        sendQQLoginResult(0, -1, String.valueOf(throwable), LoginDialogActivity.fromSource);
                        onLoginFailWrap(defaultResult, "login_type_qq");
                    })
                    .subscribe(new DefaultSubscriber("LoginActivity loginWithThirdPlatformJ()"));

            MethodTrace.exit(93769);
        });
        MethodTrace.exit(93756);
    }

    private void sendQQLoginResult(int newUserTyp, int errcode, String errmsg, String page) {
        MethodTrace.enter(93757);
        LoginTracker.trackLoginResult("qq", newUserTyp, errcode, errmsg, page);
        MethodTrace.exit(93757);
    }

    public boolean canFastPhoneLogin(Context context) {
        MethodTrace.enter(93758);
        // Returns JVerificationInterface.checkVerifyEnable unchanged; this class does not call it
        // before goFastLogin.
        boolean canFastPhoneLogin = JVerificationInterface.checkVerifyEnable(context);
        MethodTrace.exit(93758);
        return canFastPhoneLogin;
    }

    public void goFastLogin() {
        MethodTrace.enter(93759);
        JVerificationInterface.loginAuth(GlobalContext.getContext(), 5000, (code, content, operator) -> {
            MethodTrace.enter(93768);
            // Only code 6000 starts the server login, passing content as the token. Code 6002 is
            // dropped silently, and any other code posts a toast. The listener hears of a start
            // only in the 6000 case.
            if (code == 6000) {
                onLoginStartWrap("login_type_fast_phone");
                toLoginWithFastPhone(content);
            } else if (code != 6002) {
                ToastUtils.postToast("一键登录失败，请尝试其他登录方式");
            }
            MethodTrace.exit(93768);
        });
        MethodTrace.exit(93759);
    }

    public void toLoginWithFastPhone(String loginToken) {
        MethodTrace.enter(93760);
        NetMobSecComponent.TokenProvider.getToken().subscribe(token -> {
            MethodTrace.enter(93765);
            // Two handlers: one for the emitted result, one for an error from either the token
            // fetch or the login call.
            PhoneLoginCtrl.fastLogin(loginToken, token).subscribe(loginResultModel -> {
                MethodTrace.enter(93767);
                if (loginView == null) {
                    MethodTrace.exit(93767);
                    return;
                }

                // A missing result is tracked with code -1, while the listener gets a model with
                // dm_error 10001.
                if (loginResultModel == null) {
                    LogUtil.errorLine("fast login failed");
                    sendFastPhoneLoginResult(0, -1, "result null", LoginDialogActivity.fromSource);

                    LoginResultModel errResult = new LoginResultModel();
                    errResult.dm_error = 10001;
                    errResult.error_msg = "";

                    onLoginFailWrap(errResult, "login_type_fast_phone");

                    CrashReport.postCatchedException(new Exception("toLoginWithFastPhone, 手机快速登陆失败，loginResultModel == null"));
                    MethodTrace.exit(93767);
                    return;
                }

                // Success needs both getSuccess() and non-null data; a successful envelope with
                // null data is treated as failure below.
                if (loginResultModel.getSuccess() && loginResultModel.getData() != null) {
                    sendFastPhoneLoginResult(loginResultModel.getData().first_login ? 1 : 0, 0, null, LoginDialogActivity.fromSource);
                    onLoginSuccessWrap(loginResultModel.getData(), "login_type_fast_phone");
                } else {
                    LogUtil.errorLine("fast login failed");

                    LoginResultModel resultModel = loginResultModel.getData();
                    // When data is absent a placeholder with dm_error 10002 is built. The tracker
                    // still receives the envelope's code and message, so the two can differ: an
                    // envelope code of 5 reaches the tracker while the listener sees 10002.
                    if (resultModel == null) {
                        resultModel = new LoginResultModel();
                        resultModel.dm_error = 10002;
                        resultModel.error_msg = "";
                    }

                    sendFastPhoneLoginResult(0, loginResultModel.getCode(), loginResultModel.getMessage(), LoginDialogActivity.fromSource);

                    onLoginFailWrap(resultModel, "login_type_fast_phone");

                    int error = resultModel.dm_error;
                    String errmsg = resultModel.error_msg;
                    CrashReport.postCatchedException(new Exception("toLoginWithFastPhone, 手机快速登陆失败, error = " + error + ", errmsg = " + errmsg));
                }
                MethodTrace.exit(93767);
            }, throwable -> {
                MethodTrace.enter(93766);
                LogUtil.errorLine("fast login failed");

                // Errors reuse dm_error 10001 but carry the stack trace as the message; unlike the
                // null case, the tracker also receives 10001, not -1.
                LoginResultModel errResult = new LoginResultModel();
                errResult.dm_error = 10001;
                errResult.error_msg = Log.getStackTraceString(throwable);

                sendFastPhoneLoginResult(0, errResult.dm_error, errResult.error_msg, LoginDialogActivity.fromSource);
                onLoginFailWrap(errResult, "login_type_fast_phone");

                CrashReport.postCatchedException(new Exception("toLoginWithFastPhone, 手机快速登陆失败", throwable));
                MethodTrace.exit(93766);
            });
            MethodTrace.exit(93765);
        });
        MethodTrace.exit(93760);
    }

    private void sendFastPhoneLoginResult(int newUserTyp, int errcode, String errmsg, String page) {
        MethodTrace.enter(93761);
        LoginTracker.trackLoginResult("fast_phone", newUserTyp, errcode, errmsg, page);
        MethodTrace.exit(93761);
    }

    /**
     * This and the two wrappers below share the loginView check, so every flow can call them from
     * any callback without testing for release itself.
     */
    private void onLoginStartWrap(String loginType) {
        MethodTrace.enter(93762);
        if (loginView == null) {
            MethodTrace.exit(93762);
            return;
        }
        loginView.onLoginStart(loginType);
        MethodTrace.exit(93762);
    }

    private void onLoginFailWrap(LoginResultModel loginResultModel, String loginType) {
        MethodTrace.enter(93763);
        if (loginView == null) {
            MethodTrace.exit(93763);
            return;
        }
        loginView.onLoginFail(loginResultModel, loginType);
        MethodTrace.exit(93763);
    }

    private void onLoginSuccessWrap(LoginResultModel resultModel, String loginType) {
        MethodTrace.enter(93764);
        if (loginView == null) {
            MethodTrace.exit(93764);
            return;
        }
        loginView.onLoginSuccess(resultModel, loginType);
        MethodTrace.exit(93764);
    }
}
