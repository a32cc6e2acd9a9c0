/*
 * A multi-page login screen built on a ViewFlipper. Page 0 shows the last-used account, page 1 is
 * the main page, page 2 holds third-party login and page 3 holds one-tap phone login. A Deque
 * stacks the pages left so back navigation can return to them. Several privacy checkboxes are kept
 * in sync through one central box that saves the agreement. Each login path first checks privacy
 * consent and then hands off to LoginController or ShareService. Results come back through the
 * LoginListener callbacks and EventBus events, and a successful login is checked against a
 * session-derived MD5 before user info is loaded and the main screen opens.
 */
package com.quavatro.tenon.login.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.galleza.windmoon.ActivityLauncher;
import com.galleza.windmoon.ApiResult;
import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.BaseResponse;
import com.galleza.windmoon.ClickGuard;
import com.galleza.windmoon.CloseLoginEvent;
import com.galleza.windmoon.DensityUtils;
import com.galleza.windmoon.EventBus;
import com.galleza.windmoon.InkeDialogTwoButton;
import com.galleza.windmoon.KeyboardUtils;
import com.galleza.windmoon.DialogUtils;
import com.galleza.windmoon.LoginController;
import com.galleza.windmoon.LoginListener;
import com.galleza.windmoon.LoginServiceNamesKt;
import com.galleza.windmoon.LoginTracker;
import com.galleza.windmoon.Logger;
import com.galleza.windmoon.Md5Util;
import com.galleza.windmoon.PrivacyPrefs;
import com.galleza.windmoon.RequestCallback;
import com.galleza.windmoon.ModelResponse;
import com.galleza.windmoon.Router;
import com.galleza.windmoon.RouterDelegate;
import com.galleza.windmoon.ServiceRegistry;
import com.galleza.windmoon.ToastHelper;
import com.galleza.windmoon.Tracer;
import com.galleza.windmoon.UserManager;
import com.galleza.windmoon.ViewUtils;
import com.galleza.windmoon.ShareService;
import com.quavatro.ingkee.common.widget.base.IngKeeBaseActivity;
import com.quavatro.ingkee.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.entity.account.LoginTypeModel;
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView;
import com.quavatro.ingkee.mechanism.config.InkeConfig;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.tenon.login.R;
import com.quavatro.tenon.login.account.entity.UserResultModel;
import com.quavatro.tenon.login.account.model.UserInfoCtrl;
import com.quavatro.tenon.login.event.LoginPhoneBindEvent;
import com.quavatro.tenon.login.ui.view.PhoneLoginView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 登录Activity。
 */
public class LoginDialogActivity extends IngKeeBaseActivity implements View.OnClickListener, LoginListener {

    /**
     * Back-navigation history of flipper page indices. pushPage adds to the head and showPrev
     * polls from the head, so it works as a LIFO stack. For example, from page 1, tapping
     * other_login_way pushes 1 and shows 2, and back then pops 1.
     */
    private final Deque<Integer> pageStack = new LinkedList<>();
    /**
     * Index of the flipper page currently shown. It is kept by hand next to each setDisplayChild
     * call, because pushPage records this value before it is overwritten.
     */
    private int currentPage = 0;
    private int pendingPage = 0;
    private ViewFlipper loginFlipper;
    private View loginContainer;
    private View loginBack;

    //首页内容
    private View phoneFirstButton;
    private View otherLoginWay;
    private View privacyText;
    private CheckBox privacyCheckBox;
    private View tipsArrow;
    private View weixinButton;
    private View qqLoginButton;
    private TextView thirdWayTxtTerms;
    private TextView thirdWayTxtSecret;
    private View thirdWayTipsPrivacy;
    private CheckBox thirdWayPrivacyCheckBox;
    private View thirdWayTipsArrow;

    private InkeLoadingDialog loadingDialog;


    //上次登录内容
    private View userTipsPrivacy;
    private CheckBox userPrivacyCheckBox;
    private View userTipsArrow;


    //其他方式内容
    private View thirdWayBack;


    //控制器
    private LoginController loginController;

    /**
     * Set only in doQQLogin right before the QQ call, and cleared at the start of every onClick
     * and when that call throws. onActivityResult uses it to decide whether to track a failure or
     * forward data to Tencent.
     */
    private boolean qqLoginInProgress = false;
    /**
     * Static, so the last start() caller's source outlives the instance. It is read by
     * LoginTracker calls and copied into PhoneLoginView.reportSource.
     */
    public static String fromSource;


    public LoginDialogActivity() {
        Tracer.enter(94485);
        Tracer.exit(94485);
    }

    /**
     * Builds the launch Intent. Any source other than "launcher" clears the existing task and
     * starts a new one, so the login screen replaces the back stack. A null from also gets the
     * flags, because the equals check has the literal on its left.
     */
    public static void start(Context context, String from) {
        Tracer.enter(94486);
        Intent i = new Intent(context, LoginDialogActivity.class);
        if (!"launcher".equals(from)){
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Stored before launching, so onCreate's trackLoginOpen sees this call's source.
        fromSource = from;
        ActivityLauncher.startActivitySafely(context, i);
        Tracer.exit(94486);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Tracer.enter(94488);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_dialog_activity);

        loginFlipper = findViewById(R.id.login_flipper);
        loginBack = findViewById(R.id.login_back);


        LoginTypeModel loginTypeModel = UserManager.getInstance().getLoginType();

        // A missing or invalidated stored login type opens the main page (1) with the back arrow
        // hidden. Otherwise the last-login page (0) opens and the back arrow is wired to onClick,
        // which calls showPrev.
        if (loginTypeModel == null || loginTypeModel.isInvalidated()) {
            setDisplayChild(1);
            currentPage = 1;
            loginBack.setVisibility(View.INVISIBLE);
        } else {
            setDisplayChild(0);
            currentPage = 0;
            loginBack.setVisibility(View.VISIBLE);
            ViewUtils.applyTouchFeedback(loginBack);
            loginBack.setOnClickListener(this);
        }
        // View wiring is deferred by a post on the decor view, so it runs after onCreate returns.
        // The debug-only long-press on the logo is attached inside the same deferred block.
        getWindow().getDecorView().post(() -> {
            Tracer.enter(94583);
            initViewWith(loginTypeModel);
            if (InkeConfig.isDebugPkg) {
                findViewById(R.id.login_logo).setOnLongClickListener(v -> {
                    Tracer.enter(94585);
                    InkeDialogTwoButton.INSTANCE.show3(this);
                    Tracer.exit(94585);
                    return true;
                });
            }
            Tracer.exit(94583);
        });


        // Tracked with whatever fromSource the latest start() call stored.
        LoginTracker.trackLoginOpen("resp", fromSource);
        Tracer.exit(94488);
    }

