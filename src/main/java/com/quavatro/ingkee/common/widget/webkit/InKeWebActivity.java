/*
 * Shows a web page in a WebView and bridges it to native login, sharing and WeChat authorization.
 * Static launchers put a WebKitParam into the intent; onCreate builds the views, setData reads the
 * param, installs the web clients and loads the URL. Web-client callbacks are posted to
 * WebActivityHandler, which applies them to the views on the thread that created it. Page requests
 * arrive through the JsListener methods, and replies go back by loading
 * "javascript:sendInkeJsInfo(...)" URLs. Share and auth results from EventBus events, the
 * UiMessageCenter listener, the QQ listener and onActivityResult end up in those script calls, and
 * onDestroy removes the registrations made in onCreate before it tears down the WebView.
 */
package com.quavatro.ingkee.common.widget.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.soulmatch.HomeActivity;
import com.galleza.soulmatch.R;
import com.galleza.windmoon.ShareEntity;
import com.galleza.windmoon.EventBus;
import com.galleza.windmoon.LoginManager;
import com.galleza.windmoon.ViewHelper;
import com.galleza.windmoon.PageActionDefaults;
import com.galleza.windmoon.JsListener;
import com.galleza.windmoon.RightButtonBinder;
import com.galleza.windmoon.ShareResponse;
import com.galleza.windmoon.JsonUtils;
import com.galleza.windmoon.Logger;
import com.galleza.windmoon.WebPageCallback;
import com.galleza.windmoon.StatusBarHelper;
import com.galleza.windmoon.ToastHelper;
import com.galleza.windmoon.ActivityLauncher;
import com.galleza.windmoon.QqShareManager;
import com.galleza.windmoon.RightButtonModel;
import com.galleza.windmoon.ShareToWxEvent;
import com.galleza.windmoon.LivePreInfoModel;
import com.galleza.windmoon.ResponseMessage;
import com.galleza.windmoon.WbShareResponder;
import com.galleza.windmoon.WeiboShareHandler;
import com.galleza.windmoon.ShareTracker;
import com.galleza.windmoon.ShareResultListener;
import com.galleza.windmoon.UiMessageCenter;
import com.galleza.windmoon.WeiboShareHelper;
import com.galleza.windmoon.AppEnv;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.WxAuthEvent;
import com.galleza.windmoon.WXEmpowerModel;
import com.galleza.windmoon.TipEvent;
import com.galleza.windmoon.ShareRedPocketImageModel;
import com.galleza.windmoon.AlipayInstalledEvent;
import com.galleza.windmoon.LoginObserver;
import com.galleza.windmoon.TopTitleModel;
import com.galleza.windmoon.DialogHelper;
import com.galleza.windmoon.AppWebChromeClient;
import com.galleza.windmoon.InKeWebViewClient;
import com.galleza.windmoon.StringUtils;
import com.quavatro.ingkee.common.widget.base.IngKeeBaseActivity;
import com.quavatro.ingkee.common.widget.webkit.bridge.InkeJsLoginModel;
import com.quavatro.ingkee.common.widget.webkit.model.JSResultModel;
import com.quavatro.ingkee.common.widget.webkit.model.JSResultWXCertificationModel;
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.ingkee.mechanism.thirdpart.weixin.WXAccount;
import com.quavatro.ingkee.webkit.share.UrlShareDialog;
import com.quavatro.tenon.login.event.PhoneBindResultEvent;
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;

import rx.functions.Func0;

public class InKeWebActivity extends IngKeeBaseActivity implements View.OnClickListener, WebPageCallback, WeiboShareHandler.ResponseCallback, JsListener {

	public static final String WX_WEBKIT="dmwebkit";
	private static final String WEB_SECRET_PARAM = "n_e=1";
	private InKeWebView webView;
	private ProgressBar loading_progress;
	private View loading_nocontent;
	private RightButtonBinder rightBtn;
	private TextView right_txt;
	private ImageButton back;
	/** 分享图片 */
	public String shareImg;
	/** 分享标题 */
	public String shareTitle;
	/** 分享描述 */
	public String shareDesc;
	/** 分享链接 */
	public String shareUrl;
	private TextView txt_title;
	private Context mContext;
	private String downFileName;

	public SsoHandler ssoHandler;
	private AuthInfo mAuthInfo;
	private UrlShareDialog mShareDialog;
	private WeiboShareHelper mWeiboShareAPI = null;
	private String mSoucreFrom;
	private IWXAPI wxApi;

	public static final String weixin="weixin";
	private boolean allowCancelDown = false;

	/**
	 * Page type copied from WebKitParam; only type 4 makes updateProgress show a determinate
	 * progress bar, and every other type keeps the bar hidden.
	 */
	private int ViewType = 0;

	private RelativeLayout mTitleBar;
	private RelativeLayout mWebLayout;

	/**
	 * Set when the param has no title, so onReceivedTitle lets the page's own title fill the title
	 * bar; when the param gives a title, page titles are ignored.
	 */
	private boolean isNeedChangeTitle = false;

	/**
	 * Set by ShareToWxEvent; WxShareListener uses it to report "weixin" or "weixin_zone" as the
	 * platform in red-pocket share tracking.
	 */
	private boolean isShareToWx;

	/**
	 * Becomes true once the page calls setRightButton; from then on clicks on the right button or
	 * right text are sent to the page instead of opening the native share dialog.
	 */
	private boolean isJsSetInfo = false;
	/**
	 * Share data used by shareAndMaiDian(); filled by a TipEvent carrying a title or by
	 * setShareInfo.
	 */
	private ShareEntity mEntity;
	private InKeWebViewClient mWebviewClient;
	private AppWebChromeClient mInKeWebChromeClient;
	/**
	 * Assigned once here and never reassigned, which is why onProgressChanged posts to it without
	 * a null check.
	 */
	private WebActivityHandler mInKeWebHandle = new WebActivityHandler(this);
	private ShareResultListener mWxShareListener;

