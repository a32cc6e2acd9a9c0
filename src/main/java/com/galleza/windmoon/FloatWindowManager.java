/*
 * Shows and removes a single floating buoy view over the host app and tracks the state of a larger
 * buoy window that a remote service opens. start stores the context and app info, then updateBuoy
 * uses the create mode and any stored hide event to decide whether to show now, hide
 * automatically, or wait for a red-notice query. Showing and removal come in two steps: callers
 * build or check the view under a lock and post a message, and a handler on the context's main
 * looper does the actual WindowManager add, remove and refresh. Remote results update bigBuoyShown
 * and isNeedRed and post to that same handler, often reaching back through the lazily created
 * singleton.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeActivity;
import com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper;
import com.huawei.appmarket.component.buoycircle.impl.view.FloatWindowSmallView;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatWindowManager {

  /**
   * Message code that makes the handler refresh the existing small view; UPDATE_VISIBLE and
   * SHOW_FAILED are dispatched by the same handler.
   */
  private static final int SMALL_WINDOW_VISIBLE = 1;

  private static final int UPDATE_VISIBLE = 2;

  private static final int SHOW_FAILED = 3;

  /**
   * The add and remove codes start at 1001, so they stay distinct from codes 1 to 3 in the
   * handler's if-chain.
   */
  private static final int SHOW_SMALL_WINDOW = 1001;

  private static final int REMOVE_SMALL_WINDOW = 1002;

  /**
   * Set as the window title on every layout params object built by createLayoutParams.
   */
  private static final String FLOAT_WINDOW_TITLE = "com.huawei.hms.game.circle";

  private static final String TAG = "FloatWindowManager";

  /**
   * singleton instance
   */
  private static FloatWindowManager instance;

  /**
   * small buoy circle.
   */
  private FloatWindowSmallView smallView;

  /**
   * <p>Small buoy layout parameters.
   */
  private LayoutParams layoutParams;

  /**
   * Context.
   */
  protected Context context;

  /**
   * Copied from appInfo in setup. Together with bizName and sourceKey it goes into each
   * GameServiceBridge request; sourceKey is also set as the service client's caller id.
   */
  private String bizId;

  private String bizName;

  private String sourceKey;

  /**
   * init app info
   */
  private AppInfo appInfo;

  /**
   * set when the screen adapter has adjusted the layout parameters
   */
  private boolean showing;

  /**
   * Guards the check-and-create of smallView in showSmallWindow and the check in
   * removeSmallWindow; the handler's add and remove run outside it.
   */
  private final Object lock = new Object();

  /**
   * Created on first use by getMsgHandler and then reused for every posted message.
   */
  private Handler msgHandler;

  /**
   * Passed to the BuoyHideHandler that showBigBuoy installs.
   */
  private BuoyCallback callback;

  /**
   * Set true at the start of updateBuoy, even if it returns early, and false at the start of
   * removeSmallWindow.
   */
  private boolean requestShow = false;

  /**
   * <p>Create mode: 0 shows the buoy, 1 hides it by default, 2 forces it to show.
   */
  private int createMode;


  /**
   * Set true when the big window opens with retCode 0, and false on retCode 2, on finish, on menu
   * destroy or through setHidden(true).
   */
  private boolean bigBuoyShown = false;

  /**
   * Red-dot state: -1 means unknown, and otherwise it holds the value from the server or
   * setHideMode. Only 0 makes updateVisibility pass true to the view.
   */
  private int isNeedRed = -1;

  private ViewReadyCallback showListener = new ViewReadyCallback() {
    @Override
    public void onViewReady() {
      // Posts a refresh instead of touching the view directly, so the view work runs on the main
      // looper whichever thread reports readiness.
      MethodTrace.enter(43783);
      Message msg = new Message();
      msg.what = SMALL_WINDOW_VISIBLE;
      getMsgHandler().sendMessage(msg);
      MethodTrace.exit(43783);
    }
  };

  private ViewReadyCallback hideListener = new ViewReadyCallback() {
    @Override
    public void onViewReady() {
      MethodTrace.enter(43793);
      // 大浮窗已经打开，隐藏...
      if (FloatWindowManager.getInstance().isBigBuoyShown()) {
        // setHidden inverts its argument, so passing true resets bigBuoyShown to false, clears
        // isNeedRed and posts a refresh.
        FloatWindowManager.getInstance().setHidden(true);
      }
      MethodTrace.exit(43793);
    }
  };


  /**
   * Shared callback for getBuoyRedInfo. A null response is logged and dropped; otherwise the JSON
   * is handed to parseRedInfo.
   */
  private ServiceTask.TaskCallback redInfoCallback = new ServiceTask.TaskCallback() {
    @Override
    public void onStop(int result, String resp) {
      MethodTrace.enter(43812);
      if (resp == null) {
        BuoyLog.e(TAG, "getBuoyRedInfo resp is null");
        MethodTrace.exit(43812);
        return;
      }
      BuoyLog.i(TAG, "getBuoyRedInfo onResult result:" + result + ", data:" + resp);
      FloatWindowManager.this.parseRedInfo(resp);
      MethodTrace.exit(43812);
    }
  };

  public FloatWindowManager() {
    MethodTrace.enter(43994);
    MethodTrace.exit(43994);
  }

  /**
   * get singleton instance.
   *
   * @return instance
   */
  public static synchronized FloatWindowManager getInstance() {
    // The method is synchronized, so concurrent first calls still create only one instance.
    MethodTrace.enter(43995);
    if (instance == null) {
      instance = new FloatWindowManager();
    }
    MethodTrace.exit(43995);
    return instance;
  }

  private LayoutParams createLayoutParams() {
    MethodTrace.enter(43996);
    LayoutParams layoutParams;
    // An Activity context in any package except the one named here gets a plain application window
    // bound to that activity. Otherwise an overlay type is used, with flags that let touches
    // outside the buoy reach the windows below.
    if (!"com.huawei.hwid".equals(this.context.getPackageName()) && this.context instanceof Activity) {
      layoutParams = new LayoutParams(LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE);
    } else {
      layoutParams = new LayoutParams(LayoutParams.TYPE_APPLICATION_OVERLAY,
          LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }
    layoutParams.width = LayoutParams.WRAP_CONTENT;
    layoutParams.height = LayoutParams.WRAP_CONTENT;
    layoutParams.format = PixelFormat.TRANSLUCENT;
    // Top-left gravity makes x and y absolute offsets from the screen corner, matching what
    // getXPosition and getYPosition compute.
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    layoutParams.x = FloatWindowManager.getInstance().getXPosition();
    layoutParams.y = FloatWindowManager.getInstance().getYPosition();
    layoutParams.setTitle(FLOAT_WINDOW_TITLE);
    // When the screen adapter is supported and enabled for this app's source key, it adjusts the
    // params and showing becomes true. Nothing in this class sets it back to false.
    if (ScreenAdapter.getInstance().isSupported(context) && ScreenAdapter.getInstance().isEnabled(context, this.appInfo.K0$XI())) {
      ScreenAdapter.getInstance().adjustLayoutParams(layoutParams);
      this.showing = true;
    }
    MethodTrace.exit(43996);
    return layoutParams;
  }

  public boolean isShowing() {
    return showing;
  }

  /**
   * start with app info
   *
   * @param context  current context
   * @param appInfo  app info
   * @param showMode show mode
   */
  protected void start(Context context, AppInfo appInfo, int showMode) {
    MethodTrace.enter(43997);
    // setup must come first: updateBuoy returns early while context or appInfo is still null.
    setup(context, appInfo, showMode);
    updateBuoy();
    MethodTrace.exit(43997);
  }

  private void updateBuoy() {
    MethodTrace.enter(44001);
    setRequestShow(true);
    if (context == null || appInfo == null) {
      BuoyLog.w(TAG, "mContext = " + context + ",appInfo is null?" + (appInfo == null));
      MethodTrace.exit(44001);
      return;
    }

    if (MultiWindowManager.getInstance().isInMultiWindowMode()) {
      BuoyLog.e(TAG, "current window is on multi window state");
      MethodTrace.exit(44001);
      return;
    }

    // When this helper returns true for the source key, nothing is shown; the log treats that case
    // as the app running in the background.
    if (PackageManagerHelper.handleMessage(this.context, this.appInfo.K0$XI())) {
      BuoyLog.e(TAG, "app in background not show buoy");
      MethodTrace.exit(44001);
      return;
    }

    // Registration happens only after the multi-window and background checks pass.
    getInstance().registerMultiWindowListener();

    int currentHideMode = HideModeManager.getInstance().getHideMode(context, appInfo.K0(), appInfo.K0$XI());
    BuoyLog.i(TAG, "createMode:" + createMode + ",currentHideMode:" + currentHideMode);
    // Create mode 0 means "show". A stored mode-1 hide event is cleared, so the hasHideEvent check
    // below falls through to connectSuccess.
    if (0 == createMode
        && 1 == currentHideMode) {
      BuoyLog.i(TAG, "need to show buoy, remove hide event");
      HideModeManager.getInstance().removeHideEvent(context, appInfo);
    }

    // Mode 1 saves a default hide event only when none exists, so an event that is already stored
    // keeps its own mode.
    if (1 == createMode
        && !HideModeManager.getInstance().hasHideEvent(context, appInfo)) {
      BuoyLog.i(TAG, "need to default hide buoy, save default hide event");
      HideModeManager.getInstance().saveHideEvent(context, appInfo, 1);
    }

    // Example: createMode 2 with a stored event clears it, stops auto-hide and shows the buoy at
    // once. With no event at all, the buoy is shown directly.
    if (HideModeManager.getInstance().hasHideEvent(context, appInfo)) {
      if (2 == createMode) {
        BuoyLog.i(TAG, "remove hide event, force show buoy");
        HideModeManager.getInstance().removeHideEvent(context, appInfo);
        AutoHideManager.getInstance().stop();
        connectSuccess();
        MethodTrace.exit(44001);
        return;
      }
      // Starts the auto-hide watcher whose reverse-up callback can bring the buoy back.
      getInstance().autoHide();

      // hide mode 2 stays until the app is relaunched
      if (2 == currentHideMode
          && !HideModeManager.getInstance().isAppRelaunched(context, appInfo)) {
        BuoyLog.d(TAG, "app not relaunch, continue hide buoy");
        MethodTrace.exit(44001);
        return;
      }
      // While hidden, the buoy reappears only if the server reports a new red notice.
      queryRedNotice();
    } else {
      connectSuccess();
    }
    MethodTrace.exit(44001);
  }

  private void queryRedNotice() {
    MethodTrace.enter(44003);
    GameServiceBridge.getInstance().getBuoyNewRedNotice(context, new ServiceTask.TaskCallback() {
      @Override
      public void onStop(int result, String resp) {
        MethodTrace.enter(43732);
        if (resp != null) {
          try {
            BuoyLog.i(TAG, "getBuoyNewRedNotice result:" + result + ", data:" + resp);
            JSONObject respObj = new JSONObject(resp);
            // Only the value 1 clears the hide event and shows the buoy. A missing key throws
            // JSONException, which is logged, and the buoy stays hidden.
            if (1 == respObj.getInt("hasNewRedNotice")) {
              HideModeManager.getInstance().removeHideEvent(context, appInfo);
              AutoHideManager.getInstance().stop();
              connectSuccess();
            }
          } catch (JSONException exp) {
            BuoyLog.e(TAG, "getBuoyRed new message meet JSONException");
          }
        }
        MethodTrace.exit(43732);
      }
    }, bizName, bizId, sourceKey);
    MethodTrace.exit(44003);
  }


  /**
   * show small window.
   */
  public void showSmallWindow() {
    MethodTrace.enter(44005);
    BuoyLog.i(FloatWindowManager.TAG, "start show small buoy window");
    // Runs before the layout params are built, because those params take their default positions
    // from ScreenUtil.
    ScreenUtil.init(this.context);
    // The params are kept across calls and cleared only when the window is removed, so a later
    // show reuses the same position.
    if (this.layoutParams == null) {
      this.layoutParams = createLayoutParams();
    }

    synchronized (this.lock) {
      // The view is created here but attached later by addSmallWindow on the main looper, through
      // SHOW_SMALL_WINDOW.
      if (this.smallView == null) {
        this.smallView = new FloatWindowSmallView(this.context, this.appInfo);
        this.smallView.K0$XI(this.layoutParams);
        this.smallView.XI();
        BuoyLog.d(TAG, "add small window:" + layoutParams.x + "," + layoutParams.y);
        Message msg = new Message();
        msg.what = SHOW_SMALL_WINDOW;
        getMsgHandler().sendMessage(msg);

        // 关闭游戏盒子大浮窗
        BuoyServiceClient.getInstance()
            .registerCallback("finishBuoyDialog",
                new BuoyServiceClient.ResultCallback() {
                  @Override
                  public void onResult(int resultCode, String resultDesc) {
                    MethodTrace.enter(43767);
                    FloatWindowManager.getInstance().onFinishBigBuoy(resultCode, resultDesc);
                    MethodTrace.exit(43767);
                  }
                });
        // Both listeners are registered only when a new view is created; later calls take the
        // refresh branch below.
        GameServiceBridge.getInstance().setHideListener(this.hideListener);
        GameServiceBridge.getInstance().setShowListener(this.showListener);
      } else {
        BuoyLog.i(TAG, "small buoy window has exist, refresh visible");
        Message msg = new Message();
        msg.what = SMALL_WINDOW_VISIBLE;
        getMsgHandler().sendMessage(msg);
      }
    }
    MethodTrace.exit(44005);
  }

  /**
   * Runs on the main looper. Any exception from addView, such as a bad window token or a refused
   * overlay, is logged. smallView is cleared then, so a later showSmallWindow builds and adds a new
   * view.
   */
  private void addSmallWindow() {
    MethodTrace.enter(44007);
    try {
      // smallView can already be null when this message is handled, for example after an exception
      // cleared it.
      if (this.smallView != null) {
        SmallWindowObserver.getInstance().onAttach(this.context);
        getWindowManager(this.context).addView(this.smallView, this.layoutParams);
        // The shown event is reported only after addView has returned without throwing.
        BuoyEvents.getInstance().onSmallWindowShown(this.context, this.appInfo);
        BuoyLog.i(TAG, "end addSmallWindow");
      } else {
        BuoyLog.e(TAG, "smallWindow is null when add view!");
      }
    } catch (Exception exp) {
      BuoyLog.e(TAG, "add small window exception");
      this.smallView = null;
    }
    MethodTrace.exit(44007);
  }

  /**
   * Remove small buoy circle.
   */
  protected void removeSmallWindow() {
    MethodTrace.enter(44009);
    BuoyLog.i(TAG, "start remove small buoy window");
    setRequestShow(false);
    // Without a context or app info, no WindowManager call is made; the references are just
    // dropped.
    if (this.context == null || this.appInfo == null) {
      BuoyLog.w(TAG, "mContext = " + context + ",appInfo is null?" + (appInfo == null));

      this.smallView = null;
      this.layoutParams = null;
      MethodTrace.exit(44009);
      return;
    } else if (HideModeManager.getInstance().hasHideEvent(this.context, this.appInfo)) {
      // Stops the watcher that autoHide started while a hide event is stored.
      AutoHideManager.getInstance().stop();
    }

    synchronized (this.lock) {
      // Only a view that exists causes a removal message; the handler does the actual removal on
      // the main looper.
      if (this.smallView != null) {
        Message msg = new Message();
        msg.what = REMOVE_SMALL_WINDOW;
        getMsgHandler().sendMessage(msg);
      }
    }
    MethodTrace.exit(44009);
  }

  private void removeBuoyCircle() {
    MethodTrace.enter(44011);
    try {
      if (this.smallView != null) {
        getWindowManager(this.context).removeView(this.smallView);
        SmallWindowObserver.getInstance().onDetach(this.context);
        BuoyLog.i(TAG, "end removeBuoyCircle");
      }
    } catch (Exception exp) {
      BuoyLog.w(TAG, "remove smallWindow failed");
    } finally {
      // Cleared in finally whether or not removeView threw, so the next showSmallWindow builds a
      // new view and new params with fresh positions.
      this.smallView = null;
      this.layoutParams = null;
      MethodTrace.exit(44011);
    }
  }

  private WindowManager getWindowManager(Context context) {
    MethodTrace.enter(44012);
    // Looked up from the given context on each call; the caller passes this.context.
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    MethodTrace.exit(44012);
    return windowManager;
  }

  private void setRequestShow(boolean show) {
    MethodTrace.enter(44015);
    BuoyLog.d(TAG, "setRequestShow:" + show);
    this.requestShow = show;
    MethodTrace.exit(44015);
  }

  private void setup(Context context, AppInfo appInfo, int showMode) {
    MethodTrace.enter(44018);
    this.context = context;
    this.createMode = showMode;

    // Default service package. When the host is itself the first listed package, that package is
    // targeted instead.
    String targetApkName = "com.huawei.appmarket";
    if (this.context != null) {
      ResourceLoader.init(this.context);
      targetApkName = "com.huawei.gamebox".equals(this.context.getPackageName())
          ? "com.huawei.gamebox" : "com.huawei.appmarket";
    }
    // A null appInfo keeps the values from an earlier setup, so sourceKey can still be null if
    // none was ever given.
    if (appInfo != null) {
      this.bizName = appInfo.K0();
      this.bizId = appInfo.kM();
      this.sourceKey = appInfo.K0$XI();
      this.appInfo = appInfo;
    }
    BuoyServiceClient.getInstance().setPackageName(targetApkName);
    BuoyServiceClient.getInstance().setCallerId(this.sourceKey);
    MethodTrace.exit(44018);
  }

  private void connectSuccess() {
    MethodTrace.enter(44021);
    // If the screen adapter is supported but has no screen info yet, this call only starts loading
    // it and returns without showing the buoy.
    if (ScreenAdapter.getInstance().isSupported(this.context) && ScreenAdapter.getInstance().getScreenInfo(this.context) == null) {
      if (this.context instanceof Activity) {
        ScreenAdapter.getInstance().loadScreenInfo((Activity) this.context);
      } else {
        Intent intent = BuoyBridgeActivity.handleMessage(context, ScreenInfoDelegate.class.getName());
        // Android needs NEW_TASK to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
      MethodTrace.exit(44021);
      return;
    }
    showSmallWindow();
    MethodTrace.exit(44021);
  }

  private void updateVisibility() {
    MethodTrace.enter(44023);
    if (this.smallView != null) {
      // Example: isNeedRed 0 passes true; -1 (unknown) or 1 passes false.
      this.smallView.K0$XI(this.isNeedRed == 0);
    }
    MethodTrace.exit(44023);
  }

  private void setHideMode(int mode) {
    MethodTrace.enter(44024);
    // The mode is stored straight into isNeedRed and applied right away on the calling thread, not
    // through the handler.
    this.isNeedRed = mode;
    updateVisibility();
    MethodTrace.exit(44024);
  }

  public boolean isBigBuoyShown() {
    return this.bigBuoyShown;
  }

  /**
   * show buoy window.
   *
   * @param context   context
   * @param lineIndex lineIndex
   */
  public void showBigBuoy(Context context, int lineIndex) {
    MethodTrace.enter(44026);
    // The result arrives in GameboxBuoyCallback. The hide handler is built with the stored
    // context, not the context passed here.
    GameServiceBridge.getInstance().showBuoyWindow(context, new GameboxBuoyCallback(), lineIndex,
        this.bizName, this.bizId, this.sourceKey);
    GameServiceBridge.getInstance().setHideHandler(new BuoyHideHandler(this.context, this.callback));
    MethodTrace.exit(44026);
  }

  class GameboxBuoyCallback implements ServiceTask.TaskCallback {
    private GameboxBuoyCallback() {
    }

    @Override
    public void onStop(int result, String data) {
      MethodTrace.enter(43932);
      BuoyLog.i(TAG, "showGameboxBuoyWindow onResult:" + result + ", data:" + data);
      // retCode 0 marks the big window as shown and retCode 2 as not shown; both post a refresh.
      // Other retCodes are only reported as events.
      if (result == 0 && !TextUtils.isEmpty(data)) {
        try {
          JSONObject responseJson = new JSONObject(data);
          int retCode = responseJson.getInt("retCode");
          BuoyEvents.getInstance().onBigBuoyResult(context, appInfo, retCode);
          if (retCode == 0) {
            bigBuoyShown = true;
            Message msg = new Message();
            msg.what = SMALL_WINDOW_VISIBLE;
            getMsgHandler().sendMessage(msg);
          } else if (retCode == 2) {
            bigBuoyShown = false;
            Message msg = new Message();
            msg.what = SMALL_WINDOW_VISIBLE;
            getMsgHandler().sendMessage(msg);
          }
        } catch (JSONException exp) {
          BuoyLog.e(TAG, "showGameboxBuoyWindow onResult JSONException");
        }
      }
      // Checked apart from the branch above: result 10 posts SHOW_FAILED, which shows a toast, but
      // only when a context is set.
      if (result == 10) {
        BuoyLog.e(TAG, "Bind higame failed.");
        if (context != null) {
          Message msg = new Message();
          msg.what = SHOW_FAILED;
          getMsgHandler().sendMessage(msg);
        }
      }
      MethodTrace.exit(43932);
    }
  }

  /**
   * finish buoy window.
   *
   * @param context context
   */
  public void finishBigBuoy(Context context) {
    MethodTrace.enter(44027);
    // With a null context the finish request is never sent, so bigBuoyShown stays as it is.
    if (context == null) {
      BuoyLog.w(TAG, "finish big buoy, context is null");
      MethodTrace.exit(44027);
      return;
    }
    GameServiceBridge.getInstance().finishBuoyWindow(context,
        new FinishBigBuoyCallback(), this.bizName, this.bizId, this.sourceKey);
    MethodTrace.exit(44027);
  }

  class FinishBigBuoyCallback implements ServiceTask.TaskCallback {
    private FinishBigBuoyCallback() {
    }

    @Override
    public void onStop(int result, String data) {
      MethodTrace.enter(43879);
      onFinishBigBuoy(result, data);
      MethodTrace.exit(43879);
    }
  }

  /**
   * Get the red information of the buoy circle.
   *
   * @param context context
   */
  public void getBuoyRedInfo(Context context) {
    MethodTrace.enter(44028);
    if (context == null) {
      BuoyLog.w(TAG, "get buoy red info, context is null");
      MethodTrace.exit(44028);
      return;
    }
    PackageManagerHelper packageManagerHelper = new PackageManagerHelper(context);
    if ("com.huawei.gamebox".equals(context.getPackageName())) {
      BuoyLog.i(FloatWindowManager.TAG, "small buoy is applied in gamebox h5");
      GameServiceBridge.getInstance().getBuoyRedInfo(context, redInfoCallback, this.bizName, this.bizId, this.sourceKey);
    } else {
      // Example: an installed version of 89999999 skips the query and sets isNeedRed to 0, so the
      // view gets true; 90000000 or higher queries the service.
      int versionCode = packageManagerHelper.XI("com.huawei.appmarket");
      if (versionCode >= 90000000) {
        GameServiceBridge.getInstance().getBuoyRedInfo(context, redInfoCallback, this.bizName, this.bizId, this.sourceKey);
      } else {
        getInstance().setHideMode(0);
      }
    }
    MethodTrace.exit(44028);
  }

  private void parseRedInfo(String resp) {
    MethodTrace.enter(44029);
    try {
      JSONObject respObj = new JSONObject(resp);
      int isRed = respObj.getInt("isNeedRed");
      BuoyLog.d(TAG, "getBuoyRedInfo isNeedRed:" + isRed);
      // Written on the singleton, and the view is updated later through UPDATE_VISIBLE on the main
      // looper. A missing key or a non-integer value throws JSONException, which is logged.
      getInstance().isNeedRed = isRed;
      Message msg = new Message();
      msg.what = UPDATE_VISIBLE;
      getMsgHandler().sendMessage(msg);
    } catch (JSONException exp) {
      BuoyLog.e(TAG, "getBuoyRedInfo resp JSONException");
    } catch (IllegalArgumentException exp) {
      BuoyLog.e(TAG, "getBuoyRedInfo resp IllegalArgumentException");
    }
    MethodTrace.exit(44029);
  }

  public int getXPosition() {
    MethodTrace.enter(44030);
    float persentX = PositionStore.get(this.context).getPercentX();
    // Stored fraction times screen width, for example 0.5 × 1080 = 540. A value of 0 or below
    // falls back to the default x.
    if (persentX > 0) {
      int x = (int) (persentX * ScreenUtils.getScreenWidth(this.context));
      MethodTrace.exit(44030);
      return x;
    }

    int defaultX = ScreenUtil.getDefaultX(this.context);
    MethodTrace.exit(44030);
    return defaultX;
  }

  public int getYPosition() {
    MethodTrace.enter(44031);
    float persentY = PositionStore.get(this.context).getPercentY();
    // Unlike x, a stored 0 counts as a real position here, so only negative values fall back to
    // the default.
    if (persentY >= 0) {
      int topHeight = ScreenUtils.getScreenHeight(this.context);
      int yOffset = (int) (persentY * topHeight);
      // Example: 0.25 × 2000 = 500, and with a view whose top bar height is 60 it returns 440.
      if (this.smallView != null) {
        int statusBarHeight = this.smallView.getTopBarHeight();
        MethodTrace.exit(44031);
        return yOffset - statusBarHeight;
      } else {
        MethodTrace.exit(44031);
        return yOffset;
      }
    }
    int defaultY = ScreenUtil.getDefaultY(this.context);
    MethodTrace.exit(44031);
    return defaultY;
  }

  public void onFinishBigBuoy(int result, String resp) {
    MethodTrace.enter(44032);
    BuoyLog.i(TAG, "finishBigBuoy onResult result:" + result + ", data:" + resp);
    if (result == 0 && !TextUtils.isEmpty(resp)) {
      try {
        JSONObject responseJson = new JSONObject(resp);
        int retCode = responseJson.getInt("retCode");
        // retCode 0 unbinds the service but leaves bigBuoyShown unchanged; retCode 2 posts a
        // refresh and clears it.
        if (retCode == 0) {
          BuoyServiceClient.getInstance().unbindService();
        } else if (retCode == 2) {
          Message msg = new Message();
          msg.what = SMALL_WINDOW_VISIBLE;
          getMsgHandler().sendMessage(msg);
          bigBuoyShown = false;
        }
      } catch (JSONException exp) {
        BuoyLog.e(TAG, "finishBigBuoy onResult JSONException:");
      }
    }
    MethodTrace.exit(44032);
  }

  public void autoHide() {
    MethodTrace.enter(44033);
    BuoyLog.d(TAG, "smallWindow is auto hide");
    // The reverse-up callback is installed only when the watcher actually starts.
    if (AutoHideManager.getInstance().start(this.context)) {
      AutoHideManager.getInstance().setCallback(new AutoHideManager.AutoHideCallback() {
        @Override
        public void onReverseUp() {
          MethodTrace.enter(43838);
          BuoyEvents.getInstance().onReverseUp(context, appInfo);
          // The buoy is re-shown only if a hide event is still stored, and the watcher is stopped
          // in both cases.
          if (HideModeManager.getInstance().hasHideEvent(context, appInfo)) {
            HideModeManager.getInstance().removeHideEvent(context, appInfo);
            getInstance().connectSuccess();
            BuoyLog.i(TAG, "onReverseUp re-showBuoy success");
          }
          AutoHideManager.getInstance().stop();
          MethodTrace.exit(43838);
        }
      });
    }
    MethodTrace.exit(44033);
  }

  private void registerMultiWindowListener() {
    MethodTrace.enter(44034);
    // Without multi-window support no listener is registered.
    if (!MultiWindowManager.getInstance().isSupported()) {
      BuoyLog.w(TAG, "register failed, not support multi window mode");
      MethodTrace.exit(44034);
      return;
    }
    MultiWindowManager.getInstance().registerListener(new MultiWindowManager.MultiWindowListener() {
    });
    MethodTrace.exit(44034);
  }

  public void setCallback(BuoyCallback callback) {
    this.callback = callback;
  }

  public void setHidden(boolean value) {
    MethodTrace.enter(44035);
    // The value is inverted: true sets bigBuoyShown to false. isNeedRed also returns to -1, so the
    // next visibility update passes false until new red info arrives.
    resetBigBuoyState(!value);
    Message msg = new Message();
    msg.what = SMALL_WINDOW_VISIBLE;
    getMsgHandler().sendMessage(msg);
    MethodTrace.exit(44035);
  }

  private void resetBigBuoyState(boolean bigBuoyShown) {
    this.bigBuoyShown = bigBuoyShown;
    // Unknown red state, so updateVisibility will pass false.
    this.isNeedRed = -1;
  }

  private Handler getMsgHandler() {
    MethodTrace.enter(44036);
    if (this.msgHandler != null) {
      MethodTrace.exit(44036);
      return this.msgHandler;
    }
    // With no context, a new Handler on the calling thread's looper is returned and not stored. It
    // uses the default handleMessage, so messages sent to it cause no view change.
    if (this.context == null) {
      BuoyLog.e(TAG, "mContext is null, getMsgHandler failed");
      Handler fallback = new Handler();
      MethodTrace.exit(44036);
      return fallback;
    }
    // Bound to the context's main looper, so all window add, remove and refresh work runs on the
    // main thread.
    this.msgHandler = new Handler(this.context.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        MethodTrace.enter(43871);
        BuoyLog.d(TAG, "handleMessage:" + msg.what);
        int msgId = msg.what;
        if (SMALL_WINDOW_VISIBLE == msgId) {
          if (smallView != null) {
            smallView.K0();
            smallView.XI();
          }
        } else if (UPDATE_VISIBLE == msgId) {
          updateVisibility();
        } else if (SHOW_FAILED == msgId) {
          Toast.makeText(context, ResourceLoader.getString(
              "c_buoycircle_floatwindow_click_fail_toast"), Toast.LENGTH_LONG).show();
        } else if (SHOW_SMALL_WINDOW == msgId) {
          addSmallWindow();
        } else if (REMOVE_SMALL_WINDOW == msgId) {
          removeBuoyCircle();
        }
        MethodTrace.exit(43871);
      }
    };
    MethodTrace.exit(44036);
    return this.msgHandler;
  }

  // BuoyServiceImpl hands the closed buoy menu on here: the big buoy is no longer shown.
  public void onMenuDestroyed(MenuDestroyEvent event) {
    resetBigBuoyState(false);
  }

  /**
   * Written only by updateCurrentAccount in this class.
   */
  private String currentAccount;

  // AccountSwitchCallback hands the game's new sub-account here.
  public void updateCurrentAccount(Context context, String account) {
    this.currentAccount = account;
  }
}