    /**
     * Order matters here. initLogin creates privacyCheckBox before the fast-phone and third-way
     * setups call setChecked, and their listeners write into privacyCheckBox. loginController must
     * exist before registerEventBusListener, which only registers it when it is non-null.
     */
    private void initViewWith(LoginTypeModel loginTypeModel) {
        Tracer.enter(94489);
        initLogin();
        initFastPhoneLogin();
        initThirdWayLogin();
        loginController = new LoginController(this);

        registerEventBusListener();
        // With no stored login type, one-tap phone login is tried 200 ms later, if the controller
        // allows it. Any non-null model, even an invalidated one, fills the last-login page
        // instead.
        if (loginTypeModel == null) {
            loginFlipper.postDelayed(() -> {
                Tracer.enter(94581);
                if (loginController.canFastPhoneLogin(this)) {
                    preLogin();
                }
                Tracer.exit(94581);
            }, 200);
        } else {
            initLastLogin(loginTypeModel);
        }
        Tracer.exit(94489);
    }

    /**
     * Asks the JVerification SDK to pre-fetch this device's number. The callback only acts on
     * result code 7000: it then switches to page 3, pushes the previous page and fills the masked
     * number, the operator line and the consent text. Any other code leaves the current page
     * unchanged.
     */
    private void preLogin() {
        Tracer.enter(94490);
        JVerificationInterface.preLogin(AppContext.getContext(), 5000, (code, content, operator, securityNum) -> {
            Tracer.enter(94580);
            Logger.log("preLogin, code = " + code + ", content = " + content + ", operator = " + operator + ", " +
                    "securityNum = " + securityNum + ", thread = " + Thread.currentThread());
            if (7000 == code) {
                setDisplayChild(3);

                pushPage(currentPage);
                currentPage = 3;

                fastPhoneNumberText.setText(securityNum);
                operatorDesc.setText(getOperatorInfo(operator));

                // Builds the consent text for the operator reported by the SDK, so the linked
                // terms match that operator.
                SpannableStringBuilder builder = getPrivacyTips(operator);

                fastPhonePrivacyText.setText(builder);
                // LinkMovementMethod is what makes the ClickableSpans in the consent text respond
                // to taps. The transparent highlight stops a colored block from showing while a
                // link is pressed.
                fastPhonePrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
                fastPhonePrivacyText.setHighlightColor(Color.TRANSPARENT);
            }
            Tracer.exit(94580);
        });
        Tracer.exit(94490);
    }

    /**
     * Maps an SDK operator code to the service-provider line. "CU" and "CT" get their own text.
     * "CM", null and any unknown code keep the default set on the first line.
     */
    private String getOperatorInfo(String operator) {
        Tracer.enter(94491);
        String res = "中国移动提供认证服务";
        if ("CU".equals(operator)) {
            res = "中国联通提供认证服务";
        } else if ("CM".equals(operator)) {
            //无
        } else if ("CT".equals(operator)) {
            res = "中国电信提供认证服务";
        }
        Tracer.exit(94491);
        return res;
    }

    /**
     * Builds the consent sentence as a fixed prefix, then the operator's terms link, then the
     * service-agreement link, then the privacy-policy link, then a fixed suffix. Each link is a
     * ClickableSpan drawn underlined in #FAC409.
     */
    private SpannableStringBuilder getPrivacyTips(String operator) {
        Tracer.enter(94493);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("我已阅读并同意");

        // 拼接中间应遵循运营商协议名称
        String operatorPrivacy = getOperatorPrivacy(operator);
        String operatorPrivacyUrl = getOperatorPrivacyUrl(operator);
        // The operator name and URL are captured as final locals, so the span opens the values for
        // the operator passed in. Like gotoWeb, it uses Router.delegate when one is set and falls
        // back to ShareService otherwise.
        builder.append(operatorPrivacy, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Tracer.enter(95099);
                RouterDelegate delegate = Router.delegate;
                if (null != delegate) {
                    delegate.showDialog(LoginDialogActivity.this, operatorPrivacyUrl, operatorPrivacy, false);
                } else {
                    ServiceRegistry.get(ShareService.class).onShareWithImage(LoginDialogActivity.this,
                            operatorPrivacyUrl, operatorPrivacy, false);
                }
                Tracer.exit(95099);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                Tracer.enter(95100);
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FAC409"));
                ds.setUnderlineText(true);
                Tracer.exit(95100);
            }
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same URL and title resources as the txt_terms branch in onClick, so both routes open the
        // same page.
        builder.append("和").append("《用户服务协议》", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Tracer.enter(94476);
                String url = AppContext.getString3(R.string.url_inke_secret);
                String title = AppContext.getString3(R.string.login_terms_suffix);
                RouterDelegate delegate = Router.delegate;
                if (null != delegate) {
                    delegate.showDialog(LoginDialogActivity.this, url, title, false);
                } else {
                    ServiceRegistry.get(ShareService.class).onShareWithImage(LoginDialogActivity.this, url, title, false);
                }
                Tracer.exit(94476);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                Tracer.enter(94477);
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FAC409"));
                ds.setUnderlineText(true);
                Tracer.exit(94477);
            }
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("《隐私政策》", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Tracer.enter(95005);
                String url = AppContext.getString3(R.string.url_inke_privacy);
                String secret = AppContext.getString3(R.string.login_terms_secret);
                RouterDelegate delegate = Router.delegate;
                if (null != delegate) {
                    delegate.showDialog(LoginDialogActivity.this, url, secret, false);
                } else {
                    ServiceRegistry.get(ShareService.class).onShareWithImage(LoginDialogActivity.this, url, secret, false);
                }
                Tracer.exit(95005);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                Tracer.enter(95006);
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FAC409"));
                ds.setUnderlineText(true);
                Tracer.exit(95006);
            }
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("并使用本机号码登录。");

        Tracer.exit(94493);
        return builder;
    }

    /**
     * Picks the operator terms title. The same pattern as getOperatorInfo applies: "CM" and
     * unknown codes keep the default.
     */
    private String getOperatorPrivacy(String operator) {
        Tracer.enter(94494);
        String res = "《中国移动认证服务条款》";
        if ("CU".equals(operator)) {
            res = "《联通统⼀认证服务条款》";
        } else if ("CM".equals(operator)) {
            //无
        } else if ("CT".equals(operator)) {
            res = "《天翼账号服务与隐私协议》";
        }
        Tracer.exit(94494);
        return res;
    }