	/**
	 * Together with a non-null shareRedPocketImageData this gates share-result tracking in
	 * WxShareListener; shareAndMaiDian() clears it.
	 */
	private boolean isRedPocketShare;
	private ShareRedPocketImageModel.RedPocketImage shareRedPocketImageData;
	private ImageView mImageClose;
	/**
	 * False when the URL asks for a transparent title bar; hideLoading, showLoading and
	 * updateProgress then leave the progress bar untouched.
	 */
	private boolean showProgressBar = true;

	/**
	 * Set by onNeedBackHomePage; when true, leaving the page with no web history first starts
	 * HomeActivity.
	 */
	private boolean mBackHomepage = false;

	public InKeWebActivity() {
		MethodTrace.enter(221);
		MethodTrace.exit(221);
	}

	/**
	 * Applies web-client callbacks to the activity's views. It keeps only a weak reference, so
	 * queued messages do not keep a destroyed activity alive, and any message that arrives after
	 * the activity is collected is dropped.
	 */
	static class WebActivityHandler extends Handler {

		WebActivityHandler(InKeWebActivity activity) {
			MethodTrace.enter(167);
			mWeakReference = new WeakReference<>(activity);
			MethodTrace.exit(167);
		}

		/**
		 * Message codes; senders put the title under "title" and the progress under "newProgress"
		 * in the message bundle.
		 */
		public static final int UPDATE_TITLE = 1;
		public static final int UPDATE_PROGRESS = 2;
		public static final int HIDE_LOADING = 3;
		public static final int SHOW_LOADING = 4;
		public static final int FINISH = 5;
		public static final int SHOW_CLOSE_BTN = 6;

		private WeakReference<InKeWebActivity> mWeakReference;

		@Override
		public void handleMessage(Message msg) {
			MethodTrace.enter(174);
			// The activity may already be collected when a queued message runs; in that case the
			// message is ignored.
			if (mWeakReference == null || mWeakReference.get() == null) {
				MethodTrace.exit(174);
				return;
			}
			InKeWebActivity activity = mWeakReference.get();
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case UPDATE_TITLE:
				if (bundle != null) {
					String title = bundle.getString("title");
					if (!TextUtils.isEmpty(title)) {
						activity.updateTitle(title);
					}
				}
				break;
			case UPDATE_PROGRESS:
				if (bundle != null) {
					// getInt yields 0 when the key is absent, which updateProgress treats as 0%
					// progress.
					int progress = bundle.getInt("newProgress");
					activity.updateProgress(progress);
				}
				break;
			case HIDE_LOADING:
				activity.hideLoading();
				break;
			case SHOW_LOADING:
				activity.showLoading();
				break;
			case FINISH:
				activity.finish();
				break;
			case SHOW_CLOSE_BTN:
				activity.showCloseBtn();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
			MethodTrace.exit(174);
		}
	}

	/**
	 * When nobody is logged in, appends isLogin=0 to the URL before opening. The new WebKitParam
	 * is built from the URL alone, so the caller's other param fields are not passed on in that
	 * path; logged-in callers' params go through unchanged.
	 */
	public static void openLink(Context context, WebKitParam param) {
		MethodTrace.enter(225);
		if(!LoginManager.getInstance().isLoggedIn()){
			String url=param.getUrl();

			url=url.contains("?")?url:url.concat("?");
			// join with "&" when the URL already carries query parameters
			if (!url.endsWith("?") && !url.endsWith("&")) {
				url=url.concat("&");
			}

			// This branch is entered only while logged out, so the ternary normally yields "0"
			// here.
			url=url.concat("isLogin="+(!LoginManager.getInstance().isLoggedIn()?"0":"1"));
			WebKitParam p=new WebKitParam(url);
			realOpenLink(context, p);
		}else{
			realOpenLink(context, param);
		}
		MethodTrace.exit(225);
	}

	/**
	 * Same URL rewriting as openLink, but the page is started for a result; since finish() always
	 * sets RESULT_OK, the caller receives OK for requestCode however the page was closed.
	 */
	public static void openLinkWithResult(Activity activity, WebKitParam param, int requestCode) {
		MethodTrace.enter(1012);

		if(!LoginManager.getInstance().isLoggedIn()){
			String url=param.getUrl();

			url=url.contains("?")?url:url.concat("?");
			// join with "&" when the URL already carries query parameters
			if (!url.endsWith("?") && !url.endsWith("&")) {
				url=url.concat("&");
			}

			url=url.concat("isLogin="+(!LoginManager.getInstance().isLoggedIn()?"0":"1"));
			WebKitParam p=new WebKitParam(url);
			realOpenLinkWithResult(activity, p, requestCode);
		}else{
			realOpenLinkWithResult(activity, param, requestCode);
		}
		MethodTrace.exit(1012);
	}


	/**
	 * 有的页面需要在webview不关注登录的状态，多一个无校验的跳转
	 * @param context
	 * @param param
	 */
	public static void openLinkNoLimit(Context context, WebKitParam param) {
		MethodTrace.enter(1014);
		realOpenLink(context, param);
		MethodTrace.exit(1014);
	}

