/*
 * A phone-number form view that, depending on the string fromType, logs a user in with an SMS
 * code, binds or rebinds a phone to the signed-in account, or verifies a number the host already
 * knows. The host must set fromType and phoneNumber before onPostLoad runs, because onPostLoad
 * reads them to pick the title, the help button and the prefilled number. Tapping the count-down
 * view requests a code, and the matching callback stores the server's request_id in requestId for
 * the later submit call. Submitting then logs in, rebinds, verifies or binds. Login goes on
 * through a security token, result handling and a user-info refresh before the main page opens.
 * The other paths finish the activity, post bus events or open the main page.
 */
package com.quavatro.tenon.login.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galleza.windmoon.ResponseWrapper;
import com.galleza.windmoon.AccessibilityHelper;
import com.galleza.windmoon.ClickGuard;
import com.galleza.windmoon.ButtonDialogs;
import com.galleza.windmoon.LoggedInUser;
import com.galleza.windmoon.EventBus;
import com.galleza.windmoon.HashUtil;
import com.galleza.windmoon.InkeDialogTwoButton;
import com.galleza.windmoon.KeyboardUtils;
import com.galleza.windmoon.LogUtil;
import com.galleza.windmoon.RouterDelegate;
import com.galleza.windmoon.Router;
import com.galleza.windmoon.LoginEvent;
import com.galleza.windmoon.ShareService;
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity;
import com.galleza.windmoon.LoginTracker;

import com.galleza.windmoon.ModelResponse;
import com.galleza.windmoon.ResourceHelper;
import com.galleza.windmoon.RequestCallback;
import com.galleza.windmoon.RsaUtils;
import com.galleza.windmoon.ServiceRegistry;
import com.galleza.windmoon.ToastHelper;
import com.galleza.windmoon.NetMobSecComponent;
import com.quavatro.ingkee.base.ui.view.InkeCountDownTextView;
import com.quavatro.ingkee.base.utils.digest.Hex;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.widget.base.IngKeeBaseActivity;
import com.quavatro.ingkee.common.widget.base.IngKeeBaseView;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.entity.account.LoginTypeModel;
import com.quavatro.ingkee.mechanism.config.InkeConfig;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.tenon.login.R;
import com.quavatro.tenon.login.account.entity.PhoneVoiceCodeModel;
import com.quavatro.tenon.login.account.entity.ShortCodeModel;
import com.quavatro.tenon.login.account.entity.UserResultModel;
import com.quavatro.tenon.login.account.model.UserInfoCtrl;
import com.quavatro.tenon.login.event.CancelPhoneBindEvent;
import com.quavatro.tenon.login.event.LoginPhoneBindEvent;
import com.quavatro.tenon.login.event.PhoneBindResultEvent;
import com.quavatro.tenon.login.event.VerifyPhoneBindEvent;
import com.quavatro.tenon.login.model.PhoneLoginCtrl;
import com.quavatro.ingkee.common.widget.InkeEditText;
import com.tencent.bugly.crashreport.CrashReport;

import rx.android.schedulers.AndroidSchedulers;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

/**
 * The type Phone login view.
 */