    /**
     * Picks the operator terms URL with the same default rule as getOperatorPrivacy, so the title
     * and the link always describe the same operator.
     */
    private String getOperatorPrivacyUrl(String operator) {
        Tracer.enter(94495);
        String res = "https://wap.cmpassport.com/resources/html/contract.html";  // 移动
        if ("CU".equals(operator)) {
            res = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html? fromsdk=true";
        } else if ("CM".equals(operator)) {
            //无
        } else if ("CT".equals(operator)) {
            res = "https://ctaccount.21cn.com/agreementList.html? hidetop=true&appKey=";
        }
        Tracer.exit(94495);
        return res;
    }

    /**
     * Views of page 3 (one-tap phone login). They are assigned in initFastPhoneLogin, which runs
     * before preLogin can fill them.
     */
    private View fastPhoneBack;
    private AppCompatTextView fastPhoneNumberText;
    private AppCompatTextView operatorDesc;
    private AppCompatTextView fastPhoneLoginButton;
    private AppCompatTextView otherPhoneLogin;
    private AppCompatTextView fastPhoneOtherLoginWay;
    private AppCompatTextView fastPhoneFaqButton;
    private View fastPhoneTipsPrivacy;
    private View fastPhoneTipsArrow;
    private CheckBox fastPhonePrivacyCheckBox;
    private AppCompatTextView fastPhonePrivacyText;
    /**
     * Wires page 3. Tapping the tip label hides it, and the page's checkbox mirrors into
     * privacyCheckBox, which then saves the agreement and updates the other boxes.
     */
    private void initFastPhoneLogin() {
        Tracer.enter(94497);
        fastPhoneBack = getView(R.id.login_fast_phone_back, true);
        fastPhoneNumberText = getView(R.id.login_fast_phone_number, false);
        operatorDesc = getView(R.id.operatorDesc, false);
        fastPhoneLoginButton = getView(R.id.fast_phone_login, true);
        otherPhoneLogin = getView(R.id.other_phone_login, true);
        fastPhoneOtherLoginWay = getView(R.id.fast_phone_other_login_way, true);
        fastPhoneFaqButton = getView(R.id.fast_phone_login_faq, true);

        fastPhoneTipsPrivacy = getView(R.id.fast_phone_user_tips_privacy_tv, false);
        fastPhoneTipsArrow = getView(R.id.fast_phone_user_tips_arrow, false);
        fastPhonePrivacyCheckBox = getView(R.id.check_privacy_fast_phone, true);
        fastPhonePrivacyText = getView(R.id.fast_phone_privacy, false);

        fastPhoneTipsPrivacy.setOnClickListener(v -> {
            Tracer.enter(94579);
            setPrivacyTips(false, fastPhoneTipsPrivacy, fastPhoneTipsArrow);
            Tracer.exit(94579);
        });

        fastPhonePrivacyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracer.enter(94578);
            privacyCheckBox.setChecked(isChecked);
            Tracer.exit(94578);
        });
        // Starts from the saved agreement. If this changes the box's state, the listener above
        // fires and writes into privacyCheckBox, which must already exist.
        fastPhonePrivacyCheckBox.setChecked(PrivacyPrefs.INSTANCE.isAgreed());
        Tracer.exit(94497);
    }

    /**
     * Wires page 2 (QQ, WeChat and the legal links). Its checkbox mirrors into privacyCheckBox the
     * same way page 3's does.
     */
    private void initThirdWayLogin() {
        Tracer.enter(94500);
        qqLoginButton = getView(R.id.third_way_qq, true);
        weixinButton = getView(R.id.third_way_weixin, true);
        thirdWayTipsPrivacy = getView(R.id.third_way_tips_privacy_tv, false);
        thirdWayTipsArrow = getView(R.id.third_way_tips_arrow, false);
        thirdWayPrivacyCheckBox = getView(R.id.third_way_privacy_checkbox, false);


        thirdWayTxtTerms = getView(R.id.third_way_txt_terms, true);
        thirdWayTxtTerms.getPaint().setUnderlineText(true);
        thirdWayTxtSecret = getView(R.id.third_way_txt_secret, true);
        thirdWayTxtSecret.getPaint().setUnderlineText(true);

        // The tip label is shifted 15 dp to the left 50 ms after setup. The same shift is used on
        // the other pages' tip labels.
        thirdWayTipsPrivacy.postDelayed(() -> {
            Tracer.enter(94577);
            thirdWayTipsPrivacy.animate().xBy(-DensityUtils.dpToPx(this, 15)).start();
            Tracer.exit(94577);
        }, 50);

        thirdWayTipsPrivacy.setOnClickListener(v -> {
            Tracer.enter(94576);
            setPrivacyTips(false, thirdWayTipsPrivacy, thirdWayTipsArrow);
            Tracer.exit(94576);
        });

        thirdWayPrivacyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracer.enter(94575);
            privacyCheckBox.setChecked(isChecked);
            Tracer.exit(94575);
        });
        thirdWayPrivacyCheckBox.setChecked(PrivacyPrefs.INSTANCE.isAgreed());
        Tracer.exit(94500);
    }

    /**
     * Wires the main page's buttons, legal links and FAQ link to onClick, and builds the central
     * privacy checkbox through initPrivacy.
     */
    private void initLogin() {
        Tracer.enter(94502);
        loginContainer = findViewById(R.id.login_container);

        phoneFirstButton = getView(R.id.btn_phone_first, true);
        otherLoginWay = getView(R.id.other_login_way, true);
        thirdWayBack = getView(R.id.login_third_way_back, true);

        initPrivacy();


        TextView termsTxt = findViewById(R.id.txt_terms);
        termsTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        termsTxt.getPaint().setAntiAlias(true);// 抗锯齿
        ViewUtils.applyTouchFeedback(termsTxt);
        termsTxt.setOnClickListener(this);

        TextView secretTxt = findViewById(R.id.txt_secret);
        secretTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        secretTxt.getPaint().setAntiAlias(true);// 抗锯齿
        ViewUtils.applyTouchFeedback(secretTxt);
        secretTxt.setOnClickListener(this);


        View faqBtn = findViewById(R.id.login_faq);
        ViewUtils.applyTouchFeedback(faqBtn);
        faqBtn.setOnClickListener(this);
        Tracer.exit(94502);
    }

    /**
     * Sets up privacyCheckBox as the hub for consent. Its listener saves the agreement, hides
     * every tip when checked and pushes the state to each other box that exists. The loop ends
     * because setChecked only calls a listener when the state actually changes: another box's
     * change sets this box, this box sets the other back to the same value, and nothing fires
     * again.
     */
    private void initPrivacy() {
        Tracer.enter(94505);
        privacyText = getView(R.id.tips_privacy_tv, false);

        privacyText.postDelayed(() -> {
            Tracer.enter(94574);
            privacyText.animate().xBy(-DensityUtils.dpToPx(this, 15)).start();
            Tracer.exit(94574);
        }, 50);

        tipsArrow = getView(R.id.tips_arrow, false);
        privacyCheckBox = getView(R.id.privacy_checkbox, false);
        privacyText.setOnClickListener(v -> {
            Tracer.enter(94573);
            setPrivacyTips(false, privacyText, tipsArrow);
            Tracer.exit(94573);
        });

        privacyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracer.enter(94572);
            PrivacyPrefs.INSTANCE.setPrivacyAgreed(isChecked);
            if (isChecked) {
                hidePrivacyTips();
            }
            if (userPrivacyCheckBox != null) {
                userPrivacyCheckBox.setChecked(isChecked);
            }
            if (fastPhonePrivacyCheckBox != null) {
                fastPhonePrivacyCheckBox.setChecked(isChecked);
            }
            if (thirdWayPrivacyCheckBox != null) {
                thirdWayPrivacyCheckBox.setChecked(isChecked);
            }
            Tracer.exit(94572);
        });
        // Starting from the saved value means a prior agreement needs no new tap.
        privacyCheckBox.setChecked(PrivacyPrefs.INSTANCE.isAgreed());
        Tracer.exit(94505);
    }

    /**
     * Finds a view, always applies touch feedback, and registers this activity as its click
     * listener only when click is true. The unchecked cast returns whatever subtype the caller's
     * field declares.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int id, boolean click) {
        Tracer.enter(94507);
        View textView = findViewById(id);
        if (click) {
            textView.setOnClickListener(this);
        }
        ViewUtils.applyTouchFeedback(textView);
        Tracer.exit(94507);
        return (T) textView;
    }

    /**
     * Only runs when a stored login type exists. It wires page 0's links, shows the stored login
     * name and portrait, and sets up that page's privacy controls.
     */
    private void initLastLogin(LoginTypeModel loginModel) {
        Tracer.enter(94510);
        TextView termsTxt = findViewById(R.id.user_txt_terms);
        ViewUtils.applyTouchFeedback(termsTxt);
        termsTxt.setOnClickListener(this);

        TextView secretTxt = findViewById(R.id.user_txt_secret);
        ViewUtils.applyTouchFeedback(secretTxt);
        secretTxt.setOnClickListener(this);

        View changeLoginWay = findViewById(R.id.change_login_way);
        ViewUtils.applyTouchFeedback(changeLoginWay);
        changeLoginWay.setOnClickListener(this);

        View faqBtn = findViewById(R.id.user_login_faq);
        ViewUtils.applyTouchFeedback(faqBtn);
        faqBtn.setOnClickListener(this);

        TextView userName = findViewById(R.id.user_name);
        userName.setText(loginModel.loginName);

        initUserPortrait(loginModel);

        initUserPrivacy();
        Tracer.exit(94510);
    }

    /**
     * Same pattern as initPrivacy for page 0. Both the tip arrow and the checkbox are found only
     * after the click listener is set. The listener reads userTipsArrow when it runs, so it sees
     * the assigned field.
     */
    private void initUserPrivacy() {
        Tracer.enter(94511);
        userTipsPrivacy = getView(R.id.user_tips_privacy_tv, false);

        userTipsPrivacy.setOnClickListener(v -> {
            Tracer.enter(94571);
            setPrivacyTips(false, userTipsPrivacy, userTipsArrow);
            Tracer.exit(94571);
        });


        userTipsPrivacy.postDelayed(() -> {
            Tracer.enter(94569);
            userTipsPrivacy.animate().xBy(-DensityUtils.dpToPx(this, 15)).start();
            Tracer.exit(94569);
        }, 50);

        userTipsArrow = getView(R.id.user_tips_arrow, false);
        userPrivacyCheckBox = getView(R.id.user_privacy_checkbox, false);

        userPrivacyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracer.enter(94568);
            privacyCheckBox.setChecked(isChecked);
            Tracer.exit(94568);
        });
        userPrivacyCheckBox.setChecked(PrivacyPrefs.INSTANCE.isAgreed());
        Tracer.exit(94511);
    }

    /**
     * Hides the tip on every page. userTipsPrivacy exists only after initLastLogin, so it is
     * checked here; the other labels are null-checked inside setPrivacyTips.
     */
    private void hidePrivacyTips() {
        Tracer.enter(94513);
        setPrivacyTips(false, privacyText, tipsArrow);
        setPrivacyTips(false, fastPhoneTipsPrivacy, fastPhoneTipsArrow);
        setPrivacyTips(false, thirdWayTipsPrivacy, thirdWayTipsArrow);
        if (userTipsPrivacy != null) {
            setPrivacyTips(false, userTipsPrivacy, userTipsArrow);
        }
        Tracer.exit(94513);
    }

    /**
     * Shows the tip on every page. It is called when the user cancels the consent dialog, so
     * whichever page is visible points at its checkbox.
     */
    private void showPrivacyTips() {
        Tracer.enter(94515);
        setPrivacyTips(true, privacyText, tipsArrow);
        setPrivacyTips(true, fastPhoneTipsPrivacy, fastPhoneTipsArrow);
        setPrivacyTips(true, thirdWayTipsPrivacy, thirdWayTipsArrow);
        if (userTipsPrivacy != null) {
            setPrivacyTips(true, userTipsPrivacy, userTipsArrow);
        }
        Tracer.exit(94515);
    }


    /**
     * One "shown" flag per tip label. setPrivacyTips uses them so that a repeated show does not
     * restart the fade-in.
     */
    private boolean privacyTipsShown = false;
    private boolean userPrivacyTipsShown = false;
    private boolean fastPhoneTipsShown = false;
    private boolean thirdWayTipsShown = false;

    /**
     * Fades one tip label and its arrow over 300 ms. The label is matched by identity to pick its
     * flag. Showing returns early if the flag is already set, otherwise sets it, and fades both
     * views from 0.2 to 1. Hiding clears the flag, fades both views to 0 and sets them GONE when
     * the label's animation ends. A null label is ignored.
     */
    private void setPrivacyTips(final boolean show, final View privacyLabel, final View arrow) {
        Tracer.enter(94516);
        if (null == privacyLabel) {
            Tracer.exit(94516);
            return;
        }
        if (show) {
            if (privacyLabel == privacyText) {
                if (privacyTipsShown) {
                    Tracer.exit(94516);
                    return;
                }
                privacyTipsShown = true;
            }

            if (privacyLabel == userTipsPrivacy) {
                if (userPrivacyTipsShown) {
                    Tracer.exit(94516);
                    return;
                }
                userPrivacyTipsShown = true;
            }

            if (privacyLabel == fastPhoneTipsPrivacy) {
                if (fastPhoneTipsShown) {
                    Tracer.exit(94516);
                    return;
                }
                fastPhoneTipsShown = true;
            }

            if (privacyLabel == thirdWayTipsPrivacy) {
                if (thirdWayTipsShown) {
                    Tracer.exit(94516);
                    return;
                }
                thirdWayTipsShown = true;
            }

            // The starting alpha is set before VISIBLE, so the label does not flash at full
            // opacity before the fade begins.
            privacyLabel.setAlpha(0.2f);
            privacyLabel.setVisibility(View.VISIBLE);
            privacyLabel.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Tracer.enter(93964);
                    arrow.setVisibility(View.VISIBLE);
                    privacyLabel.setVisibility(View.VISIBLE);
                    Tracer.exit(93964);
                }
            }).start();
            arrow.setAlpha(0.2f);
            arrow.setVisibility(View.VISIBLE);
            arrow.animate().alpha(1).setDuration(300).start();
        } else {
            if (privacyLabel == privacyText) {
                privacyTipsShown = false;
            }

            if (privacyLabel == userTipsPrivacy) {
                userPrivacyTipsShown = false;
            }

            if (privacyLabel == fastPhoneTipsPrivacy) {
                fastPhoneTipsShown = false;
            }

            if (privacyLabel == thirdWayTipsPrivacy) {
                thirdWayTipsShown = false;
            }

            privacyLabel.setAlpha(1);
            // Visibility changes only after the fade-out ends, so the label stays laid out while
            // it fades.
            privacyLabel.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Tracer.enter(95023);
                    arrow.setVisibility(View.GONE);
                    privacyLabel.setVisibility(View.GONE);
                    Tracer.exit(95023);
                }
            }).start();

            arrow.setAlpha(0.2f);
            arrow.animate().alpha(0).setDuration(300).start();
        }
        Tracer.exit(94516);
    }

    /**
     * Shows the stored avatar as a rounded image with a white border. The placeholder is the male
     * default when loginGender is nonzero and the female default when it is 0. The URI is only set
     * when loginPortrait is non-empty, so the placeholder stays visible otherwise.
     */
    private void initUserPortrait(final LoginTypeModel loginModel) {
        Tracer.enter(94517);
        SafetySimpleDraweeView portrait = findViewById(R.id.user_portrait);

        int defaultPortrait = (loginModel.loginGender != 0) ? R.drawable.ic_avatar_default_male : R.drawable
                .ic_avatar_default_female;

        RoundingParams roundingParams = RoundingParams.fromCornersRadius(getResources().getDimension(R.dimen
                .dimens_dip_20));
        GenericDraweeHierarchyBuilder portraitBuilder = new GenericDraweeHierarchyBuilder(getResources());
        roundingParams.setBorderWidth(getResources().getDimension(R.dimen.dimens_dip_3));
        roundingParams.setBorderColor(Color.WHITE);
        portraitBuilder.setPlaceholderImage(defaultPortrait);
        portraitBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        portraitBuilder.setRoundingParams(roundingParams);
        portrait.setHierarchy(portraitBuilder.build());

        if (!TextUtils.isEmpty(loginModel.loginPortrait)) {
            portrait.setImageURI(loginModel.loginPortrait);
        }

        ViewUtils.applyTouchFeedback(portrait);
        // Tapping the avatar repeats the stored login. A validated phone goes to handlePhoneLogin
        // with the saved number. Otherwise a validated third-party type goes through loginWith,
        // which clicks the hidden button and so passes through onClick's throttle and the consent
        // check. If neither is validated, the tap does nothing.
        portrait.setOnClickListener((v) -> {
            Tracer.enter(94567);
            if (ClickGuard.shouldThrottle(v)) {
                Tracer.exit(94567);
                return;
            }

            if (loginModel.isPhoneValidated()) {
                handlePhoneLogin(loginModel.loginPhone);
            } else if (loginModel.is3rdValidated()) {
                loginWith(loginModel.loginType);
            }
            Tracer.exit(94567);
        });
        Tracer.exit(94517);
    }

    @Override
    public void onResume() {
        Tracer.enter(94519);
        super.onResume();

        hideSoftInput(this);
        Tracer.exit(94519);
    }

    /**
     * Both this activity and the controller are registered only if not already registered, so
     * repeated calls do not register twice.
     */
    private void registerEventBusListener() {
        Tracer.enter(94521);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (loginController != null && !EventBus.getDefault().isRegistered(loginController)) {
            EventBus.getDefault().register(loginController);
        }
        Tracer.exit(94521);
    }

    private void removeEventBusListener() {
        Tracer.enter(94522);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (loginController != null && EventBus.getDefault().isRegistered(loginController)) {
            EventBus.getDefault().unregister(loginController);
        }
        Tracer.exit(94522);
    }

    /**
     * Tears down in this order: event subscriptions, the loading dialog, pending messages on the
     * inherited handler, then the controller.
     */
    @Override
    public void onDestroy() {
        Tracer.enter(94523);
        super.onDestroy();
        removeEventBusListener();
        cancelLoading();
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }

        if (loginController != null) {
            loginController.release();
        }

        Tracer.exit(94523);
    }

    /**
     * A cancelled result always shows a toast, and is tracked as a QQ auth failure only while a QQ
     * login is in progress. An OK result is passed to the Tencent SDK only in that same case, and
     * otherwise nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Tracer.enter(94524);
        super.onActivityResult(requestCode, responseCode, intent);
        if (responseCode == RESULT_CANCELED) {
            ToastHelper.postToast("授权失败");
            if (qqLoginInProgress) {
                LoginTracker.trackLoginAuthThird("qq", -1, Integer.toString(requestCode), fromSource);
            }
        } else if (responseCode == RESULT_OK) {
            if (qqLoginInProgress) {
                Tencent.onActivityResultData(requestCode, responseCode, intent, null);
            }
        }
        Tracer.exit(94524);
    }


    /**
     * Proceeds if consent is already saved. Otherwise it shows the consent dialog: cancel points
     * at the checkboxes through the tips, and agree starts the login and then checks the central
     * box, which saves the agreement. The lambdas return null to satisfy the dialog's callback
     * type. handleFastPhoneLogin, handleQQLogin and handleWXLogin follow the same pattern.
     */
    private void handlePhoneLogin(String phone) {
        Tracer.enter(94525);

        PrivacyPrefs privacyPrefs = PrivacyPrefs.INSTANCE;
        if (privacyPrefs.isAgreed()) {
            doPhoneLogin(phone);
        } else {
            privacyPrefs.showPrivacyDialog(
                    this,
                    () -> {
                        Tracer.enter(94566);
                        Logger.log("LoginDialogActivity, phone privacy cancel");
                        showPrivacyTips();
                        Tracer.exit(94566);
                        return null;
                    },
                    () -> {
                        Tracer.enter(94565);
                        Logger.log("LoginDialogActivity, phone privacy continue");
                        doPhoneLogin(phone);
                        privacyCheckBox.setChecked(true);

                        Tracer.exit(94565);
                        return null;
                    },
                    "取消", "同意", "请阅读并同意", "方可登录使用。");

        }
        Tracer.exit(94525);
    }

    private void handleFastPhoneLogin() {
        Tracer.enter(94526);
        PrivacyPrefs privacyPrefs = PrivacyPrefs.INSTANCE;
        if (privacyPrefs.isAgreed()) {
            loginController.goFastLogin();
        } else {
            privacyPrefs.showPrivacyDialog(
                    this,
                    () -> {
                        Tracer.enter(94564);
                        Logger.log("LoginDialogActivity, phone privacy cancel");
                        showPrivacyTips();
                        Tracer.exit(94564);
                        return null;
                    },
                    () -> {
                        Tracer.enter(94563);
                        Logger.log("LoginDialogActivity, phone privacy continue");
                        loginController.goFastLogin();
                        privacyCheckBox.setChecked(true);
                        Tracer.exit(94563);
                        return null;
                    },
                    "取消", "同意", "请阅读并同意", "方可登录使用。");
        }
        Tracer.exit(94526);
    }

    /**
     * The phone number is passed through to ShareService with the "FROM_LOGIN_DIALOG" tag. The
     * buttons pass an empty string, while the avatar passes the stored number.
     */
    private void doPhoneLogin(String phone) {
        Tracer.enter(94527);
        LoginTracker.trackLoginClick("phone");

        PhoneLoginView.reportSource = fromSource;
        LoginServiceNamesKt.onShare(ServiceRegistry.get(ShareService.class), this, "FROM_LOGIN_DIALOG", phone);
        Tracer.exit(94527);
    }

    private void handleQQLogin() {
        Tracer.enter(94528);
        PrivacyPrefs privacyPrefs = PrivacyPrefs.INSTANCE;
        if (privacyPrefs.isAgreed()) {

            doQQLogin();
        } else {
            privacyPrefs.showPrivacyDialog(
                    this,
                    () -> {
                        Tracer.enter(94562);
                        Logger.log("LoginDialogActivity, qq privacy cancel");
                        showPrivacyTips();
                        Tracer.exit(94562);
                        return null;
                    },
                    () -> {
                        Tracer.enter(94561);
                        Logger.log("LoginDialogActivity, qq privacy continue");
                        doQQLogin();
                        privacyCheckBox.setChecked(true);

                        Tracer.exit(94561);
                        return null;
                    },
                    "取消", "同意", "请阅读并同意", "方可登录使用。");

        }
        Tracer.exit(94528);
    }

    /**
     * Hides the keyboard, logs out the current user and tracks the click before starting the QQ
     * flow. The flag is set before the call so that onActivityResult can forward the SDK result.
     * If the call throws, the flag is reset and a toast is shown.
     */
    private void doQQLogin() {
        Tracer.enter(94529);
        KeyboardUtils.hideSoftInput(this, loginContainer.getWindowToken());
        UserManager.getInstance().logout();
        LoginTracker.trackLoginClick("qq");

        qqLoginInProgress = true;
        try {
            loginController.loginWithQQ(this);
        } catch (Exception exception) {
            ToastHelper.postToast("QQ登录失败");

            qqLoginInProgress = false;
        }
        Tracer.exit(94529);
    }

    private void handleWXLogin() {
        Tracer.enter(94530);
        PrivacyPrefs privacyPrefs = PrivacyPrefs.INSTANCE;
        if (privacyPrefs.isAgreed()) {
            doWXLogin();
        } else {
            privacyPrefs.showPrivacyDialog(
                    this,
                    () -> {
                        Tracer.enter(94560);
                        Logger.log("LoginDialogActivity, wx privacy cancel");
                        showPrivacyTips();
                        Tracer.exit(94560);
                        return null;
                    },
                    () -> {
                        Tracer.enter(94559);
                        Logger.log("LoginDialogActivity, wx privacy continue");
                        doWXLogin();
                        privacyCheckBox.setChecked(true);
                        Tracer.exit(94559);
                        return null;
                    },
                    "取消", "同意", "请阅读并同意", "方可登录使用。");
        }
        Tracer.exit(94530);
    }

    /**
     * Follows the same steps as doQQLogin but keeps no progress flag, because onActivityResult
     * only handles the QQ case.
     */
    private void doWXLogin() {
        Tracer.enter(94531);
        KeyboardUtils.hideSoftInput(this, loginContainer.getWindowToken());
        UserManager.getInstance().logout();
        LoginTracker.trackLoginClick("weixin");

        try {
            loginController.loginWithWechat(this);
        } catch (Exception exception) {
            ToastHelper.postToast("微信登录失败");
        }
        Tracer.exit(94531);
    }

    /**
     * Restores the most recently pushed page and updates currentPage. With an empty stack it only
     * logs and leaves the page unchanged.
     */
    private void showPrev() {
        Tracer.enter(94532);
        if (!pageStack.isEmpty()) {
            Integer childIndex = pageStack.poll();
            Logger.log("stack, showPrev, childIndex = " + childIndex);
            if (childIndex != null) {
                currentPage = childIndex;
                loginFlipper.setDisplayedChild(childIndex);
            } else {
                Logger.log("stack, showPrev, childIndex is null");
            }
        } else {
            Logger.log("stack, showPrev, pageQueue is null");
        }
        Tracer.exit(94532);
    }

    private void pushPage(Integer newPage) {
        Tracer.enter(94533);
        Logger.log("stack, push pageIndex = " + newPage);
        pageStack.push(newPage);
        Tracer.exit(94533);
    }

    /**
     * The QQ flag is cleared before the 1500 ms throttle check, so even a throttled click ends a
     * pending QQ flow's result handling. Navigation branches push currentPage before overwriting
     * it: change_login_way goes to page 1 and may run preLogin again, while other_login_way and
     * fast_phone_other_login_way go to page 2.
     */
    @Override
    public void onClick(View v) {
        Tracer.enter(94534);
        qqLoginInProgress = false;
        if (ClickGuard.isThrottled(1500L, v)) {
            Tracer.exit(94534);
            return;
        }
        int id = v.getId();
        if (id == R.id.third_way_weixin) {
            handleWXLogin();
        } else if (id == R.id.third_way_qq) {
            handleQQLogin();
        } else if (id == R.id.btn_phone_first || id == R.id.other_phone_login) {
            handlePhoneLogin("");
        } else if (id == R.id.login_back) {
            showPrev();
        } else if (id == R.id.txt_terms || id == R.id.user_txt_terms || id == R.id.third_way_txt_terms) {
            gotoWeb(AppContext.getString3(R.string.url_inke_secret), AppContext.getString3(R.string
                    .login_terms_suffix), false);
        } else if (id == R.id.txt_secret || id == R.id.user_txt_secret || id == R.id.third_way_txt_secret) {
            gotoWeb(AppContext.getString3(R.string.url_inke_privacy), AppContext.getString3(R.string
                    .login_terms_secret), false);
        } else if (id == R.id.login_faq || id == R.id.user_login_faq || id == R.id.fast_phone_login_faq) {
            gotoWeb(AppContext.getString3(R.string.url_inke_kefu), AppContext.getString3(R.string.title_inke_kefu),
                    true);
        } else if (id == R.id.change_login_way) {
            setDisplayChild(1);

            pushPage(currentPage);
            currentPage = 1;

            if (loginController.canFastPhoneLogin(this)) {
                preLogin();
            }
        } else if (id == R.id.other_login_way) {
            setDisplayChild(2);

            pushPage(currentPage);
            currentPage = 2;
        } else if (id == R.id.login_third_way_back) {
            showPrev();
        } else if (id == R.id.login_fast_phone_back) {
            showPrev();
        } else if (id == R.id.fast_phone_login) {
            handleFastPhoneLogin();
        } else if (id == R.id.fast_phone_other_login_way) {
            setDisplayChild(2);

            pushPage(currentPage);
            currentPage = 2;
        }
        Tracer.exit(94534);
    }

    /**
     * Opens a web page through Router.delegate when one is set, and through ShareService
     * otherwise. saveCookies is true only for the FAQ page.
     */
    private void gotoWeb(String url, String title, boolean saveCookies) {
        Tracer.enter(94535);
        RouterDelegate delegate = Router.delegate;
        if (delegate != null) {
            delegate.showDialog(this, url, title, saveCookies);
        } else {
            ServiceRegistry.get(ShareService.class).onShareWithImage(this, url, title, saveCookies);
        }
        Tracer.exit(94535);
    }

    /**
     * The loading dialog is dropped whenever the activity stops, for example while a third-party
     * app handles authorization.
     */
    @Override
    public void onStop() {
        Tracer.enter(94536);
        super.onStop();
        cancelLoading();
        Tracer.exit(94536);
    }

    /**
     * Any CloseLoginEvent posted on the bus closes this screen.
     */
    public void onEventMainThread(CloseLoginEvent event) {
        Tracer.enter(94537);
        finish();
        Tracer.exit(94537);
    }

    /**
     * The result of phone binding. On success the user info is loaded as a phone login, and on
     * failure the session is logged out.
     */
    public void onEventMainThread(LoginPhoneBindEvent event) {
        Tracer.enter(94539);
        if (event == null) {
            Tracer.exit(94539);
            return;
        }

        if (event.loginStatus) {
            loadUserInfo(true, "login_type_phone");
        } else {
            UserManager.getInstance().logout();
        }
        Tracer.exit(94539);
    }

    /**
     * Checks a successful result before trusting it. A null model, or a secret that does not equal
     * the MD5 of a fixed-format string built from the current session and uid, just cancels
     * loading and stops. Otherwise the event is posted, and the flow either opens phone binding
     * when the model asks for it or loads user info.
     */
    private void onLoginComplete(LoginResultModel model, String loginType) {
        Tracer.enter(94542);
        if (model == null) {
            cancelLoading();
            Tracer.exit(94542);
            return;
        }

        // The session and uid are read from UserManager, which onLoginSuccess updates before
        // calling this method.
        String loginSecret = model.secret;
        String secretString = "IKLOGIN#LOGIN_SALT_PLACEHOLDER_1#" + UserManager.getInstance().getSession() +
                "#" + UserManager.getInstance().getUid() + "#LOGIN_SALT_PLACEHOLDER_2";

        if (TextUtils.isEmpty(loginSecret) || !loginSecret.equals(Md5Util.md5String(secretString))) {
            cancelLoading();
            Tracer.exit(94542);
            return;
        }

        EventBus.getInstance().post(1001, 0, 0, null);

        boolean needBind = model.isOpenBindPhone();
        Logger.log("loginResultModel = " + model);
        if (needBind) {
            cancelLoading();
            LoginServiceNamesKt.onShare(ServiceRegistry.get(ShareService.class), this, "FROM_OTHER_LOGIN", "");
        } else {
            loadUserInfo(true, loginType);
        }
        Tracer.exit(94542);
    }

    /**
     * Does nothing unless a user is logged in with a nonzero uid. Success with a model updates the
     * stored user and opens the main screen when entryPersonal is true. An empty model cancels
     * loading and reports a caught exception. A request failure is wrapped into a LoginResultModel
     * and sent to onLoginFail, so it gets the same error UI as a login failure.
     */
    private void loadUserInfo(final boolean entryPersonal, final String loginType) {
        Tracer.enter(94544);
        if (UserManager.getInstance().isLoggedIn() && UserManager
                .getInstance().getUid() != 0) {
            UserInfoCtrl.getUserInfo(new RequestCallback() {
                @Override
                @SuppressWarnings("unchecked")
                public void onSuccess(Object apiResult) {
                    Tracer.enter(93712);
                    onUserInfoLoaded((ModelResponse<UserResultModel>) apiResult);
                    Tracer.exit(93712);
                }

                public void onUserInfoLoaded(ModelResponse<UserResultModel> result) {
                    Tracer.enter(93710);
                    if (result != null && result.getModel() != null) {
                        UserResultModel model = result.getModel();
                        UserManager.getInstance().updateUser(model.user);

                        if (entryPersonal) {
                            startMainActivity();
                        }
                    } else {
                        cancelLoading();
                        Logger.errorLine("获取用户信息失败，服务端返回结果为空。");
                        CrashReport.postCatchedException(new Exception("获取用户信息失败，服务端返回结果为空。"));
                    }
                    Tracer.exit(93710);
                }

                @Override
                public void onFailure(int dm_error, String error_msg) {
                    Tracer.enter(93711);
                    CrashReport.postCatchedException(new Exception("获取用户信息失败，接口调用失败，code = " + dm_error + ", " +
                            "msg = " + error_msg));

                    LoginResultModel lResultModel = new LoginResultModel();
                    lResultModel.dm_error = dm_error;
                    lResultModel.error_msg = error_msg;
                    onLoginFail(lResultModel, loginType);
                    Tracer.exit(93711);
                }
            }, UserManager.getInstance().getUid()).subscribe(new DefaultSubscriber("update user info " +
                    "error."));
        }
        Tracer.exit(94544);
    }

    /**
     * Passes the stored login type, or "" when none is stored, to the main-screen opener. It uses
     * Router.delegate when one is set and ShareService otherwise.
     */
    private void startMainActivity() {
        Tracer.enter(94547);
        String loginType = "";
        if (UserManager.getInstance().getLoginType() != null) loginType =
                UserManager.getInstance().getLoginType().loginType;

        RouterDelegate delegate = Router.delegate;
        if (delegate != null) {
            delegate.openMain(this, loginType, true, "");
        } else {
            ServiceRegistry.get(ShareService.class).openMain(this, loginType, true, "");
        }
        Tracer.exit(94547);
    }

    @Override
    public void onLoginStart(String type) {
        Tracer.enter(94548);
        startLoading();
        Tracer.exit(94548);
    }

    /**
     * Replays a stored login by clicking the matching hidden button, so consent and throttling
     * still apply. Unknown types are ignored.
     */
    public void loginWith(String loginType) {
        Tracer.enter(94549);
        if ("login_type_qq".equals(loginType)) {
            qqLoginButton.performClick();
        } else if ("login_type_wx".equals(loginType)) {
            weixinButton.performClick();
        } else if ("login_type_phone".equals(loginType)) {
            phoneFirstButton.performClick();
        }
        Tracer.exit(94549);
    }

    /**
     * Saves the login type, with the model's phone, and the full result before the check in
     * onLoginComplete.
     */
    @Override
    public void onLoginSuccess(LoginResultModel model, String loginType) {
        Tracer.enter(94550);
        UserManager.getInstance().setLoginType(new LoginTypeModel(loginType, model.phone));
        UserManager.getInstance().setLoginResult(model);
        onLoginComplete(model, loginType);
        Tracer.exit(94550);
    }

    /**
     * Always cancels loading, then picks the UI by code. 709 shows nothing. 606, 2006 and 605 (605
     * only when data is present) go to the matching delegate screens when a delegate is set.
     * Everything else shows a toast. For example, code -1 with the message "x" still shows the
     * generic login_fail string, because -1 forces it; code 500 with the message "x" shows "x".
     */
    @Override
    public void onLoginFail(LoginResultModel ret, String loginType) {
        Tracer.enter(94551);
        Logger.errorLine("login failed [code:%d][msg:%s][type:%s]", ret.dm_error, ret.error_msg, loginType);
        cancelLoading();

        RouterDelegate delegate = Router.delegate;
        if (ret.dm_error == 709) {// 709：此时无弹窗
        } else if (ret.dm_error == 606 && delegate != null) {
            delegate.showAccountCooling(this, ret.accountCoolingModel);

        } else if (ret.dm_error == 2006 && delegate != null) {
            delegate.showError(this, ret.uid, ret.error_msg);

        } else if (ret.dm_error == 605 && ret.data != null && delegate != null) {
            ret.data.msg = ret.error_msg;
            delegate.showRiskVerify(this, ret.data);

        } else {
            boolean tipsData = TextUtils.isEmpty(ret.error_msg) || ret.dm_error == -1;
            ToastHelper.postToast(tipsData ? AppContext.getString3(R.string.login_fail) : ret.error_msg);

        }
        Tracer.exit(94551);
    }

    /**
     * Public entry point that copies a checkbox state into the central and last-login boxes.
     * Setting privacyCheckBox also saves the agreement and updates the other boxes through its
     * listener.
     */
    public void onFastLoginCheckBoxChanged(boolean isChecked) {
        Tracer.enter(94552);
        if (privacyCheckBox != null) {
            privacyCheckBox.setChecked(isChecked);
        }
        if (userPrivacyCheckBox != null) {
            userPrivacyCheckBox.setChecked(isChecked);
        }
        Tracer.exit(94552);
    }

    /**
     * Only the back key reaches the default handling, and with it onBackPressed. Every other key
     * is consumed by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Tracer.enter(94553);
        // 回退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean handled = super.onKeyDown(keyCode, event);
            Tracer.exit(94553);
            return handled;
        }
        Tracer.exit(94553);
        return true;
    }

    /**
     * Does nothing while the activity is finishing or destroyed. An existing dialog is dismissed
     * and shown again rather than duplicated.
     */
    private void startLoading() {
        Tracer.enter(94554);
        if (isFinishing() || isDestroyed()) {
            Logger.log("startLoading return, activity is destroying");
            Tracer.exit(94554);
            return;
        }

        if (this.loadingDialog != null) {
            DialogUtils.dismiss(this.loadingDialog);
        } else {
            this.loadingDialog = new InkeLoadingDialog(this);
        }
        DialogUtils.show(this.loadingDialog);
        Tracer.exit(94554);
    }

    /**
     * Nulls the field after dismissing, so the next startLoading creates a fresh dialog.
     */
    private void cancelLoading() {
        Tracer.enter(94555);
        if (this.loadingDialog != null) {
            DialogUtils.dismiss(this.loadingDialog);
            this.loadingDialog = null;
        }
        Tracer.exit(94555);
    }


    /**
     * Page 0 always finishes the activity. Page 1 finishes only when there is no valid stored
     * login type, so no page 0 sits behind it; with a valid type it goes back to page 0 through
     * showPrev. Pages 2 and 3 always go back through showPrev. For example, child 1 with a valid
     * model gives (1 != 1 || false || false) = false, so showPrev runs.
     */
    @Override
    public void onBackPressed() {
        Tracer.enter(94556);
        LoginTypeModel loginTypeModel = UserManager.getInstance().getLoginType();
        int childIndex = loginFlipper.getDisplayedChild();
        if (childIndex <= 1 && (1 != childIndex || loginTypeModel == null || loginTypeModel.isInvalidated())) {
            if ((!isDestroyed() && !isFinishing())) {
                finish();
            }
        } else {
            showPrev();
        }
        Tracer.exit(94556);
    }


    private void setDisplayChild(int childIndex) {
        Tracer.enter(94557);
        loginFlipper.setDisplayedChild(childIndex);
        Tracer.exit(94557);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Tracer.notifyWindowFocus(this, hasFocus);
    }
}