	/**
	 * Starting an activity from a non-Activity context such as the application context requires
	 * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
	 */
	private static void realOpenLink(Context context, WebKitParam param) {
		MethodTrace.enter(1017);
		Intent in = new Intent(context, InKeWebActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("WEBKIT_PARAMS", param);

		in.putExtras(b);
		if (!(context instanceof Activity)) {
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ActivityLauncher.startActivitySafely(context, in);
		MethodTrace.exit(1017);
	}

	/**
	 * No task flag here because the call needs an Activity to return the result to.
	 */
	private static void realOpenLinkWithResult(Activity activity, WebKitParam param, int requestCode) {
		MethodTrace.enter(1021);
		Intent in = new Intent(activity, InKeWebActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("WEBKIT_PARAMS", param);
		in.putExtras(b);
		activity.startActivityForResult(in, requestCode);
		MethodTrace.exit(1021);
	}

	/**
	 * Creates a new dialog each time and stores it in mShareDialog, whose chosen platform
	 * callbackH5ShareResult later reads. With a null entity the dialog is still created and stored
	 * but not shown; errors from show() are only printed.
	 */
	private void gotoWebShareDialog(Activity activity, ShareEntity entity) {
		MethodTrace.enter(1025);
		if (activity == null) {
			MethodTrace.exit(1025);
			return;
		}
		mShareDialog = new UrlShareDialog(activity);
		if (entity != null) {
			mShareDialog.setShareData(entity);
			try {
				mShareDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MethodTrace.exit(1025);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MethodTrace.enter(1030);
		// Window features must be requested before the content view is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setProgressBarVisibility(false);
		try {
			// If inflating the layout throws, the message is logged and the activity finishes
			// without setting up anything else.
			setContentView(R.layout.webview);
		} catch (Exception e) {
			Logger.logMessage(e.getMessage());
			finish();
			MethodTrace.exit(1030);
			return;
		}

		View statusBarView = findViewById(R.id.view_status_bar_stub);
		int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
		// Sizes the stub view to the status bar height so the content below starts under the
		// status bar.
		statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(0, statusBarHeight));
		this.overridePendingTransition(com.wellara.apm.R.anim.slide_right_in,R.anim.empyt_anim);
		mContext = this;
		wxApi = WXAPIFactory.createWXAPI(this, WXAccount.getAppId());
		// initView must run before setData, because setData reads and rearranges the views it
		// finds.
		initView();
		setData();

		ssoHandler = new SsoHandler(this);
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.webapp.example/ticker/invoke.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write,follow_app_official_microblog");

		mWeiboShareAPI = new WeiboShareHelper(this);
		mWeiboShareAPI.registerApp();
		// On a recreated activity the launching intent is handed to the Weibo helper so it can
		// deliver a pending share result to this callback.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleShareResult(getIntent(), this);
		}

		registerEventBusListener();
		MethodTrace.exit(1030);
	}

	@Override
	public void onResume() {
		MethodTrace.enter(1032);
		super.onResume();
		// needToFresh is set only in onPause, so the first resume after creation sends nothing;
		// later resumes tell the page it is reappearing.
		if (needToFresh) {
			String pageWillAppear = "{\"action\":\"pageWillAppearNeedRefresh\"}";
			String sendWebEventModelJson = "javascript:sendInkeJsInfo('" + pageWillAppear + "')";
			webView.loadUrl(sendWebEventModelJson);
		}
		needToFresh = false;
		MethodTrace.exit(1032);
	}

	/**
	 * Set by the page through killOnPause(); the next onPause then finishes the activity.
	 */
	private boolean killOnPause = false;
	@Override
    public void killOnPause(){
    	killOnPause = true;
    }

	/**
	 * Remembers that the page was paused so the following onResume can notify it.
	 */
	private boolean needToFresh = false;
	@Override
	public void onPause() {
		MethodTrace.enter(1035);
		super.onPause();
		needToFresh = true;
		if (killOnPause) finish();
		MethodTrace.exit(1035);
	}

	public void initView() {
		MethodTrace.enter(1043);
		webView = findViewById(R.id.webView);
		loading_progress = findViewById(R.id.loading_process_dialog_progressBar);
		// Max is 10000 so updateProgress can scale the 0–100 progress by 100.
		loading_progress.setMax(10000);
		loading_nocontent = findViewById(com.quavatro.ingkee.common.R.id.loading_nocontent);

		ViewHelper.installAccessibilityClick(loading_nocontent);
		// Tapping the no-content view reloads the page's original URL, as handled in onClick.
		loading_nocontent.setOnClickListener(this);

		txt_title = findViewById(com.wellara.apm.R.id.title);
		txt_title.setText("");
		back = findViewById(androidx.camera.view.R.id.back);
		ViewHelper.installAccessibilityClick(back);
		// The back button uses its own listener that calls onBackPressed, so web history is walked
		// before the page is left.
		back.setOnClickListener((v) -> {
            MethodTrace.enter(1526);
            InKeWebActivity.this.onBackPressed();
            MethodTrace.exit(1526);
        });
		mImageClose = findViewById(R.id.iv_close);
		ViewHelper.installAccessibilityClick(mImageClose);
		mImageClose.setOnClickListener(this);

		right_txt = findViewById(R.id.right_txt);
		ViewHelper.installAccessibilityClick(right_txt);
		right_txt.setOnClickListener(this);

		rightBtn = new RightButtonBinder((ImageButton) findViewById(R.id.rbtn));
		rightBtn.bindClickListener(this);

		mTitleBar = findViewById(R.id.rlWebTitle);
		mWebLayout = findViewById(R.id.inke_web_container);
		MethodTrace.exit(1043);
	}

	/**
	 * Resets the WebView and installs the clients, which report back through this activity's
	 * WebPageCallback methods. InKeWebViewClient receives mSoucreFrom, so setData must read the
	 * param before calling this.
	 */
	private void initWebView(Intent intent, boolean canLongClick) {
		MethodTrace.enter(1049);
		if (webView != null) {
			webView.clearView();
			webView.clearHistory();
			webView.removeAllViews();
			webView.setJsListener(this);

			mWebviewClient = new InKeWebViewClient(this, this, mSoucreFrom);
			webView.setWebViewClient(mWebviewClient);

			mInKeWebChromeClient = new AppWebChromeClient(this, this);
			webView.setWebChromeClient(mInKeWebChromeClient);

			if (!canLongClick) {
				webView.setLongClickable(true);
				// A long-click listener that returns true consumes the event, so the WebView's
				// default long-press handling does not happen.
				webView.setOnLongClickListener(v -> true);
			}
		}
		MethodTrace.exit(1049);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MethodTrace.enter(1055);
		super.onActivityResult(requestCode, resultCode, data);
		// Weibo SSO authorization request
		if (requestCode == 32973) {
			try {
				if (ssoHandler != null) {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// QQ share results are passed to the listener only when the result is RESULT_OK.
		if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
			if (resultCode == Activity.RESULT_OK){
				Tencent.handleResultData(data, qqShareListener);
			}
		}

		if (com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE == requestCode) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		}
		// A RESULT_OK for request code 1 reloads the current page.
		if (Activity.RESULT_OK == resultCode && requestCode == 1) {
			webView.reload();
		}

		if (mInKeWebChromeClient != null) {
			// Every result is also forwarded to the chrome client, whatever its request code.
			mInKeWebChromeClient.onActivityResult(requestCode, resultCode, data);
		}

		MethodTrace.exit(1055);
	}

	@Override
	public void onBackPressed() {
		MethodTrace.enter(1056);
		Logger.errorLine("onBackPressed.......");
		try {
			// Web history is walked first; the activity is left only when the WebView cannot go
			// back. Any exception is printed and ignored.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				if(mBackHomepage){
					startActivity(new Intent(this,HomeActivity.class));
				}
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MethodTrace.exit(1056);
	}

	private void setData() {
		MethodTrace.enter(1063);
		Intent intent = getIntent();
		// Without extras or a WebKitParam there is nothing to load, so the activity finishes.
		if (intent == null || intent.getExtras() == null) {
			finish();
			MethodTrace.exit(1063);
			return;
		}

		WebKitParam param = (WebKitParam) intent.getSerializableExtra("WEBKIT_PARAMS");

		if (param == null) {
			finish();
			MethodTrace.exit(1063);

			return;
		}
		String titleName = param.getTitle();

		downFileName = param.getDownFileName();
		ViewType = param.getType();
		allowCancelDown = param.isDownCancelAllow();

		shareImg = param.getShare_img();
		shareTitle = param.getShare_title();
		shareDesc = param.getShare_desc();
		mSoucreFrom = param.getFrom();
		String url = param.getUrl();

		// When the URL contains "is_navi_opacity=true", the web container becomes transparent, the
		// WebView fills the parent from the top, and the title bar floats over it with a
		// transparent background and no progress bar.
		if (!TextUtils.isEmpty(url) && url.contains("is_navi_opacity=true")) {
			mWebLayout.setBackgroundColor(Color.TRANSPARENT);
			mTitleBar.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			webView.setLayoutParams(lp);
			// Removing and re-adding the title bar moves it to the end of the child order, so it
			// is drawn above the WebView.
			mWebLayout.removeView(mTitleBar);
			mWebLayout.addView(mTitleBar);
			mTitleBar.setBackgroundColor(Color.TRANSPARENT);
			mTitleBar.setVisibility(View.VISIBLE);
			loading_progress.setVisibility(View.GONE);
			showProgressBar = false;
		}


		initWebView(intent, param.canLongClick);

		if (!StringUtils.isEmpty(titleName)) {
			updateTitle(titleName);
		} else {
			isNeedChangeTitle = true;
		}
		// The share button is shown only when image, title and description are all non-empty;
		// tapping it still does nothing until mEntity is set.
		if (!StringUtils.isEmpty(shareImg) && !StringUtils.isEmpty(shareTitle) && !StringUtils.isEmpty(shareDesc)) {
			rightBtn.setButtonVisibility(View.VISIBLE);
		}

		loadUrl(url);
		MethodTrace.exit(1063);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MethodTrace.enter(1064);
		boolean flag = false;
		// The back key is always consumed and routed to onBackPressed so web history is handled
		// the same way as the title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			flag = true;
			MethodTrace.exit(1064);
			return flag;
		}
		Logger.errorLine("onKeyDown.......");
		flag = super.onKeyDown(keyCode, event);
		MethodTrace.exit(1064);
		return flag;
	}

	@Override
	public void onHideLoading() {
		MethodTrace.enter(1066);
		if (mInKeWebHandle != null) {
			mInKeWebHandle.sendEmptyMessage(WebActivityHandler.HIDE_LOADING);
		}
		MethodTrace.exit(1066);
	}

	@Override
	public void onStartLoading() {
		MethodTrace.enter(1068);
		if (mInKeWebHandle != null) {
			mInKeWebHandle.sendEmptyMessage(WebActivityHandler.SHOW_LOADING);
		}
		MethodTrace.exit(1068);
	}

	@Override
	public void onLoadShareUrl(String url) {
		MethodTrace.enter(1069);
		// An empty URL keeps the previous share URL.
		if (!StringUtils.isEmpty(url))
			shareUrl = url;
		MethodTrace.exit(1069);
	}

	@Override
	public void onReceivedTitle(String title) {
		MethodTrace.enter(1071);
		if (mInKeWebHandle != null) {
			// Page titles are forwarded only when the launch param gave no title.
			if (isNeedChangeTitle && !StringUtils.isEmpty(title)) {
				Message msg = new Message();
				msg.what = WebActivityHandler.UPDATE_TITLE;
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				msg.setData(bundle);
				mInKeWebHandle.sendMessage(msg);
			}
		}
		MethodTrace.exit(1071);
	}

	@Override
	public void onFinish() {
		MethodTrace.enter(1072);
		if (mInKeWebHandle != null) {
			mInKeWebHandle.sendEmptyMessage(WebActivityHandler.FINISH);
		}
		MethodTrace.exit(1072);
	}

	@Override
	public void onProgressChanged(int newProgress) {
		MethodTrace.enter(1074);
		Message msg = new Message();
		msg.what = WebActivityHandler.UPDATE_PROGRESS;
		Bundle bundle = new Bundle();
		bundle.putInt("newProgress", newProgress);
		msg.setData(bundle);
		mInKeWebHandle.sendMessage(msg);
		MethodTrace.exit(1074);
	}

	@Override
	public void onShowCloseBtn() {
		MethodTrace.enter(1075);
		if (mInKeWebHandle != null) {
			mInKeWebHandle.sendEmptyMessage(WebActivityHandler.SHOW_CLOSE_BTN);
		}
		MethodTrace.exit(1075);
	}

	@Override
	public void onInitTitleBar() {
		// Hides the right text and button without resetting isJsSetInfo.
		MethodTrace.enter(1078);
		right_txt.setVisibility(View.INVISIBLE);
		rightBtn.setButtonVisibility(View.INVISIBLE);
		MethodTrace.exit(1078);
	}

	private void hideLoading() {
		MethodTrace.enter(1080);
		if (loading_progress != null && showProgressBar) {
			loading_progress.setVisibility(View.GONE);
		}
		MethodTrace.exit(1080);
	}

	private void showLoading() {
		MethodTrace.enter(1083);
		if (loading_progress != null && showProgressBar) {
			loading_progress.setVisibility(View.VISIBLE);
		}
		MethodTrace.exit(1083);
	}

	/**
	 * An empty title leaves the current text in place, unlike setTopTitle, which clears it.
	 */
	private void updateTitle(String title) {
		MethodTrace.enter(1085);
		if (txt_title == null) {
			MethodTrace.exit(1085);
			return;
		}
		if (!StringUtils.isEmpty(title)) {
			txt_title.setText(title);
		}
		MethodTrace.exit(1085);
	}

	/**
	 * Only for ViewType 4 is the bar shown and advanced; for any other type the bar is hidden.
	 */
	private void updateProgress(int progress) {
		MethodTrace.enter(1086);
		if (loading_progress != null && showProgressBar) {
			if (ViewType == 4) {
				// Example: progress 100 gives 100 * 100 = 10000, which equals the max, so the bar
				// hides; progress 40 sets it to 4000 and keeps it visible.
				if (progress * 100 == loading_progress.getMax()) {
					loading_progress.setVisibility(View.GONE);
					MethodTrace.exit(1086);
					return;
				}
				loading_progress.setVisibility(View.VISIBLE);
				loading_progress.setProgress(progress * 100);
			} else {
				loading_progress.setVisibility(View.GONE);
			}
			MethodTrace.exit(1086);
			return;
		}
		MethodTrace.exit(1086);
	}

	/**
	 * The close button is shown only while the WebView has history, because back then navigates
	 * within the page and the close button lets the user leave directly; without history it is
	 * hidden.
	 */
	private void showCloseBtn() {
		MethodTrace.enter(1087);
		if (webView != null) {
			if (webView.canGoBack()) {
				if (mImageClose != null && !mImageClose.isShown()) {
					mImageClose.setVisibility(View.VISIBLE);
				}
			} else {
				if (mImageClose != null && mImageClose.isShown()) {
					mImageClose.setVisibility(View.GONE);
				}
			}
		}
		MethodTrace.exit(1087);
	}

	@Override
	public void setTopTitle(TopTitleModel model) {
		MethodTrace.enter(1376);
		if (model != null && model.data != null) {
			txt_title.setText(model.data.title);
		} else {
			txt_title.setText("");
		}
		MethodTrace.exit(1376);
	}

	@Override
	public void onStart() {
		MethodTrace.enter(1378);
		Logger.errorLine("onStart.......");
		super.onStart();
		MethodTrace.exit(1378);
	}

	@Override
	public void onDestroy() {
		MethodTrace.enter(1488);
		Logger.errorLine("onDestroy.......");
		// The login observer and event listeners are removed before clearWebView sets webView to
		// null, since several event handlers call webView without checking it.
		if (mLoginObserver != null) {
			LoginManager.getInstance().removeObserver(mLoginObserver);
			mLoginObserver = null;
		}
		removeEventBusListener();
		clearWebView();
		super.onDestroy();
		MethodTrace.exit(1488);
	}

	@Override
	public void onClick(View v) {
		MethodTrace.enter(1494);
		switch (v.getId()) {
		case androidx.camera.view.R.id.back:
			onBackPressed();
			break;

		case R.id.iv_close:
			finish();
			break;
		case com.quavatro.ingkee.common.R.id.loading_nocontent: {
			if (webView != null) {
				// Retry after a failed load reloads the page's original URL.
				webView.loadUrl(webView.getOriginalUrl());
			}
			break;
		}
		case R.id.rbtn: {
			// Once the page has configured the button, the click goes to the page as
			// onTitleRightButtonClick; otherwise the native share dialog opens from mEntity.
			if (isJsSetInfo) {
				String sendWebEventModelJson = "{\"action\":\"onTitleRightButtonClick\"}";
				String json = "javascript:sendInkeJsInfo('" + sendWebEventModelJson + "')";
				webView.loadUrl(json);
			} else {
				shareAndMaiDian();
			}
			break;
		}
		case R.id.right_txt: {
			// The text button has no native action; it only acts after the page has configured it.
			if (isJsSetInfo) {
				String sendWebEventModelJson = "{\"action\":\"onTitleRightButtonClick\"}";
				String json = "javascript:sendInkeJsInfo('" + sendWebEventModelJson + "')";
				webView.loadUrl(json);
			}
			break;
		}
		default:
			break;
		}
		MethodTrace.exit(1494);
	}

	private void loadUrl(String url) {
		MethodTrace.enter(1497);
		Logger.errorLine("InkeWebActivity WebView loadUrl:%s", url, new Object[0]);
		// Hides the no-content view before each load so a previous failure screen does not stay
		// over the new page.
		loading_nocontent.setVisibility(View.GONE);
		webView.loadUrl(url);
		MethodTrace.exit(1497);
	}

	private void clearWebView() {
		MethodTrace.enter(1501);
		if (mInKeWebHandle != null) {
			// Pending handler messages are dropped first so no queued update reaches views after
			// destruction.
			mInKeWebHandle.removeCallbacksAndMessages(null);
		}

		// The WebView is detached from its parent and its listener cleared before destroy, then
		// the field is set to null.
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.setJsListener(null);
			webView.clearAnimation();
			webView.clearChildFocus(webView);
			webView.clearDisappearingChildren();
			webView.clearFocus();
			webView.clearHistory();
			webView.clearMatches();
			webView.clearSslPreferences();
			webView.clearView();
			webView.onPause();
			webView.destroy();
		}
		webView = null;
		MethodTrace.exit(1501);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		MethodTrace.enter(1502);
		super.onConfigurationChanged(newConfig);
		MethodTrace.exit(1502);
	}

	@Override
	public void finish() {
		MethodTrace.enter(1505);
		// Every finish reports RESULT_OK, including a finish reached through the back button or
		// jsClosePage.
		setResult(Activity.RESULT_OK);
		super.finish();
		// The exit animation is set after super.finish() so it replaces the default transition.
		this.overridePendingTransition(R.anim.empyt_anim,com.wellara.apm.R.anim.slide_right_out);
		MethodTrace.exit(1505);
	}

	private void registerEventBusListener() {
		MethodTrace.enter(1508);
		// Registration is guarded so a second call does not register this activity twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		if ( mWxShareListener == null ) {
			mWxShareListener = new WxShareListener();
		}
		// The WeChat share listener is reused if present and registered for message id 50000.
		UiMessageCenter.getInstance().register( 50000, mWxShareListener );
		MethodTrace.exit(1508);
	}

	private void removeEventBusListener() {
		MethodTrace.enter(1509);
		EventBus.getDefault().unregister(this);
		UiMessageCenter.getInstance().unregister( 50000, mWxShareListener );
		// Cleared so a later registerEventBusListener creates a fresh listener.
		mWxShareListener = null;
		MethodTrace.exit(1509);
	}

	/**
	 * Receives WeChat share results from UiMessageCenter. Code 1 is reported to the page as
	 * success, and codes 2, 3, 4, -1, -3 and -5 are reported as failures; red-pocket shares are
	 * also tracked, with 2 recorded as a cancel. Any other code is ignored.
	 */
	class WxShareListener implements ShareResultListener {

		private WxShareListener() {}

		/**
		 * The link is URL-encoded for tracking; if encoding leaves the result empty, the raw link
		 * is tracked instead.
		 */
		public void setEndShare(String linkUrl, String platform, String errCode, String errContent) {
			MethodTrace.enter(161);
			String qrCodeUrl = "";
			try {
				qrCodeUrl = URLEncoder.encode(linkUrl, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ShareTracker.trackShareResult(StringUtils.isEmpty(qrCodeUrl) ? linkUrl : qrCodeUrl, 0, platform, errCode,
					errContent, "");
			MethodTrace.exit(161);
		}

		/**
		 * Returns the red-pocket QR code URL, or "" when there is no data or no URL.
		 */
		private String getUrl() {
			MethodTrace.enter(162);
			String url = "";
			if( shareRedPocketImageData != null ){
				if( !TextUtils.isEmpty( shareRedPocketImageData.qrCodeUrl )){
					url = shareRedPocketImageData.qrCodeUrl;
				}
			}
			MethodTrace.exit(162);
			return url;
		}

		@Override
		public void handleMessage(int msg, int code, int sendType, Object data) {
			MethodTrace.enter(313);
			String wxZoneChannel = "weixin_zone";
			switch (code) {
				case 1:
					callbackH5ShareResult(true);
					if( isRedPocketShare && shareRedPocketImageData != null ){
						setEndShare(getUrl(), isShareToWx ? "weixin": wxZoneChannel, "0", "");
					}
					break;
				case 2:
					if( isRedPocketShare && shareRedPocketImageData != null ){
						setEndShare(getUrl(), isShareToWx ? "weixin": wxZoneChannel, "-1", AppEnv.getString(R.string.share_cancel));
					}
					callbackH5ShareResult(false);
					break;
				case 3:
				case 4:
				case -1:
				case -3:
				case -5:
					if (isRedPocketShare && shareRedPocketImageData != null) {
						setEndShare(getUrl(), isShareToWx ? "weixin": wxZoneChannel, "-1", "" + data);
					}
					callbackH5ShareResult(false);
					break;
				default:
					break;
			}
			MethodTrace.exit(313);
		}
	}

	/**
	 * A tip carrying a titled entity becomes the share data and reveals the share button. An
	 * auto-share tip opens the dialog at once, using this entity or, if it was not stored,
	 * whatever mEntity already held.
	 */
	public void onEventMainThread(TipEvent event) {
		MethodTrace.enter(1510);
		if (event == null) {
			MethodTrace.exit(1510);
			return;
		}
		ShareEntity entity = event.getTip();
		if (entity != null && !TextUtils.isEmpty(entity.title)) {
			if (rightBtn != null) {
				mEntity = entity;
				rightBtn.setButtonVisibility(View.VISIBLE);
			}
		}
		if (event.isAutoShare()) {
			shareAndMaiDian();
		}
		MethodTrace.exit(1510);
	}

	/**
	 * Shares the stored mEntity, marks it with the page's source and clears the red-pocket flag;
	 * does nothing until share data has been set.
	 */
	public void shareAndMaiDian() {
		MethodTrace.enter(1511);
		if (mEntity == null) {
			MethodTrace.exit(1511);
			return;
		}
		isRedPocketShare = false;
		mEntity.from = mSoucreFrom;
		gotoWebShareDialog(this, mEntity);
		MethodTrace.exit(1511);
	}

	/**
	 * Shares the given entity directly and leaves isRedPocketShare as it is.
	 */
	public void shareAndMaiDian(ShareEntity entity) {
		MethodTrace.enter(1512);
		if (entity == null) {
			MethodTrace.exit(1512);
			return;
		}
		entity.from = mSoucreFrom;
		gotoWebShareDialog(this, entity);
		MethodTrace.exit(1512);
	}

	public void onEventMainThread(ShareToWxEvent event) {
		if (event != null) {
			isShareToWx = event.enabled;
		}
	}

	/**
	 * Tells the page how a share ended, using the platform chosen in the last share dialog: 1 qq,
	 * 2 qzone, 3 wechat, 4 moments, 5 weibo, with result 1 for success and 0 for failure. Other
	 * platform values send nothing, and nothing is sent if no dialog was ever created.
	 */
	public void callbackH5ShareResult(boolean isSuccess) {
		MethodTrace.enter(1517);
		if (webView == null || mShareDialog == null) {
			MethodTrace.exit(1517);
			return;
		}
		if (isSuccess) {
			switch (mShareDialog.getPlatform()) {
				case 3:
					webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"wechat\"}}')");
					break;
				case 4:
					webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"moments\"}}')");
					break;
				case 5:
					webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"weibo\"}}')");
					break;
				case 1:
					webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"qq\"}}')");
					break;
				case 2:
					webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"qzone\"}}')");
					break;
			}
		} else {
			switch (mShareDialog.getPlatform()) {
				case 3:
					webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"wechat\"}}')");
					break;
				case 4:
					webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"moments\"}}')");
					break;
				case 5:
					webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"weibo\"}}')");
					break;
				case 1:
					webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"qq\"}}')");
					break;
				case 2:
					webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"qzone\"}}')");
					break;
			}
		}
		MethodTrace.exit(1517);
	}

	// IUiListener
	public IUiListener qqShareListener = new IUiListener() {
		// Time of the last success toast. A completion within 300 ms of it skips the toast, but
		// the page has already been notified, because callbackH5ShareResult runs before the check.
		private long lastShareTime = -1;

		@Override
		public void onCancel() {
			MethodTrace.enter(234);
			callbackH5ShareResult(false);
			// A toast is shown only when the QQ share status is 0 or 1.
			switch (QqShareManager.getInstance().shareStatus) {

				case 0:
					ToastHelper.postToast(AppEnv.getString(R.string.share_cancel));
					break;
				case 1:
					ToastHelper.postToast(AppEnv.getString(R.string.share_cancel));
					break;
				default:
					break;
			}
			MethodTrace.exit(234);
		}

		@Override
		public void onComplete(Object obj) {
			MethodTrace.enter(235);
			callbackH5ShareResult(true);
			long now = System.currentTimeMillis();
			// Example: completions at t and t+120 ms give 120 < 300, so the second one shows no
			// toast.
			if (lastShareTime != -1 && now - lastShareTime < 300) {
				MethodTrace.exit(235);
				return;
			}

			lastShareTime = System.currentTimeMillis();
			switch (QqShareManager.getInstance().shareStatus) {
				case 0:
					ToastHelper.postToast(AppEnv.getString(R.string.share_success));
					break;
				case 1:
					ToastHelper.postToast(AppEnv.getString(R.string.share_success));
					break;
				default:
					break;
			}
			MethodTrace.exit(235);
		}

		@Override
		public void onError(final UiError error) {
			MethodTrace.enter(239);
			callbackH5ShareResult(false);
			switch (QqShareManager.getInstance().shareStatus) {

				case 0:
					ToastHelper.postToast(AppEnv.getString(R.string.share_failure));
					break;
				case 1:
					ToastHelper.postToast(AppEnv.getString(R.string.share_failure));
					break;
				default:
					break;
			}
			MethodTrace.exit(239);

		}
	};

	public void onEventMainThread(PhoneBindResultEvent event) {
		MethodTrace.enter(1521);
		JSResultModel jsResultModel = new JSResultModel();
		jsResultModel.action = "bindPhoneResult";
		JSResultModel.JSResultData data = new JSResultModel.JSResultData();
		jsResultModel.data = data;
		data.code = event.status;
		data.message = event.msg;
		String json = JsonUtils.toJson(jsResultModel);
		// Unlike the other replies, the JSON is passed as an unquoted script object literal, not
		// as a quoted string.
		String template = "javascript:sendInkeJsInfo(" + json + ")";
		webView.loadUrl(template);
		MethodTrace.exit(1521);
	}

	public void onEventMainThread( AlipayInstalledEvent event ){
		MethodTrace.enter(1522);
		// The code is inserted as a bare number in the JSON.
		String sendWebEventModelJson = "{\"action\":\"isAlipayInstalled\",\"data\":{\"code\":"+event.code+"}}";
		String json = "javascript:sendInkeJsInfo('" + sendWebEventModelJson + "')";
		webView.loadUrl(json);
		MethodTrace.exit(1522);
	}

	/**
	 * Produces the "uid=<value>" token that jsLogin searches for and replaces in the page URL; SID
	 * and LOGIN below do the same for the session and the login flag.
	 */
	private Func0<String> UID = () -> {
		MethodTrace.enter(1524);
		String tmp = "uid=" + String.valueOf(LoginManager.getInstance().getUid());
		MethodTrace.exit(1524);
		return tmp;
	};

	private Func0<String> SID = () -> {
		MethodTrace.enter(1523);
		String tmp = "sid=" + String.valueOf(LoginManager.getInstance().getSession());
		MethodTrace.exit(1523);
		return tmp;
	};

	private Func0<String> LOGIN= () -> {
		return "isLogin=" + "1";
	};

	private LoginObserver mLoginObserver;

	/**
	 * Opens the login dialog and snapshots the current uid and sid tokens. After a login, the
	 * observer decodes the page-supplied URL, replaces the old tokens with the new ones and
	 * isLogin=0 with isLogin=1, then loads the result. Only one observer is pending at a time.
	 */
	@Override
	public void jsLogin(InkeJsLoginModel mModel) {
		MethodTrace.enter(1104);
		LoginDialogActivity.start(AppEnv.getApplication(), "WEB");
		String oldUid = UID.call();
		String oldSid = SID.call();
		LoginObserver s = new LoginObserver() {
			@Override
			public void afterLogin() {
				MethodTrace.enter(211);
				super.afterLogin();
				// If the login attempt ends without a logged-in user, the observer stays
				// registered and waits for the next login.
				if(!LoginManager.getInstance().isLoggedIn()){
					MethodTrace.exit(211);
					return;
				}
                    String url = mModel.data.url;
                    try {
                        url = URLDecoder.decode(url, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String uid = UID.call();
                    String sid = SID.call();
                    String login = LOGIN.call();
                    // Plain substring replacement: for example, if getUid gave 0 before and 123
                    // after, "uid=0" becomes "uid=123", and "isLogin=0" becomes "isLogin=1".
                    String load_url = url.replace(oldUid, uid).replace(oldSid, sid).replace("isLogin=0", login);
                    if (mWebviewClient != null) {
                        mWebviewClient.setNeedClearHistory(true);
                    }
                    loadUrl(load_url);
                    // The observer removes itself after one successful reload; onDestroy removes
                    // it as well if it is still pending.
                    LoginManager.getInstance().removeObserver(this);
                MethodTrace.exit(211);
			}
		};
		// A previous pending login observer is replaced so one login cannot reload the page twice.
		if (mLoginObserver != null) {
			LoginManager.getInstance().removeObserver(mLoginObserver);
		}
		mLoginObserver = s;
		LoginManager.getInstance().addObserver(s);
		MethodTrace.exit(1104);
	}

	@Override
	public void followAnchor() {
		PageActionDefaults.followAnchor(this);
	}

	@Override
	public void setShareInfo(ShareResponse event) {
		MethodTrace.enter(1092);
		// Reuses mEntity so the share button later reopens the same data, overwrites all fields
		// from the page's response and opens the dialog immediately.
		if (mEntity == null) {
			mEntity = new ShareEntity();
		}
		mEntity.title = event.data.title;
		mEntity.image = event.data.image;
		mEntity.url = event.data.url;
		mEntity.msg = event.data.msg;
		mEntity.extra = event.data.extra;
		mEntity.subtitle = event.data.subtitle;
		mEntity.infos = event.data.infos;
		shareAndMaiDian(mEntity);
		MethodTrace.exit(1092);
	}

	@Override
	public void jsClosePage() {
		MethodTrace.enter(1093);
		finish();
		MethodTrace.exit(1093);
	}

	@Override
	public void setRightButton(RightButtonModel model) {
		MethodTrace.enter(1090);
		// Marked even for button types other than 0 and 1, which leave both views as they were but
		// still route later clicks to the page.
		isJsSetInfo = true;
		if (model.data.buttonImageType == 1) {
			right_txt.setVisibility(View.INVISIBLE);
			rightBtn.setButtonVisibility(View.VISIBLE);
		} else if (model.data.buttonImageType == 0) {
			rightBtn.setButtonVisibility(View.INVISIBLE);
			right_txt.setVisibility(View.VISIBLE);
			right_txt.setText(model.data.buttonText);
		}
		MethodTrace.exit(1090);
	}

	@Override
	public void setWXEmpowerModel(WXEmpowerModel model) {
		MethodTrace.enter(1096);
		// Starts a WeChat login when the app is installed; the result arrives as a WxAuthEvent and
		// is sent to the page as bindWeChatResult.
		if (WXAccount.getInstance(this).isWxAppInstalled()) {
			WXAccount.getInstance(this).requestLogin();
		} else {
			DialogHelper.showOpenWeixinDialog(this, AppEnv.getString(com.quavatro.ingkee.common.R.string.share_fail_not_install_tip));
		}
		MethodTrace.exit(1096);
	}

	public void onEventMainThread(WxAuthEvent event) {
		MethodTrace.enter(1098);
		if (event == null) {
			MethodTrace.exit(1098);
			return;
		}
		// Only the "get_weixin_code" action is handled; the token from the auth response is sent
		// to the page as the code.
		if (event.action.equals("get_weixin_code")) {

			Bundle bundle = event.bundle;
			if (bundle != null) {
				String token = bundle.getString("_wxapi_sendauth_resp_token");
				JSResultWXCertificationModel webEventModel = new JSResultWXCertificationModel();
				webEventModel.action = "bindWeChatResult";
				webEventModel.data = new JSResultWXCertificationModel.JSResultData();
				webEventModel.data.code = token;
				String json = JsonUtils.toJson(webEventModel);
				String template = "javascript:sendInkeJsInfo(" + json + ")";
				webView.loadUrl(template);
			}
		}
		MethodTrace.exit(1098);
	}


	@Override
	public void onWbShareSuccess() {
		// Weibo share outcomes are handed to WbShareResponder with this activity.
		WbShareResponder.respondSuccess(InKeWebActivity.this);
	}

	@Override
	public void onWbShareCancel() {
		WbShareResponder.respondCancel(InKeWebActivity.this);
	}

	@Override
	public void onWbShareFail() {
		WbShareResponder.respondFail(InKeWebActivity.this);
	}

	@Override
	public void onResponse(ResponseMessage message) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		MethodTrace.notifyWindowFocus(this, hasFocus);
	}

	@Override
	public void setShareRedPocketImageInfo(ShareRedPocketImageModel event) {
		PageActionDefaults.setShareRedPocketImageInfo(this, event);
	}

	@Override
	public void updateLivePreInfo(LivePreInfoModel event) {
		PageActionDefaults.updateLivePreInfo(this,event);
	}

    @Override
    public void onNeedBackHomePage(boolean isJumpCover) {
       // The flag is read only in onBackPressed, when the page has no web history left.
       this.mBackHomepage = isJumpCover;
    }
}