public class PhoneLoginView extends IngKeeBaseView implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; initHelpButton shows the help button only when
     * this is true and fromType is one of the two login types.
     */
    public static boolean helpEnabled = true;
    /**
     * The Context.
     */
    private final Context hostContext;
    /**
     * The Phone edit.
     */
    private InkeEditText phoneEdit;
    /**
     * The Verify code edit.
     */
    private InkeEditText verifyCodeEdit;
    /**
     * The Count down tv.
     */
    private InkeCountDownTextView countDownView;
    /**
     * The Request id.
     */
    private String requestId = "";
    /**
     * The entry type of this page.
     */
    public String fromType = "";

    /**
     * The phone number
     */

    public String phoneNumber = "";

    /**
     * The source passed to the tracking calls
     */
    public static String reportSource;
    /**
     * The login button phone view
     */
    private View loginButton;
    /**
     * Whether a phone bind request may be sent
     */
    private boolean bindEnabled = true;

    /**
     * The rebind sms code callback.
     */
    private final RequestCallback<ModelResponse<ShortCodeModel>> rebindCodeCallback = new RequestCallback<ModelResponse<ShortCodeModel>>() {
        // Clears requestId and the count-down so the user can ask for a new code. Code 604 is
        // handled as an expired session with a dialog, code 0 shows nothing, and any other code
        // toasts the server message.
        @Override
        public void onFailure(int code, String msg) {
            resetRequest();
            countDownView.reset();
            if (code == 604) { // 登录过期处理
                // The dialog's confirm action goes through handleTimeoutDialog to
                // logoutAndDismiss.
                ButtonDialogs.showOneButtonDialog(getContext(), ResourceHelper.getString3(R.string.login_session_timeout), ResourceHelper.getString3(R.string.confirm), this::handleTimeoutDialog);
            } else if (code != 0) {
                ToastHelper.postToast(msg);
            }
        }

        private void handleTimeoutDialog(Dialog dlg) {
            logoutAndDismiss(dlg);
        }

        // Logs the user out first, then starts the login dialog activity with an empty argument,
        // and only then dismisses this dialog.
        private void logoutAndDismiss(Dialog dlg) {
            LoggedInUser.getInstance().logout();
            LoginDialogActivity.start(getContext(), "");
            dlg.dismiss();
        }

        @Override
        public void onSuccess(ModelResponse<ShortCodeModel> response) {
            // A null response or null model toasts a failure but, unlike smsCodeCallback, leaves
            // requestId and the count-down as they were.
            if (null == response) {
                ToastHelper.postToast(ResourceHelper.getString3(R.string.login_phone_get_captcha_fail));
                return;
            }

            ShortCodeModel model = response.getModel();
            if (null == model) {
                ToastHelper.postToast(ResourceHelper.getString3(R.string.login_phone_get_captcha_fail));
                return;
            }

            // submitLogin sends this id back in rebindPhone in the FROM_REBIND case.
            requestId = model.request_id;
        }
    };

    /**
     * The Edit text change listener.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both edits share this watcher, so a change in either one re-checks both. The button
            // shows only when the trimmed code is non-empty and the trimmed phone is exactly 11
            // characters: "13812345678" shows it, while "1381234567" (10) hides it. The masked
            // text "138****5678" is also 11 characters long.
            if (!TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim()) && 11 == phoneEdit.getText().toString().trim().length()) {
                loginButton.setVisibility(View.VISIBLE);
            } else {
                loginButton.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * The sms code callback.
     */
    private final RequestCallback<ModelResponse<PhoneVoiceCodeModel>> smsCodeCallback = new RequestCallback<ModelResponse<PhoneVoiceCodeModel>>() {
        @Override
        public void onSuccess(ModelResponse<PhoneVoiceCodeModel> response) {
            if (null == response) {
                // A null response is only sent to crash reporting; requestId and the running
                // count-down are not touched.
                CrashReport.postCatchedException(new Exception("获取短信验证码失败，服务端返回结果为空。"));
                return;
            }
            PhoneVoiceCodeModel model = response.getModel();
            if (null == model) {
                // 短信验证码请求失败
                resetRequest();
                // A null model counts as a failed request: resetRequest lets the user retry, and
                // the same tip text is tracked with "-1" and toasted.
                String failTip = ResourceHelper.getString3(R.string.login_phone_get_captcha_fail);
                LoginTracker.trackLoginAuthPhone("-1", failTip, PhoneLoginView.reportSource);
                ToastHelper.postToast(failTip);
                CrashReport.postCatchedException(new Exception("获取短信验证码失败，服务端返回model为空。"));
                return;
            }
            // Tracks success with "0" and keeps the request_id that the login, bind and verify
            // calls in submitLogin send back.
            LoginTracker.trackLoginAuthPhone("0", "", PhoneLoginView.reportSource);
            requestId = model.request_id;
        }

        @Override
        public void onFailure(int code, String error) {
            // An empty server error falls back to the network-error string, and that one text is
            // both toasted and tracked.
            String tip = error;
            if (TextUtils.isEmpty(tip)) {
                tip = ResourceHelper.getString3(R.string.login_phone_network_error);
            }
            ToastHelper.postToast(tip);
            LoginTracker.trackLoginAuthPhone("-1", tip, PhoneLoginView.reportSource);
            resetRequest();
            CrashReport.postCatchedException(new Exception("获取短信验证码失败onFail，code = " + code + ", msg = " + tip));
        }
    };

    /**
     * The phone bind callback.
     */
    private final RequestCallback<ModelResponse<BaseModel>> bindCallback = new RequestCallback<ModelResponse<BaseModel>>() {
        @Override
        public void onSuccess(ModelResponse<BaseModel> response) {
            if (null == response) return;
            BaseModel bindModel = response.getModel();
            if (null == bindModel) {
                // submitLogin cleared bindEnabled before calling bindPhone, so this path restores
                // it and re-shows the button to allow another try.
                bindEnabled = true;
                loginButton.setVisibility(VISIBLE);
                String msg = ResourceHelper.getString3(R.string.login_phone_get_captcha_fail);
                ButtonDialogs.showOneButtonDialog(getContext(), msg);
                return;
            }
            // fromType picks which bus event to post before the activity closes; any other type,
            // such as a plain bind, opens the main page instead.
            if ("LOGIN_PHONE_BIND".equals(fromType)) {

                EventBus.getInstance().post(new LoginPhoneBindEvent(true));
                finishActivity();
            } else if ("JS_AUTHENTICATION".equals(fromType)) {

                EventBus.getInstance().post(new PhoneBindResultEvent(0, ""));
                finishActivity();
            } else if ("ACCOUNT_CANCEL_BIND".equals(fromType)) {

                EventBus.getInstance().post(new CancelPhoneBindEvent(true));
                finishActivity();
            } else {
                openLoginPage();
            }
        }

        // Casts the view's context, so it only works when the view sits directly in an Activity.
        private void finishActivity() {
            ((Activity) getContext()).finish();
        }

        @Override
        public void onFailure(int code, String error) {
            // Only JS_AUTHENTICATION gets the raw failure code and message forwarded; every type
            // still sees the dialog below.
            if ("JS_AUTHENTICATION".equals(fromType)) {
                EventBus.getInstance().post(new PhoneBindResultEvent(code, error));
            }
            // A code of -1 or an empty error both show the fixed fallback text instead of the
            // server message.
            final String errorMsg = TextUtils.isEmpty(error) || code == -1 ? "请求失败" : error;
            ButtonDialogs.showOneButtonDialog(PhoneLoginView.this.getContext(), errorMsg);
            // Re-enables binding and the button so the user can submit again after the dialog.
            bindEnabled = true;
            loginButton.setVisibility(VISIBLE);
        }
    };

    /**
     * The callback of rebind result.
     */
    private final  RequestCallback<ModelResponse<BaseModel>> rebindCallback = new RequestCallback<ModelResponse<BaseModel>>() {
        @Override
        public void onSuccess(ModelResponse<BaseModel> response) {
            // Any non-null response counts as a successful rebind; the model is not inspected.
            if (null == response) {
                ToastHelper.postToast(ResourceHelper.getString3(R.string.login_bind_fail));
                return;
            }
            ToastHelper.postToast(ResourceHelper.getString3(R.string.login_bind_success));
            if (hostContext != null && hostContext instanceof Activity) {
                ((IngKeeBaseActivity) hostContext).finish();

            }

        }

        @Override
        public void onFailure(int code, String msg) {
            // Code 604 logs the user out when the dialog is confirmed. Unlike rebindCodeCallback,
            // it does not reopen the login dialog, and the host stays open.
            if (code == 604) { // 登录过期处理
                ButtonDialogs.showOneButtonDialog(PhoneLoginView.this.getContext(), ResourceHelper.getString3(R.string.login_session_timeout), ResourceHelper.getString3(R.string.confirm), dialog -> {
                    LoggedInUser.getInstance().logout();
                    dialog.dismiss();
                });
                return;
            }
            ToastHelper.postToast(msg);
        }
    };

    /**
     * The callback of phone verify result.
     */
    private final RequestCallback<ModelResponse<BaseModel>> verifyCallback = new RequestCallback<ModelResponse<BaseModel>>() {
        @Override
        public void onFailure(int code, String msg) {
            // Logs the code and message before the 604 check, so expired sessions are logged too.
            LogUtil.info("phone verify failure, code " + code + ", msg = " + msg);
            if (code == 604) { // 登录过期处理
                ButtonDialogs.showOneButtonDialog(getContext(), ResourceHelper.getString3(R.string.login_session_timeout), ResourceHelper.getString3(R.string.confirm), dialog -> {
                    LoggedInUser.getInstance().logout();
                    dialog.dismiss();
                });
                return;
            }
            ToastHelper.postToast(msg);
        }

        @Override
        public void onSuccess(ModelResponse<BaseModel> response) {
            // Any non-null response is treated as a passed verification; the event is posted
            // before the toast and before the host finishes.
            if (null == response) {
                LogUtil.info("phone verify failure, response is null");
                ToastHelper.postToast(ResourceHelper.getString3(R.string.phone_verify_fail));
                return;
            }

            /* 首先通知验证手机成功，然后关闭页面 */
            EventBus.getInstance().post(new VerifyPhoneBindEvent(true));

            ToastHelper.postToast(ResourceHelper.getString3(R.string.phone_verify_success));
            if (hostContext != null && hostContext instanceof Activity) {
                ((IngKeeBaseActivity) hostContext).finish();
            }
        }
    };

    /**
     * The user info callback.
     */
    private final RequestCallback<ModelResponse<UserResultModel>> userInfoCallback = new RequestCallback<ModelResponse<UserResultModel>>() {
        @Override
        public void onFailure(int code, String error) {
            // Failures go to showLoginError, which stays silent for code 709.
            showLoginError(code, error);
        }


        @Override
        public void onSuccess(ModelResponse<UserResultModel> response) {
            // A missing response or model ends the flow here, so the main page is not opened.
            if (null == response || null == response.getModel()) return;

            UserResultModel model = response.getModel();
            // Posted before the user is updated. In the FROM_LOGIN_DIALOG case, onLoginSuccess has
            // already posted one LoginEvent, so two are posted in total.
            EventBus.getInstance().post(new LoginEvent());

            LoggedInUser.getInstance().updateUser(model.user);
            openLoginPage();
        }
    };

    /**
     * Instantiates a new Phone login view.
     *
     * @param context the context
     */
    public PhoneLoginView(Context context) {
        super(context);
        // Kept so the callbacks and onClick can finish the host activity.
        this.hostContext = context;
    }

    /**
     * Instantiates a new Phone login view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
    }

    @Override
    public void onPostLoad() {
        super.onPostLoad();
        // The layout has to be inflated first because the three init methods look up views in it;
        // they also read fromType, so it must already be set.
        inflateLayout(R.layout.phone_login);
        initTitle();
        initHelpButton();
        initViews();
    }

    /**
     * Init the input views and buttons.
     */
    private void initViews() {
        loginButton = findViewById(R.id.btn_phone_login);
        AccessibilityHelper.installAccessibilityClick(loginButton);
        loginButton.setOnClickListener(this);
        phoneEdit = findViewById(R.id.edit_phone_login_phone_num);
        phoneEdit.addTextChangedListener(inputWatcher);

        countDownView = findViewById(R.id.check_bind_count_down);
        AccessibilityHelper.installAccessibilityClick(countDownView);
        countDownView.setOnClickListener(this);
        // The count-down view is also the resend button: onClick routes its id to resendSmsCode.
        countDownView.setTime(60);


        verifyCodeEdit = findViewById(R.id.edit_phone_login_verify_code);
        verifyCodeEdit.addTextChangedListener(inputWatcher);

        // With a known number, the phone field is prefilled. With no number, the phone keyboard is
        // shown after a delay.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if ("ACCOUNT_CANCEL_VERIFY".equals(fromType)) {
                // Masks the middle of the number and locks the field. This needs phoneNumber to
                // have at least seven characters: "13812345678" becomes "138****5678", which is 11
                // long, so the selection index of phoneNumber.length() still fits.
                phoneEdit.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
                phoneEdit.setSelection(phoneNumber.length());
                phoneEdit.setEnabled(false);
            } else {
                phoneEdit.setText(phoneNumber);
                phoneEdit.setSelection(phoneNumber.length());
            }
        } else {
            delayShowPhoneKeyboard();
        }
        // Only debug builds get the long-press debug dialog.
        if (InkeConfig.isDebugPkg) {
            this.setOnLongClickListener(this::showDebugDialog);
        }
    }

    /**
     * Show debug dialog boolean.
     *
     * @param v the v
     * @return boolean boolean
     */
    private boolean showDebugDialog(View v) {
        // Casts the context, so it needs a FragmentActivity host; returning true consumes the long
        // press.
        InkeDialogTwoButton.INSTANCE.show3((FragmentActivity) getContext());
        return true;
    }

    /**
     * Shows the phone keyboard after a delay.
     */
    private void delayShowPhoneKeyboard() {

        // Posted through the view's handler, so onPreload can drop it if it has not run yet.
        postDelayed(() -> {
            showPhoneKeyboard();
        }, 500);

    }

    /**
     * Show phone keyboard.
     */
    private void showPhoneKeyboard() {
        KeyboardUtils.showKeyboard(getContext(), phoneEdit);
    }

    /**
     * 登录页面显示帮助按钮
     */
    private void initHelpButton() {
        final View phoneHelp = findViewById(R.id.phone_help);
        // Help shows only for FROM_LOGIN and FROM_LOGIN_DIALOG, and only while the static
        // helpEnabled is true; every other type hides it with GONE.
        if (("FROM_LOGIN".equals(fromType) || "FROM_LOGIN_DIALOG".equals(fromType)) && helpEnabled) {
            phoneHelp.setVisibility(View.VISIBLE);
            AccessibilityHelper.installAccessibilityClick(phoneHelp);
            phoneHelp.setOnClickListener(v -> onHelpClick(v));
        } else {
            phoneHelp.setVisibility(View.GONE);
        }
    }

    private void onHelpClick(View v) {
        String url = ResourceHelper.getString3(R.string.url_inke_kefu);
        String title = ResourceHelper.getString3(R.string.title_inke_kefu);
        // Uses the router delegate when one is registered, and otherwise falls back to the
        // ShareService from the service registry.
        RouterDelegate delegate = Router.delegate;
        if (delegate != null) {
            delegate.showDialog(getContext(), url, title, true);
        } else {
            ServiceRegistry.get(ShareService.class).onShareWithImage(getContext(), url, title, true);
        }
    }

    /**
     * Init the title bar.
     */
    private void initTitle() {
        TextView t = findViewById(R.id.phone_login_title);
        // The title comes from getTitleStrId, which depends on fromType.
        t.setText(ResourceHelper.getString3(getTitleStrId()));
        View back = findViewById(R.id.phone_login_back);
        AccessibilityHelper.installAccessibilityClick(back);
        back.setOnClickListener(v -> onBackClicked(v));
    }


    private void onBackClicked(View v) {
        // LOGIN_PHONE_BIND posts the same LoginPhoneBindEvent(true) as a successful bind.
        // FROM_OTHER_LOGIN with a signed-in user is logged out through initView. In every case the
        // host then finishes.
        if ("LOGIN_PHONE_BIND".equals(fromType)) {
            EventBus.getInstance().post(new LoginPhoneBindEvent(true));
        } else if (isFromOtherLogin() && LoggedInUser.getInstance().isLoggedIn()) {
            initView();
        }
        ((IngKeeBaseActivity) getContext()).finish();
    }

    private int getTitleStrId() {
        // FROM_LOGIN_DIALOG gives phone_login and ACCOUNT_CANCEL_VERIFY gives phone_verify. Every
        // other type, FROM_LOGIN included, gives phone_binding.
        return "FROM_LOGIN_DIALOG".equals(fromType) ? R.string.phone_login : ("ACCOUNT_CANCEL_VERIFY".equals(fromType) ? R.string.phone_verify : R.string.phone_binding);
    }

    /**
     * Logs out the current account.
     */
    public void initView() {
        // Its only effect is logging out the current user.
        LoggedInUser.getInstance().logout();
    }


    /**
     * Whether this page was opened from another login.
     *
     * @return true if the entry type is FROM_OTHER_LOGIN
     */
    public boolean isFromOtherLogin() {
        return "FROM_OTHER_LOGIN".equals(fromType);
    }

    /**
     * Resend sms code.
     */
    private void resendSmsCode() {
        // Disabled before the request goes out, so repeated taps cannot send a second code request
        // while this one runs.
        countDownView.setEnabled(false);
        if ("FROM_LOGIN".equals(fromType) || "FROM_LOGIN_DIALOG".equals(fromType)) {
            // The login types send the RSA-encrypted phone, the hashed "86"+phone secret and the
            // purpose "login" to smsCodeCallback.
            PhoneLoginCtrl.sendPhoneCode(smsCodeCallback, getRSAPhone(), "cn", getSecret(), "login").subscribe(new DefaultSubscriber("login request sms code error."));
        } else if ("FROM_REBIND".equals(fromType)) {
            // Rebind sends the plain "86"-prefixed number with no encryption or secret, and its
            // result goes to rebindCodeCallback.
            PhoneLoginCtrl.sendUpdatePhoneCode(rebindCodeCallback, "86" + phoneEdit.getText().toString().trim(), "cn", "2").subscribe();
        } else {
            if ("ACCOUNT_CANCEL_VERIFY".equals(fromType)) {
                // Verify uses the phoneNumber field rather than the edit, because the edit holds
                // the masked text.
                PhoneLoginCtrl.sendPhoneCode(smsCodeCallback,
                        encryptPhone(phoneNumber),
                        "cn",
                        encodeSecret(phoneNumber),
                        "verify")
                        .subscribe(new DefaultSubscriber("verify request sms code error."));
            } else {
                PhoneLoginCtrl.sendPhoneCode(smsCodeCallback,
                        getRSAPhone(),
                        "cn",
                        getSecret(),
                        "bind")
                        .subscribe(new DefaultSubscriber("bind request sms code error."));
            }
        }

        // Moves focus to the code field and opens its keyboard 500 ms later, whatever the
        // request's outcome.
        verifyCodeEdit.requestFocus();

        postDelayed(() -> {
            showVerifyKeyboard();
        }, 500);

    }

    /**
     * Show verify keyboard.
     */
    private void showVerifyKeyboard() {
        KeyboardUtils.showKeyboard(getContext(), verifyCodeEdit);
    }


    @Override
    public void onClick(View v) {
        // Drops the click when ClickGuard reports it should be throttled.
        if (ClickGuard.shouldThrottle(v)) return;
        int id = v.getId();
        if (id == R.id.back) {
            if (hostContext != null && hostContext instanceof IngKeeBaseActivity) {
                ((IngKeeBaseActivity) hostContext).finish();
            }
        } else if (id == R.id.check_bind_count_down) {
            resendSmsCode();
        } else if (id == R.id.btn_phone_login) {
            submitLogin();
        }
    }

    private void submitLogin() {
        // Requires a non-empty phone and a non-empty trimmed code before any request is sent.
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastHelper.postToast(ResourceHelper.getString3(R.string.login_phone_name_null));

            return;
        } else if (TextUtils.isEmpty(getVerifyCode())) {
            ToastHelper.postToast(ResourceHelper.getString3(R.string.login_input_code_tip));

            return;
        }
        if ("FROM_LOGIN".equals(fromType) || "FROM_LOGIN_DIALOG".equals(fromType)) {

            // The secret is "86", then the trimmed phone, then "#", then the code, for example
            // "8613812345678#123456"; doPhoneLogin hashes it. The button is hidden until
            // handleLoginResult shows it again.
            loginWithPhone("86" + phoneEdit.getText().toString().trim() + "#" + getVerifyCode(), getRSAPhone());
            loginButton.setVisibility(INVISIBLE);
            loginButton.setVisibility(INVISIBLE);


        } else if ("FROM_REBIND".equals(fromType)) {

            // Uses the requestId saved by rebindCodeCallback.
            PhoneLoginCtrl.rebindPhone(rebindCallback, "86" + phoneEdit.getText().toString().trim(), requestId, getVerifyCode())
                    .subscribe();
        } else {
            if ("ACCOUNT_CANCEL_VERIFY".equals(fromType)) {
                LogUtil.info("phone verify");
                // The signature hashes "86"+phone+"#"+code+"#"+uid+"#"+session, so it ties the
                // code to the signed-in account; the phone itself is sent encrypted.
                String secret = "86" + phoneNumber
                        + "#" + getVerifyCode()
                        + "#" + LoggedInUser.getInstance().getUid()
                        + "#" + LoggedInUser.getInstance().getSession();
                String signature = HashUtil.hashBytes(secret.getBytes(StandardCharsets.UTF_8));
                PhoneLoginCtrl.verifyPhone(
                        verifyCallback,
                        encryptPhone(phoneNumber),
                        getVerifyCode(),
                        requestId,
                        signature)
                        .subscribe(new DefaultSubscriber("phone verify error."));
            } else {
                // bindEnabled blocks a second bind while one is pending; only bindCallback's
                // null-model and failure paths set it back to true.
                if (bindEnabled) {
                    bindEnabled = false;
                    bindPhone();
                }

            }
        }
    }

    /**
     * Phone bind.
     */
    private void bindPhone() {
        // Same secret layout as the verify path, but built from the edit's phone; the hash is sent
        // as the last argument.
        String secret = "86" + phoneEdit.getText().toString().trim()
                + "#" + getVerifyCode()
                + "#" + LoggedInUser.getInstance().getUid()
                + "#" + LoggedInUser.getInstance().getSession();
        PhoneLoginCtrl.bindPhone(bindCallback,
                requestId,
                getRSAPhone(),
                getVerifyCode(),
                HashUtil.hashBytes(secret.getBytes(Charset.forName("UTF-8"))))
                    .subscribe(new DefaultSubscriber("request user phone bind error."));
    }

    /**
     * login with phone.
     *
     * @param secret   the phone and verify code
     * @param rsaPhone the rsa phone
     */
    private void loginWithPhone(String secret, final String rsaPhone) {

        // The login request is only built once the security token arrives; the phone and secret
        // are captured now.
        NetMobSecComponent.TokenProvider.getToken().subscribe(s -> doPhoneLogin(rsaPhone, secret, s));
    }

    /**
     * Do login
     *
     * @param rsaPhone phone encrypted with rsa
     * @param secret   the phone and verify code
     * @param token    login token
     */
    private void doPhoneLogin(final String rsaPhone, final String secret, final String token) {

        // No callback is passed; the result is handled in doOnNext on the main thread. getBytes()
        // uses the platform default charset, which is UTF-8 on Android.
        PhoneLoginCtrl.loginWithPhone(null,
                requestId,
                rsaPhone,
                getVerifyCode(),
                HashUtil.hashBytes(secret.getBytes()),
                0, token)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> handleLoginResult(result))
                .subscribe(new DefaultSubscriber("phone login error."));
    }

    private void handleLoginResult(ResponseWrapper result) {
        // A success with a null model is tracked as -1, shown in a dialog, and re-shows the button
        // that submitLogin hid.
        if (result.isSuccess()) {
            LoginResultModel model = (LoginResultModel) result.getModel();
            String failTip = ResourceHelper.getString3(R.string.login_phone_fail);
            if (null == model) {
                LoginTracker.trackLoginResult("phone", -1, -1, failTip, reportSource);
                ButtonDialogs.showOneButtonDialog(getContext(), failTip);
                loginButton.setVisibility(VISIBLE);
                CrashReport.postCatchedException(new Exception("登陆失败，服务端返回的model为空"));
            } else {
                saveLoginResult(model);
                reportLoginEvent(model);
                onLoginSuccess(model);
            }
        } else {
            LoginResultModel model = (LoginResultModel) result.getModel();
            if (null == model) {
                model = new LoginResultModel();
                model.dm_error = 10002;
                model.error_msg = "";
            }
            handleLoginFailure(model);
        }
    }

    /**
     * save login result.
     *
     * @param model the model
     */
    private void saveLoginResult(LoginResultModel model) {
        // Stores the plain trimmed phone as the login-type value, then the login result that
        // refreshUserInfo reads next.
        String phoneNumber = phoneEdit.getText().toString().trim();
        LoggedInUser.getInstance().setLoginType(new LoginTypeModel("login_type_phone", phoneNumber));
        LoggedInUser.getInstance().setLoginResult(model);
    }

    /**
     * report login action.
     *
     * @param model the model
     */
    private void reportLoginEvent(LoginResultModel model) {
        // first_login is reported as 1 and a returning user as 0.
        LoginTracker.trackLoginResult("phone", model.first_login ? 1 : 0, 0, null, reportSource);
    }

    /**
     * Gets rsa phone.
     *
     * @return the rsa phone
     */
    private String getRSAPhone() {
        return encryptPhone(phoneEdit.getText().toString().trim());
    }

    /**
     * Encrypts the phone number with the bundled rsa public key.
     *
     * @param phone the phone
     * @return the hex string, or an empty string on failure
     */
    private String encryptPhone(String phone) {
        // Returns an empty string when loading the key or encrypting fails, and callers send that
        // value as is.
        String encodedPhone = "";
        String prefix = "86";
        // The "86" prefix is added here, so callers pass the bare number.
        String originalPhone = prefix + phone;
        try {
            // The public key is read from the app assets on every call.
            InputStream inStream = getContext().getResources().getAssets().open("rsa_public_key.pem");
            PublicKey publicKey = RsaUtils.loadPublicKey(inStream);
            byte[] originalPhoneBytes = originalPhone.getBytes(Charset.forName("UTF-8"));
            byte[] encodedPhoneBytes = RsaUtils.encrypt(originalPhoneBytes, publicKey);
            // The RSA ciphertext bytes are sent as a hex string.
            encodedPhone = Hex.encodeHexString(encodedPhoneBytes);
        } catch (Exception e) {
            LogUtil.errorLine("获取加密手机号错误:\n", e);
            CrashReport.postCatchedException(new Exception("获取加密手机号错误", e));
        }
        return encodedPhone;
    }

    private String getVerifyCode() {
        return verifyCodeEdit.getText().toString().trim();
    }

    /**
     * Encode secret for network.
     *
     * @param phone the phone
     * @return the string
     */
    private String encodeSecret(String phone) {
        // Hashes "86"+phone as UTF-8; for example, "13812345678" hashes "8613812345678".
        String secret = "86" + phone;
        return HashUtil.hashBytes(secret.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Gets secret.
     *
     * @return the secret
     */
    private String getSecret() {
        return encodeSecret(phoneEdit.getText().toString().trim());
    }

    /**
     * Resets the request id and the count down.
     */
    private void resetRequest() {
        // An empty requestId means a fresh code must be requested. countDownView is null-checked
        // because a callback can fire before initViews has run.
        requestId = "";
        if (null != countDownView) {
            countDownView.reset();
        }
    }

    /**
     * Open login result
     *
     * @param model the login result model
     */
    private void onLoginSuccess(LoginResultModel model) {
        // Posts bus message 1001 with zero arguments to every login type; only FROM_LOGIN_DIALOG
        // also gets a LoginEvent here.
        EventBus.getInstance().post(1001, 0, 0, null);
        if ("FROM_LOGIN_DIALOG".equals(fromType)) {
            EventBus.getInstance().post(new LoginEvent());
        }
        refreshUserInfo();



    }


    /**
     * Refresh the user info
     */
    public void refreshUserInfo() {
        // Does nothing without a stored login result, or when the user is logged out or the uid is
        // 0; in those cases the main page is not opened.
        if (LoggedInUser.getInstance().getLoginResult() == null) return;
        if (LoggedInUser.getInstance().isLoggedIn() && LoggedInUser.getInstance().getLoginResult().uid != 0) {
            UserInfoCtrl.getUserInfo(userInfoCallback, LoggedInUser.getInstance().getLoginResult().uid).subscribe(new DefaultSubscriber("refresh user info error."));
        }
    }

    /**
     * Show login error
     *
     * @param code the  err code
     * @param msg  the err msg
     */
    public void showLoginError(int code, String msg) {
        // Code 709 is silent both here and in handleLoginFailure.
        if (code == 709) {
            return;
        }

        // A code of -1 or an empty message shows the generic login_fail text.
        String errorMsg = (TextUtils.isEmpty(msg) || code == -1) ? ResourceHelper.getString3(R.string.login_fail) : msg;
        ToastHelper.postToast(errorMsg);
    }

    /**
     * Handle login failure.
     *
     * @param model login result
     */
    public void handleLoginFailure(LoginResultModel model) {
        LogUtil.errorLine("login failed [code:%d][msg:%s]", model.dm_error, model.error_msg);

        int errorCode = model.dm_error;

        if (errorCode == 709) {
            return;
        }

        RouterDelegate delegate = Router.delegate;
        // The special screens for 606, 2006 and 605 need a router delegate; without one, those
        // codes fall through to the generic toast and crash report.
        if (errorCode == 606 && delegate != null) {
            delegate.showAccountCooling(getContext(), model.accountCoolingModel);
        } else if (errorCode == 2006 && delegate != null) {
            delegate.showError(getContext(), model.uid, model.error_msg);

        } else if (errorCode == 605 && delegate != null) {
            // Copies the error text into model.data before handing it on, so this branch needs
            // data to be non-null.
            model.data.msg = model.error_msg;
            delegate.showRiskVerify(getContext(), model.data);
        } else {
            String err = TextUtils.isEmpty(model.error_msg) ? ResourceHelper.getString3(R.string.login_fail) : model.error_msg;
            ToastHelper.postToast(err);
            CrashReport.postCatchedException(new Exception("登陆失败， errorMsg = " + model.error_msg + ", errorCode = " + model.dm_error));
        }

    }

    /**
     * open login page
     */
    private void openLoginPage() {
        String loginType = "";
        // Passes an empty login type when none was stored.
        if (LoggedInUser.getInstance().getLoginType() != null) {
            loginType = LoggedInUser.getInstance().getLoginType().loginType;
        }

        RouterDelegate delegate = Router.delegate;
        if (delegate != null) {
            delegate.openMain(getContext(), loginType, true, "");
        } else {
            ServiceRegistry.get(ShareService.class).openMain(getContext(), loginType, true, "");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch that passes through this view hides the keyboard; a context that is not an
        // Activity throws on the cast, and that exception is caught and printed.
        try {
            Activity activity = (Activity) getContext();
            KeyboardUtils.hideKeyboard(activity, this.getWindowToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is not consumed here, so the children still receive it.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onPreload() {
        // Drops pending delayed keyboard posts so they cannot run after the view starts to reload.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onPreload();
    }
}
