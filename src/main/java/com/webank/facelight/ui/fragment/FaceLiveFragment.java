package com.webank.facelight.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.windmoon.DrawableLoader;
import com.galleza.windmoon.TintHelper;
import com.tencent.turingcam.TuringCallback;
import com.tencent.turingcam.TuringFaceDefender;
import com.tencent.youtuface.DataPack;
import com.tencent.youtuface.Timeval;
import com.tencent.youtuface.YoutuFaceReflect;
import com.tencent.youtufacelive.YTPreviewHandlerThread;
import com.tencent.youtufacelive.listeners.IYTMaskStateListener;
import com.tencent.youtufacelive.listeners.TickCallback;
import com.tencent.youtufacelive.tools.YTFaceLiveLogger;
import com.tencent.youtufacelive.tools.YTUtils;
import com.webank.facelight.R;
import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.Request.Param;
import com.webank.facelight.Request.SendTuringPackage;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.listerners.WbCloudFacePathListener;
import com.webank.facelight.tools.CountDownHelper;
import com.webank.facelight.tools.FrameDetector;
import com.webank.facelight.tools.ImageBlur;
import com.webank.facelight.tools.NV21Utils;
import com.webank.facelight.tools.TimeoutCounter;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.facelight.ui.component.ExitDialog;
import com.webank.facelight.ui.component.HeadBorderView;
import com.webank.facelight.ui.component.HomeKeyMonitor;
import com.webank.facelight.ui.component.PreviewFrameLayout;
import com.webank.facelight.ui.component.PreviewMask;
import com.webank.facelight.ui.selector.DefaultFpsRangeSelector;
import com.webank.facelight.ui.selector.DefaultPreviewSizeSelector;
import com.webank.facelight.ui.selector.FocusModeSelector;
import com.webank.facelight.ui.selector.FpsRangeSelector;
import com.webank.facelight.ui.selector.PreviewSizeSelector;
import com.webank.mbank.wecamera.CameraAdapter;
import com.webank.mbank.wecamera.WeCamera;
import com.webank.mbank.wecamera.WeCameraBuilder;
import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.UpdateRequest;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.config.selector.FlashModeSelectors;
import com.webank.mbank.wecamera.config.selector.FocusModeSelectors;
import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.error.CameraErrors;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraProviders;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.hardware.v1.CameraV1;
import com.webank.mbank.wecamera.hardware.v1.V1ParameterOperator;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.Frame;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.view.WeCameraView;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;
import com.webank.record.WeMediaManager;
import com.webank.record.h264.Util;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FaceLiveFragment extends BaseVerifyFragment implements WbCloudFacePathListener, FaceVerifyStatus.StatusListener,
        FaceLiveCallback {
    static final String logTag = FaceLiveFragment.class.getSimpleName();
    /**
     * Static, so the frame counter and last-detection time used by the reflection throttle in
     * handleFrame carry over into any later instance of this fragment in the same process.
     */
    private static int frameCounter = 0;
    private static long lastDetectTime = 0;
    PreviewFrameLayout previewLayout;
    ExitDialog exitDialog;
    /**
     * Reply fields: the upload callbacks in uploadFace fill them, and toSuccessResultPage and
     * toFailResultPage copy them into the result bundle or the WbFaceVerifyResult. errorCode and
     * errorMsg are also written by local failures in reportResult, checkRecordFile and the
     * liveness onError.
     */
    String sign;
    String errorCode;
    String errorMsg;
    /**
     * Text for the user; toFailResultPage uses it as the error description only for the
     * WBFaceErrorDomainNativeProcess domain, and errorMsg takes its place for any other domain.
     */
    private String errorDesc;
    String liveRate;
    String similarity;
    String retry;
    /**
     * One Bundle, filled by toSuccessResultPage or toFailResultPage and handed to the result
     * fragment through FaceVerifyActivity.switchFragment.
     */
    private Bundle resultBundle = new Bundle();
    /**
     * Negotiated preview size, written in cameraOpened and 0 before it; detection, recording,
     * bitmap conversion and metering-area mapping all read these two values.
     */
    private int previewWidth;
    private int previewHeight;
    private WbCloudFaceVerifySdk verifySdk;
    private FaceVerifyStatus verifyStatus;
    private HomeKeyMonitor homeKeyMonitor;
    /**
     * Started in onResume and stopped in onPause, with 120000 passed to its constructor.
     */
    private TimeoutCounter timeoutCounter = new TimeoutCounter(120000);
    private WeCamera weCamera;
    private CameraAdapter cameraAdapter;
    private WeCameraView cameraView;
    private HeadBorderView borderView;
    private PreviewMask previewMask;
    private TextView tipText;
    private TextView customerTipText;
    private ImageView backButton;
    private FrameDetector frameDetector;
    /**
     * Last light reading as an integer string, capped at 100000; uploadFace substitutes "300" when
     * it is still empty or "0", for example on a phone without a light sensor.
     */
    private String lightDiffLux;
    private ResultInfo resultInfo = new ResultInfo();
    /**
     * Set when the mask reports STATE_END. The step moves to UPLOAD only once both this and
     * isUploadReady are true, from whichever of the two events comes second.
     */
    private boolean isDetectDone;
    private View commandHeightView;
    private View lightHeightView;
    private TextView lightPyrText;
    private TextView lightPercentText;
    /**
     * Set by the first of the Turing exception, finish or timeout paths to run, so the others find
     * it true and skip sendTuringPackage.
     */
    private boolean turingDone;
    private RelativeLayout longTipBg;
    private TextView longTipText;
    /**
     * Filled by the preview thread's upload listener (or by onError for its non-fatal codes);
     * uploadId is sent along with the face upload.
     */
    private String uploadId;
    private boolean isUploadReady;
    /**
     * recordTimer ends the recording when its countdown finishes and findFaceTimer ends
     * best-picture collection. onStop and onFinished cancel and clear both, onFindFace cancels
     * findFaceTimer and STATE_END cancels recordTimer.
     */
    private CountDownHelper recordTimer;
    private CountDownHelper findFaceTimer;
    /**
     * True when the opened camera reports at least one metering area; without it setMeteringAreas
     * only stores the areas and leaves the camera alone.
     */
    private boolean meteringSupported;
    /**
     * Camera id from cameraOpened, used for the camera info lookup and passed to the media codec
     * in startRecording.
     */
    private int cameraId = 0;
    /**
     * -1 means no mask state; otherwise it holds the last IYTMaskStateListener state.
     * sendFrameToHandler stops queuing frames at STATE_END, the no-face reset skips END and
     * DETECT_DELAY, and the exit dialog stops the mask at STATE_START.
     */
    private int liveState = -1;
    /**
     * Counts how often each tip text was shown, keyed by the resolved string; sent with the
     * detect-enter and timeout analytics events.
     */
    private Properties reportProps = new Properties();
    /**
     * Each single-thread executor runs its jobs in submission order: cameraExecutor feeds frames
     * to the recorder and frameExecutor to the liveness handler, so each consumer sees frames in
     * the order they arrived.
     */
    private ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService frameExecutor = Executors.newSingleThreadExecutor();

    public FaceLiveFragment() {
        super();
    }

    // Log工具
    WeCameraLogger.ILog weLogger = new WeCameraLogger.ILog() {
        // Every level writes the String.format result first and then the throwable's stack trace
        // as a second entry at the same level.
        @Override
        public void i(String tag, Throwable throwable, String format, Object... args) {
            WLogger.i(tag, String.format(format, args));
            WLogger.i(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void d(String tag, Throwable throwable, String format, Object... args) {
            WLogger.d(tag, String.format(format, args));
            WLogger.d(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void w(String tag, Throwable throwable, String format, Object... args) {
            WLogger.w(tag, String.format(format, args));
            WLogger.w(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void e(String tag, Throwable throwable, String format, Object... args) {
            WLogger.e(tag, String.format(format, args));
            WLogger.e(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void v(String tag, Throwable throwable, String format, Object... args) {
            WLogger.v(tag, String.format(format, args));
            WLogger.v(tag, Log.getStackTraceString(throwable));
        }
    };

    // 光线传感器监听，记录当前光照强度
    private SensorEventListener lightListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // Only light-sensor events update lightDiffLux; a null event or an event without a sensor
        // is logged and dropped.
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null) {
                WLogger.e(logTag, "light event is null");
                return;
            }
            Sensor sensor = event.sensor;
            if (sensor == null) {
                WLogger.e(logTag, "light event.sensor is null");
                return;
            }
            if (sensor.getType() == Sensor.TYPE_LIGHT) {
                WLogger.d(logTag, "获取光线强度");
                float lux = event.values[0];
                WLogger.d(logTag, "lux=" + lux);
                // Readings above 100000 are capped and the cast drops the fraction: 150000.0
                // becomes "100000" and 325.7 becomes "325".
                float cappedLux = lux > 100000.0F ? 100000.0F : lux;
                lightDiffLux = String.valueOf((int) cappedLux);
            }
        }
    };

    /**
     * Sets up the SDK handle, status, home-key handling and the face model; on model failure the
     * flow ends here before any view or camera work is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLogger.d(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        // isTryAgain later decides in onPreview whether the mask, liveness state and face SDK are
        // reset for another attempt.
        if (getArguments() != null) {
            isTryAgain = getArguments().getBoolean("isTryAgain");
            WLogger.d(logTag, "isTryAgain =" + isTryAgain);
        }
        verifySdk = WbCloudFaceVerifySdk.getInstance();
        verifyStatus = new FaceVerifyStatus(this);
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_enter", null, null);
        homeKeyMonitor = new HomeKeyMonitor(getActivity().getApplicationContext());
        // HomePressListener gets the activity and status now, so a home press ends the flow with
        // code 41000 without going through this fragment.
        homeKeyMonitor.setHomeKeyListener(new HomePressListener(verifySdk, getActivity(), verifyStatus));
        String ytModelLoc = verifySdk.getYtModelLoc();
        // Turns on detection during the FACELIVE reflection phase; handleFrame checks this flag
        // before its throttle.
        FaceVerifyConfig.getInstance().setNeedDetectFaceInReflect(true);
        // Brightness goes to 255 here; the no-face reset and the onPreview retry set the same
        // value again.
        YTUtils.setAppBrightness(getActivity(), 255);
        YTUtils.setAppVersion("v3.4.9");
        WLogger.d(logTag, " YTUtils.setAppVersion");
        boolean initModel;
        // A model location configured in verifySdk takes precedence; otherwise the model is loaded
        // from the app's assets.
        if (ytModelLoc != null) {
            WLogger.d(logTag, "YTModelLoc=" + ytModelLoc);
            initModel = YTUtils.initModel(getActivity().getApplicationContext(), ytModelLoc);
        } else {
            WLogger.d(logTag, "use assets YTModelLoc");
            initModel = YTUtils.initModel(getActivity().getApplicationContext());
        }
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_model_init", "isInitSuccess=" + initModel, null);
        // Only a loaded model leads to initFaceSdk, which starts the preview handler thread, and
        // to the light-sensor lookup whose result onResume and onPause read back from verifySdk.
        if (initModel) {
            initFaceSdk();
            sensorManager = (SensorManager) getActivity().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor == null) {
                WLogger.e(logTag, "this phone does not have light sensor!");
                verifySdk.setLightSensor(false);
            } else {
                WLogger.d(logTag, "this phone has light sensor!");
                verifySdk.setLightSensor(true);
            }
        } else {
            // Model failure ends the flow at once: step FINISHED, result 41012 with a null sign
            // sent to the listener when one is set, then the activity finishes.
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(verifySdk.getOrderNo());
                wbFaceVerifyResult.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41012");
                error.setDesc("初始化模型失败，请重试");
                error.setReason("初始化模型失败");
                wbFaceVerifyResult.setError(error);
                Properties props = new Properties();
                props.setProperty("errorDesc", error.toString());
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_returnresult", "41012", props);
                verifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onStart() {
        WLogger.d(logTag, "onStart");
        super.onStart();
        FaceVerifyStatus.Step step = verifyStatus.getCurrentStep();
        // A flow that already reached FINISHED, for example after the model failure in onCreate,
        // does not start the camera again.
        if (step != null && step.equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.e(logTag, "already finished!");
            return;
        }
        // weCamera stays null until initCamera has run, so this start is skipped before the views
        // are set up.
        if (weCamera != null) {
            weCamera.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WLogger.d(logTag, "onResume");
        // The key listener sits on the fragment's root view, so it needs the created view; it is
        // bound again on every resume.
        bindBackKey();
        if (homeKeyMonitor != null) {
            homeKeyMonitor.register();
        }
        // Paired with the stop in onPause.
        timeoutCounter.start(getActivity().getApplicationContext());
        //注册光线传感器监听器
        if (verifySdk.isLightSensor()) {
            // Registered only when onCreate found a light sensor; SENSOR_DELAY_UI sets how often
            // readings are delivered.
            WLogger.d(logTag, "register light listener");
            sensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_UI);
        }
        // Every resume sets the step back to PREVIEW, which restarts the step sequence, unless the
        // flow has already FINISHED.
        FaceVerifyStatus.Step step = verifyStatus.getCurrentStep();
        if (step != null && step.equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.e(logTag, "already finished!");
        } else {
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
        }
    }

    @Override
    public void onPause() {
        WLogger.d(logTag, "onPause");
        super.onPause();

        // 停止播放语音
        releaseSoundPool();

        // 释放虚拟按键监听
        if (homeKeyMonitor != null) {
            homeKeyMonitor.unregister();
        }
        timeoutCounter.stop();
        if (verifySdk.isLightSensor()) {
            //注销光线传感器监听器
            WLogger.d(logTag, "unregister light listener");
            // Unregistered under the same flag that guarded registration in onResume.
            sensorManager.unregisterListener(lightListener);
        }
    }

    @Override
    public void onStop() {
        WLogger.i(logTag, "onStop");
        super.onStop();

        if (weCamera != null) {
            // 停止mWeCamera
            CameraErrors.setErrorCallback(null);
            WeCameraLogger.setLogger(null);
            weCamera.stop();
            weCamera.unregisterCameraListener(cameraAdapter);
            weCamera.stopPreviewCallback();
        }
        // 停止图鼎
        TuringFaceDefender.stop();
        // Marking FINISHED makes uploadFace and onStart return early if they run after this point.
        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        // 关闭头像检测
        frameDetector.stop(true);
        // stop(true) ends detection and clearing the callback keeps the detector from calling tip,
        // border or face-rect methods on this stopped fragment.
        frameDetector.setFaceLiveCallback(null);
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (findFaceTimer != null) {
            findFaceTimer.cancel();
            findFaceTimer = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        releaseSoundPool();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        WLogger.i(logTag, "onDestroy");
        // hideMask and stopPreviewThread only post work to the UI thread; the preview thread quits
        // there and frameHandler becomes null.
        hideMask();
        stopPreviewThread();
        releaseSoundPool();
        if (cameraExecutor != null) {
            // shutdown lets already queued frame jobs run but accepts no new ones; the fields are
            // then set to null.
            cameraExecutor.shutdown();
            cameraExecutor = null;
        }
        if (frameExecutor != null) {
            frameExecutor.shutdown();
            frameExecutor = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        WLogger.i(logTag, "onConfigurationChanged");
        // Stopping and starting a usable camera makes it open its preview again under the new
        // configuration.
        if (weCamera.canUse()) {
            weCamera.stop();
            weCamera.start();
        }
    }

    @Override
    public void setFragmentView() {
        WLogger.d(logTag, "setFragmentView");
        // The layout must be set before setupBaseView and findView, and initViews binds views
        // before building the detector and camera whose callbacks use them.
        setContentView(R.layout.wbcf_fragment_face_live);
        setupBaseView();
        registerClick(R.id.wbcf_back_rl);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // The top-left back control goes through the same confirm dialog as the hardware back key,
        // with its own reason text.
        if (view.getId() == R.id.wbcf_back_rl) {
            showExitConfirm("左上角返回键：用户验证中取消");
        }
    }

    /**
     * Called through the WbCloudFacePathListener registered in bindViews; pins the command tip
     * view to the top of the border rect and the light view to its bottom.
     */
    @Override
    public void onFinishPath() {
        WLogger.d(logTag, "onFinishPath");
        WLogger.d(logTag, "确定提示位置");
        RelativeLayout.LayoutParams commandParams = (RelativeLayout.LayoutParams) commandHeightView.getLayoutParams();
        int commandLeft = commandHeightView.getLeft();
        int commandTop = (int) borderView.getBorderRect().top;
        WLogger.d(logTag, "origin top=" + commandTop);
        // Only the top margin comes from the border rect; left, right and bottom margins are
        // filled from the view's current edges. A border top of 320.8 px gives a top margin of 320
        // because the cast truncates.
        commandParams.setMargins(commandLeft, commandTop, commandHeightView.getRight(), commandHeightView.getBottom());
        commandHeightView.setLayoutParams(commandParams);
        RelativeLayout.LayoutParams lightParams = (RelativeLayout.LayoutParams) lightHeightView.getLayoutParams();
        int lightLeft = lightHeightView.getLeft();
        int lightTop = (int) borderView.getBorderRect().bottom;
        WLogger.d(logTag, "light top=" + lightTop);
        lightParams.setMargins(lightLeft, lightTop, lightHeightView.getRight(), lightHeightView.getBottom());
        lightHeightView.setLayoutParams(lightParams);
    }

    /**
     * Finds the views, applies color mode, tip roles and the customer long tip, then readies the
     * media manager and takes the camera view from the preview layout.
     */
    private void bindViews() {
        WLogger.d(logTag, "initView");
        borderView = (HeadBorderView) findView(R.id.wbcf_live_preview_bottom);
        // Color mode "white" changes the border mask here and the back icon and tip colors below;
        // any other value keeps the dark defaults.
        if (verifySdk.getColorMode().equals("white")) {
            borderView.setMaskColor(getColorById(R.color.wbcf_white));
        }
        if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
            borderView.setShowInfo(true);
        }
        borderView.setInitBorderColor(getColorById(R.color.wbcf_initial_border));
        borderView.setWbCloudFacePathListener(this);
        previewMask = (PreviewMask) findView(R.id.wbcf_live_preview_mask);
        previewLayout = (PreviewFrameLayout) findView(R.id.wbcf_live_preview_layout);
        previewLayout.setAspectRatio(4.0 / 3.0);
        commandHeightView = (View) findView(R.id.wbcf_command_height);
        lightHeightView = (View) findView(R.id.wbcf_light_height);
        lightPyrText = (TextView) findView(R.id.wbcf_light_pyr_tv);
        lightPercentText = (TextView) findView(R.id.wbcf_light_percent_tv);
        longTipBg = (RelativeLayout) findView(R.id.wbcf_customer_long_tip_bg);
        longTipText = (TextView) findView(R.id.wbcf_customer_long_tip);
        String longTipStr = verifySdk.getCustomerLongTip();
        // A null or empty long tip hides both the background and the text.
        if (TextUtils.isEmpty(longTipStr)) {
            longTipBg.setVisibility(View.GONE);
            longTipText.setVisibility(View.GONE);
        } else {
            longTipBg.setVisibility(View.VISIBLE);
            longTipText.setVisibility(View.VISIBLE);
            longTipText.setText(longTipStr);
        }

        // uiType swaps which TextView is the main tip and which is the customer tip; the sizes and
        // colors set below follow the role, not the view id.
        if (verifySdk.getUiType() == 1) {
            customerTipText = (TextView) findView(R.id.wbcf_live_tip_tv);
            tipText = (TextView) findView(R.id.wbcf_customer_tip);
        } else if (verifySdk.getUiType() == 0) {
            tipText = (TextView) findView(R.id.wbcf_live_tip_tv);
            customerTipText = (TextView) findView(R.id.wbcf_customer_tip);
        }
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        customerTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backButton = (ImageView) findView(R.id.wbcf_live_back);
        if (verifySdk.getColorMode().equals("white")) {
            // mutate gives this drawable its own state, so the tint does not spread to other users
            // of the same resource.
            Drawable backDrawable = TintHelper.wrap(DrawableLoader.getDrawable(getActivity(), R.mipmap.wbcf_back)).mutate();
            TintHelper.setTint(backDrawable, R.color.wbcf_guide_black_bg);
            backButton.setImageDrawable(backDrawable);
            tipText.setTextColor(getColorById(R.color.wbcf_black_text));
            customerTipText.setTextColor(getColorById(R.color.wbcf_customer_tip_white));
        } else {
            tipText.setTextColor(getColorById(R.color.wbcf_white));
            customerTipText.setTextColor(getColorById(R.color.wbcf_customer_tip_text));
        }

        // Initialised before cameraOpened asks WeMediaManager for the H.264 path.
        WeMediaManager.getInstance().init(getActivity().getApplicationContext());
        cameraView = previewLayout.getCameraView();
        // Clears any code or message left from an earlier run before the camera reports again.
        resultInfo.reset();
    }

    /**
     * Builds the FrameDetector with a no-face listener that cancels the running liveness attempt
     * and sends the flow back to FINDFACE.
     */
    private void initFrameDetector() {
        WbCloudFaceNoFaceListener noFaceListener = new WbCloudFaceNoFaceListener() {
            @Override
            public void onDetectNoFaceInFaceLive() {
                // All resets below are posted to the UI thread because they change views and mask
                // state.
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WLogger.e(logTag, "FaceLiveFragment onDetectNoFaceInFaceLive mState=" + liveState);
                        // Once the mask is at STATE_END or STATE_DETECT_DELAY, a lost face no
                        // longer cancels the attempt.
                        if (liveState == IYTMaskStateListener.STATE_END
                                || liveState == IYTMaskStateListener.STATE_DETECT_DELAY) {
                            WLogger.d(logTag, "mState=" + liveState + ",no need reset");
                            return;
                        }
                        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_detect_intermediate", null, null);
                        previewMask.setVisibility(View.GONE);
                        // liveState goes to -1 first, and updateCameraForState and the preview
                        // thread get the same -1, so frame handling leaves the mask states.
                        liveState = -1;
                        updateCameraForState(liveState);
                        previewThread.setState(liveState);
                        previewMask.stopMask();
                        // A cancelled attempt drops its partial recording: stop(false), then the
                        // file at h264Path is deleted if it exists; a failed delete is only
                        // logged.
                        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
                            WeMediaManager.getInstance().stop(false);
                            // 删除之前录制的视频
                            String videoPath = getVideoPath();
                            if (videoPath != null) {
                                File oldVideo = new File(videoPath);
                                if (oldVideo.exists()) {
                                    WLogger.d(logTag, "old video exist!");
                                    if (!oldVideo.delete()) {
                                        WLogger.e(logTag, "old video  detele failed!");
                                    } else {
                                        WLogger.d(logTag, "old video detele!");
                                    }
                                }
                            }
                        }
                        YTUtils.setAppBrightness(getActivity(), 255);
                        // The step returns to FINDFACE so a face is searched for again.
                        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINDFACE);
                    }
                });
            }
        };
        // The detector reports no-face to the listener above, and gets this fragment as its
        // FaceLiveCallback for the tip, border and face-rect methods below.
        frameDetector = new FrameDetector(getActivity().getApplicationContext(), noFaceListener);
        frameDetector.setVerifyStatus(verifyStatus);
        frameDetector.setFaceLiveCallback(this);
        frameDetector.init();
    }

    /**
     * Builds the WeCamera with its preview, error and parameter callbacks, then registers a
     * CameraAdapter that reacts to open, preview start and close.
     */
    private void initCamera() {
        WLogger.d(logTag, "initCamera");

        WePreviewCallback previewCallback = new WePreviewCallback() {

            @Override
            public void arrive(final Frame frame) {
                // With face beauty on, the beauty view receives every raw frame before detection.
                if (FaceVerifyConfig.getInstance().isEnableFaceBeauty()) {
                    previewLayout.getBeautyView().updatePreviewFrame(frame.data(), frame.previewSize().width, frame.previewSize().height);
                }
                // handleFrame runs synchronously on the callback's thread; recording and liveness
                // are queued on their own single-thread executors so each gets frames in arrival
                // order.
                handleFrame(frame);

                cameraExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        WeMediaManager.getInstance().onPreviewFrame(frame.data(), frame.previewSize().width, frame.previewSize().height);
                    }
                });
                frameExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        sendFrameToHandler(frame);
                    }
                });
            }
        };
        WLogger.d(logTag, "初始化相机错误回调");
        CameraErrorCallback errorCallback = new CameraErrorCallback() {
            @Override
            public void onException(CameraException e) {
                // Camera error codes 1, 11 and 21 map to -1 and 3 maps to -2; reportResult turns
                // both into 41003. Any other code is only printed.
                switch (e.code()) {
                    case 1:
                        setErrorAndFail(-1, e.message());
                        break;
                    case 3:
                        setErrorAndFail(-2, e.message());
                        break;
                    case 11:
                    case 21:
                        setErrorAndFail(-1, e.message());
                        break;
                    default:
                        e.printStackTrace();
                }
            }
        };

        WLogger.d(logTag, "初始化相机配置");
        // Front camera, Camera1 provider, preview cropped to fill the view. For preview size, fps
        // and focus mode, firstAvailable is given this module's selector ahead of the default one.
        weCamera = new WeCameraBuilder(getActivity().getApplicationContext())
                .facing(CameraFacing.FRONT)
                .into(cameraView)
                .provider(CameraProviders.v1())
                .logger(weLogger)
                .errorCallback(errorCallback)
                .previewScale(ScaleType.CROP_CENTER)
                .previewSize(
                        FlashModeSelectors.firstAvailable(
                                new PreviewSizeSelector(),
                                new DefaultPreviewSizeSelector()))
                .fps(
                        FlashModeSelectors.firstAvailable(
                                new FpsRangeSelector(),
                                new DefaultFpsRangeSelector())
                )
                .focusMode(
                        FlashModeSelectors.firstAvailable(
                                new FocusModeSelector(getActivity()),
                                FocusModeSelectors.bestFocusMode4Video())
                )
                .previewFrameProcessor(previewCallback)
                .addConfig(new V1ParameterOperator() {
                    @Override
                    public void operate(Camera.Parameters p, CameraV1 camera) {
                        // NV21 is the layout the detector, recorder, YuvImage conversion and
                        // rotation helpers in this class take.
                        p.setPreviewFormat(ImageFormat.NV21);
                    }
                })
                .addConfig(new V1ParameterOperator() {
                    @Override
                    public void operate(Camera.Parameters p, CameraV1 camera) {
                        //优化对焦

                        int maxNumberFocusAreas = p.getMaxNumFocusAreas();
                        // getMaxNumFocusAreas returns 0 when the camera does not accept focus
                        // areas, so the area is set only above 0.
                        if (maxNumberFocusAreas > 0) {
                            WLogger.d(logTag, "camera support set FocusAreas");
                            List<Camera.Area> focusList = new ArrayList<>();
                            // One area built from the head border rect with weight 900, under the
                            // 1000 maximum a Camera.Area weight allows.
                            Camera.Area area = new Camera.Area(
                                    new Rect((int) borderView.getBorderRect().left, (int) borderView.getBorderRect().top, (int) borderView.getBorderRect().right, (int) borderView.getBorderRect().bottom),
                                    900);
                            focusList.add(area);
                            p.setFocusAreas(focusList);
                        }
                    }
                })
                .build();

        WLogger.d(logTag, "初始化并注册相机适配器");
        cameraAdapter = new CameraAdapter() {
            // Raw Camera1 handle saved in cameraOpened for TuringFaceDefender.start in
            // previewAfterStart.
            private Camera camera;

            @Override
            public void cameraClosed() {
                super.cameraClosed();
                WLogger.d(logTag, "camera closed!");
            }

            @Override
            public void cameraOpened(CameraDevice device, CameraV camera, CameraConfig config) {
                super.cameraOpened(device, camera, config);
                WLogger.d(logTag, "cameraOpened ,previewSize=" + config.previewSize().toString());

                // The negotiated size is stored before anything that reads it: the detector width,
                // updatePreviewSize and later frames.
                previewWidth = config.previewSize().getWidth();
                previewHeight = config.previewSize().getHeight();
                frameDetector.setPreviewWidth(previewWidth);
                CameraV1 cameraV1 = (CameraV1) camera;
                this.camera = cameraV1.camera();
                cameraId = cameraV1.cameraId();
                // Metering support is checked once per open, from the opened camera's own
                // parameters.
                checkMeteringSupport(cameraV1.camera().getParameters());
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                cameraFacing = cameraInfo.facing;
                cameraOrientation = cameraInfo.orientation;
                WLogger.d(logTag, "cameraInfo.orientation =" + cameraInfo.orientation);
                // Applies the device-specific display orientation before facing and orientation
                // are copied into FaceVerifyConfig.
                setCameraOrientation2(cameraV1.camera(), cameraOrientation);
                FaceVerifyConfig.getInstance().setCameraFacing(1);
                FaceVerifyConfig.getInstance().setCurCameraFacing(cameraFacing);
                FaceVerifyConfig.getInstance().setCameraOrientation(cameraOrientation);
                int tag = FaceVerifyConfig.getInstance().getTag();
                WLogger.d(logTag, "cameraOpened ,tag=" + tag);
                previewThread.setTag(tag);
                int rotateAngle;
                // Tag 7 gives a rotate value of 90 and every other tag 270; the value goes to
                // Param.setRolateInfo as a string.
                if (tag == 7) {
                    WLogger.d(logTag, "ROTATE 90");
                    rotateAngle = 90;
                } else {
                    WLogger.d(logTag, "ROTATE 270");
                    rotateAngle = 270;
                }
                Param.setRolateInfo(String.valueOf(rotateAngle));
                updatePreviewSize();
                if (FaceVerifyConfig.getInstance().useMediaCodec()) {
                    // h264Path is taken only when MediaCodec recording is on; otherwise it stays
                    // null and getVideoPath returns null.
                    h264Path = WeMediaManager.getInstance().getH264Path();
                }
            }

            @Override
            public void previewAfterStart(CameraDevice cameraDevice) {
                super.previewAfterStart(cameraDevice);
                WLogger.d(logTag, "cam already start preview");
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipText.setVisibility(View.VISIBLE);
                        customerTipText.setVisibility(View.VISIBLE);
                    }
                });

                resultInfo.setCode(0);
                resultInfo.setMessage("success");
                reportResult(resultInfo);
                WLogger.d(logTag, "start TuringFaceDefender");
                // Start time for the cost reported with the success event.
                final long startTurnStart = System.currentTimeMillis();
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "turing_sdk_start", null, null);
                TuringFaceDefender.start(camera, new TuringCallback() {
                    @Override
                    public void onPreviewAvailable() {

                    }

                    @Override
                    public void onException(Throwable throwable) {
                        throwable.printStackTrace();
                        WLogger.e(logTag, throwable.getMessage());
                        if (getActivity() != null) {
                            WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "turing_sdk_exception", throwable.getMessage(), null);
                        }
                        if (!turingDone) {
                            turingDone = true;
                            sendTuringPackage(null);
                        }
                    }

                    @Override
                    public void onFinish(long modules, byte[] encData) {
                        if (modules != 0) {
                            // Both parts come from integer division and remainder: modules -300042
                            // gives stage 3 and errCode -42, since Java truncates toward zero and
                            // the remainder keeps the sign of the dividend.
                            int stage = (int) (modules / -100000);
                            int errCode = (int) (modules % 100000);
                            WLogger.e(logTag, "retCode=" + modules + ",Stage=" + stage + ",errCode=" + errCode);
                            WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "turing_sdk_failed", "retCode=" + modules + ",Stage=" + stage + ",errCode=" + errCode, null);
                            if (!turingDone) {
                                turingDone = true;
                                sendTuringPackage(null);
                            }
                        } else {
                            long cost = System.currentTimeMillis() - startTurnStart;
                            WLogger.d(logTag, "get turingResult:" + cost);
                            WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "turing_sdk_success", String.valueOf(cost), null);
                            // The encrypted data is Base64-encoded without line breaks before
                            // sending.
                            String turingData = Base64.encodeToString(encData, Base64.NO_WRAP);
                            if (!turingDone) {
                                turingDone = true;
                                sendTuringPackage(turingData);
                            }
                        }
                    }

                    @Override
                    public void onPreviewDestroyed() {

                    }
                });

                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String turingTime = verifySdk.getTuringTime();
                        // The Turing timeout comes from verifySdk as a millisecond string and
                        // Long.parseLong throws on anything non-numeric; "1000" gives a 1000 ms
                        // countdown that ticks every 500 ms.
                        long time = Long.parseLong(turingTime);
                        WLogger.d(logTag, "start count down get turingSdk Result time:" + time);
                        new CountDownHelper(time, time / 2) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                WLogger.d(logTag, "count down get turingSdk Result onTick.");
                            }

                            @Override
                            public void onFinish() {
                                WLogger.d(logTag, "count down get turingSdk Result onFinish.");
                                // When the countdown ends, the package is sent with null data only
                                // if neither Turing callback has fired yet.
                                if (!turingDone) {
                                    WLogger.w(logTag, "get turingSdk Result > 1s, time out!");
                                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "turing_sdk_out_of_time", null, null);
                                    turingDone = true;
                                    sendTuringPackage(null);
                                }
                            }
                        }.start();
                    }
                });
            }
        };
        WLogger.d(logTag, " mWeCamera.registerCameraListener");
        // onStop unregisters this same adapter.
        weCamera.registerCameraListener(cameraAdapter);
    }

    /**
     * Any metering area count above 0 enables setMeteringAreas for this camera.
     */
    private void checkMeteringSupport(Camera.Parameters parameters) {
        int max = parameters.getMaxNumMeteringAreas();
        WLogger.d(logTag, "onResume,getMaxNumMeteringAreas=" + max);
        meteringSupported = max > 0;
    }

    private void setCameraOrientation2(Camera camera, int cameraOrientation) {
        // Only for one device model string is the display orientation set by hand; every other
        // model keeps the camera's default and this method does nothing.
        if (Build.MODEL.equals("M5")) {
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int displayRotation = windowManager.getDefaultDisplay().getRotation();
            int rotateDegree;
            switch (displayRotation) {
                case Surface.ROTATION_90:
                    rotateDegree = 90;
                    break;
                case Surface.ROTATION_180:
                    rotateDegree = 180;
                    break;
                case Surface.ROTATION_270:
                    rotateDegree = 270;
                    break;
                default:
                    rotateDegree = 0;
            }
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            // Example: camera orientation 270 with ROTATION_0 gives 270, so the display
            // orientation is (360 - 270) % 360 = 90; with ROTATION_90 it is (270 + 90) % 360 = 0,
            // giving 0.
            int displayRotation2 = (cameraOrientation + rotateDegree) % 360;
            int displayOrientation = (360 - displayRotation2) % 360;
            camera.setDisplayOrientation(displayOrientation);
        }
    }


    private int previewHeight() {
        return previewHeight;
    }

    private int previewWidth() {
        return previewWidth;
    }

    /**
     * h264Path, null unless MediaCodec recording was on when the camera opened.
     */
    private String getVideoPath() {
        return h264Path;
    }

    /**
     * True between startBestPic in onLivePrepare and the finishBestPic that ends it, either from
     * the countdown or early in onFindFace.
     */
    private boolean isCountingDown = false;

    /**
     * Views first, then the detector, then the camera, because initCamera's callbacks use
     * borderView, previewLayout and frameDetector.
     */
    private void initViews() {
        bindViews();
        initFrameDetector();
        initCamera();
    }

    /**
     * Besides setting the text on the UI thread, counts each tip under its resolved string: a tip
     * shown three times is stored as 3.
     */
    @Override
    public void setTipText(final int messageId) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipText.setText(messageId);
                // 统计每条提示出现的次数
                String tipKey = getResources().getString(messageId);
                // Values are stored as Integer objects in the Properties map; the cast reads the
                // previous count back.
                if (reportProps.containsKey(tipKey)) {
                    int times = (Integer) reportProps.get(tipKey);
                    reportProps.put(tipKey, times + 1);
                } else {
                    reportProps.put(tipKey, 1);
                }
            }

        });
    }

    /**
     * The color change is posted with ThreadOperate.runOnUiThread rather than done in place, as is
     * the border color below.
     */
    @Override
    public void setTipTextColor(final int color) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipText.setTextColor(color);
            }
        });
    }

    @Override
    public void setBorderColor(final int color) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                borderView.setBorderColor(color);
            }
        });
    }

    @Override
    public RectF getBorderRect() {
        RectF res = borderView.getBorderRect();
        return res;
    }

    /**
     * Maps a face rect into view coordinates through previewLayout.mapToView; drawFaceRect then
     * hands a rect to the border view.
     */
    @Override
    public RectF transformFaceRect(Rect faceRect) {
        RectF res = previewLayout.mapToView(faceRect);

        return res;
    }

    @Override
    public void drawFaceRect(RectF rect) {
        borderView.setFaceRect(rect);
    }

    @Override
    public void setLightPyrText(final String text) {
        lightPyrText.setText(text);
    }

    @Override
    public void setLightPercentText(final String text) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lightPercentText.setText(text);
            }
        });
    }

    /**
     * Resets tip text, color and customer tip, plays the keep-face-in voice and, on a retry,
     * clears the mask state and restarts the face SDK.
     */
    @Override
    public boolean onPreview() {

        WLogger.i(logTag, "preview");
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        tipText.setText(R.string.wbcf_light_keep_face_in);
        if (verifySdk.getColorMode().equals("white")) {
            tipText.setTextColor(getColorById(R.color.wbcf_black_text));
        } else {
            tipText.setTextColor(getColorById(R.color.wbcf_white));
        }
        customerTipText.setText(verifySdk.getCustomerTipsLive());
        playVoice(R.raw.wbcf_keep_face_in);
        // A retry hides the mask, sets liveState back to -1, restores brightness and calls
        // initFaceSdk, which creates a new preview thread only if frameHandler was cleared.
        if (isTryAgain) {
            previewMask.setVisibility(View.GONE);
            liveState = -1;
            YTUtils.setAppBrightness(getActivity(), 255);
            initFaceSdk();
        }
        // stop(false) ends any running recording; onUpload and the record countdown use stop(true)
        // instead.
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().stop(false);
        }
        return true;
    }

    /**
     * Cancels best-picture collection and deletes the previously saved best picture, so a fresh
     * one is gathered for the new face.
     */
    @Override
    public boolean onFindFace() {

        WLogger.i(logTag, "findFace");
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_predetect_enter", null, null);
        if (findFaceTimer != null) {
            findFaceTimer.cancel();
            findFaceTimer = null;
        }
        // A collection still running from onLivePrepare is ended with false.
        if (isCountingDown) {
            WLogger.d(logTag, "已经开始拿最佳照片了，赶紧结束");
            frameDetector.finishBestPic(false);
            isCountingDown = false;

        }
        WLogger.i(logTag, "old best pic path：" + verifySdk.getPicPath());
        // The old file is deleted only when the path is non-empty and exists; the stored path is
        // cleared either way.
        if (verifySdk.getPicPath() != null) {
            String oldBestPath = verifySdk.getPicPath();
            if (!TextUtils.isEmpty(oldBestPath)) {
                File oldBest = new File(oldBestPath);
                if (oldBest.exists()) {
                    if (!oldBest.delete()) {
                        WLogger.e("livili", "oldBest file detele failed!");
                    } else {
                        WLogger.d("livili", "oldBest file detele!");
                    }
                }
            }
            verifySdk.setPicPath(null);
        }

        return false;
    }

    /**
     * Starts best-picture collection and, after a 500 ms countdown, ends it with true, shows the
     * in-verify tip and advances to FACELIVE.
     */
    @Override
    public boolean onLivePrepare() {

        WLogger.i(logTag, "livePrepare");
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_face_prepare", null, null);
        setTipText(R.string.wbcf_light_keep_face_in);
        // 显示提示，等待预检测通过
        frameDetector.startBestPic();
        isCountingDown = true;
        // Held in findFaceTimer so onFindFace, onStop and onFinished can cancel it before it moves
        // the step on.
        findFaceTimer = new CountDownHelper(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                frameDetector.finishBestPic(true);
                isCountingDown = false;
                tipText.setText(R.string.wbcf_in_verify);
                WLogger.d(logTag, "countDown FINISH, goning to facelive");
                verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FACELIVE);
            }
        }.start();


        return false;
    }

    @Override
    public boolean onFaceLive() {
        WLogger.i(logTag, "facelive");
        // A verification that already finished returns false at once and starts neither recording
        // nor the mask.
        if (verifySdk.isFinishedVerify()) {
            return false;
        }

        // The tip counts collected by setTipText are reported with the detect-enter event.
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_detect_enter", null, reportProps);
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 变蓝
                tipText.setTextColor(getColorById(R.color.wbcf_white));
                customerTipText.setTextColor(getColorById(R.color.wbcf_white));
                borderView.setBorderColor(getColorById(R.color.wbcf_sdk_base_blue));
            }
        });
        // Recording starts before the liveness mask.
        startRecording();
        startFaceLive();


        return true;
    }

    @Override
    public boolean onLiveCheck() {


        return false;
    }

    @Override
    public boolean onPreUpload() {


        return false;
    }

    @Override
    public boolean onUpload() {

        // Voice playback stops before upload; stop(true) ends recording and keeps the file for
        // checkRecordFile.
        releaseSoundPool();
        WLogger.i(logTag, "upload");
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().stop(true);
        }
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isAdded guards the view change, since the fragment may be detached by the time
                // the post runs.
                if (isAdded()) {
                    previewMask.setVisibility(View.GONE);
                }

            }
        });

        // checkRecordFile decides between uploading with video, without video, or failing with a
        // file-size error.
        checkRecordFile();
        return false;
    }

    /**
     * Timeout ends the flow with code 41007 and reports the tip counts; sign is passed as it
     * stands, null unless an upload reply set it.
     */
    @Override
    public boolean onOutOfTime() {

        WLogger.d(logTag, "outOfTime:" + reportProps.toString());
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_exit_timeout", null, reportProps);
        verifySdk.setIsFinishedVerify(true);
        if (verifySdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
            wbFaceVerifyResult.setIsSuccess(false);
            wbFaceVerifyResult.setOrderNo(verifySdk.getOrderNo());
            wbFaceVerifyResult.setSign(sign);
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41007");
            error.setDesc("人脸在框检测超时");
            error.setReason("预检测人脸超时");
            wbFaceVerifyResult.setError(error);
            Properties props = new Properties();
            props.setProperty("errorDesc", error.toString());
            WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_returnresult", "41007", props);
            verifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }


        return false;
    }

    /**
     * The risk-control limit ends the flow with 41010 and a null sign, then finishes the activity.
     */
    @Override
    public boolean onRiskControlLimit() {

        verifySdk.setIsFinishedVerify(true);
        if (verifySdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
            wbFaceVerifyResult.setIsSuccess(false);
            wbFaceVerifyResult.setOrderNo(verifySdk.getOrderNo());
            wbFaceVerifyResult.setSign(null);
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41010");
            error.setDesc("风险控制超出次数");
            error.setReason("风险控制超出次数");
            wbFaceVerifyResult.setError(error);
            Properties props = new Properties();
            props.setProperty("errorDesc", error.toString());
            WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_returnresult", "41010", props);
            verifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }

        return false;
    }

    /**
     * Cancels both timers, stops the detector, releases the voice and destroys the media manager
     * when MediaCodec recording is on.
     */
    @Override
    public boolean onFinished() {

        WLogger.i(logTag, "finished!");
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (findFaceTimer != null) {
            findFaceTimer.cancel();
            findFaceTimer = null;
        }

        frameDetector.stop(true);

        releaseSoundPool();
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().destroy();
        }
        return false;
    }

    /**
     * 语音加载完成后播放
     */
    static final class PlayVoiceListener implements SoundPool.OnLoadCompleteListener {
        private int soundId;

        public PlayVoiceListener(int soundId) {
            this.soundId = soundId;
        }

        /**
         * Plays the stored soundId at volume 1 on both channels, priority 1, loop 0 (no repeat)
         * and normal rate 1.
         */
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            WLogger.d(logTag, "PlayVoice BEGIN");
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Pool and id of the last loaded sound; releaseSoundPool acts only when the pool exists and
     * soundId is above 0.
     */
    private SoundPool soundPool;
    private int soundId;


    /**
     * Loads the raw resource into a new SoundPool and plays it from PlayVoiceListener once loading
     * completes; nothing happens when voice is turned off in verifySdk.
     */
    public void playVoice(int resourceId) {
        if (verifySdk.isPlayVoice()) {
            WLogger.d(logTag, "PlayVoice IN");
            // maxStreams 1, the system stream type and quality 1; each call creates a new pool.
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
            if (getActivity() != null && soundPool != null) {
                soundId = soundPool.load(getActivity().getApplicationContext(), resourceId, 1);
                soundPool.setOnLoadCompleteListener(new PlayVoiceListener(soundId));
            }

        } else {
            WLogger.d(logTag, "DONT PlayVoice");
        }
    }


    /**
     * Result passed from camera events to reportResult: 0 for a started preview, -1 and -2 for
     * camera failures, -10 for a recording file-size or path error; message carries the detail.
     */
    public class ResultInfo {
        private int code = 0;
        private String message = null;

        public void reset() {
            code = 0;
            message = null;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String msg) {
            this.message = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }


    /**
     * Routes every YTFaceLiveLogger level to the matching WLogger level.
     */
    static class FaceLiveLogger implements YTFaceLiveLogger.IFaceLiveLogger {

        @Override
        public void d(String tag, String msg) {
            WLogger.d(tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            WLogger.v(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            WLogger.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            WLogger.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            WLogger.w(tag, msg);
        }
    }


    /**
     * Static, so it keeps no reference to the fragment and works only with the SDK handle,
     * activity and status given to it.
     */
    static class HomePressListener implements HomeKeyMonitor.HomeKeyListener {
        private WbCloudFaceVerifySdk verifySdk;
        private Activity activity;
        private FaceVerifyStatus verifyStatus;

        public HomePressListener(WbCloudFaceVerifySdk verifySdk, Activity activity, FaceVerifyStatus verifyStatus) {
            this.verifySdk = verifySdk;
            this.activity = activity;
            this.verifyStatus = verifyStatus;
        }


        @Override
        public void onHomePressed() {
            WLogger.e(logTag, "onHomePressed");
            // The exit event name depends on whether the flow was at UPLOAD when home was pressed.
            if (verifyStatus.getCurrentStep() == FaceVerifyStatus.Step.UPLOAD) {
                WBSimpleAnalyticsService.trackCustomKVEvent(activity.getApplicationContext(), "uploadpage_exit_self", "点击home键返回", null);
            } else {
                WBSimpleAnalyticsService.trackCustomKVEvent(activity.getApplicationContext(), "facepage_exit_self", "点击home键返回", null);
            }
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(verifySdk.getOrderNo());
                wbFaceVerifyResult.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41000");
                error.setDesc("用户取消");
                error.setReason("手机home键：用户验证中取消");
                wbFaceVerifyResult.setError(error);
                Properties props = new Properties();
                props.setProperty("errorDesc", error.toString());
                WBSimpleAnalyticsService.trackCustomKVEvent(activity, "facepage_returnresult", "41000", props);
                verifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
            activity.finish();
        }

        @Override
        public void onHomeLongPressed() {
            WLogger.e(logTag, "onHomeLongPressed");
        }
    }


    private int cameraOrientation;
    /**
     * Filled in cameraOpened from Camera.getCameraInfo; computeDisplayRotation and isFrontCamera
     * read them.
     */
    private int cameraFacing;

    private Sensor lightSensor;
    private SensorManager sensorManager;
    /**
     * Mask state as last applied to the camera in updateCameraForState; handleFrame reads it on
     * the frame thread.
     */
    private int liveState2;
    /**
     * Set by the first report with a code other than -1, -2 or -10, which is the code 0 from
     * previewAfterStart; reportResult uses it to tell an open failure from a restart failure.
     */
    private boolean cameraRunning = false;
    /**
     * Latest metering areas, kept in a field for the parameter operator in setMeteringAreas to
     * read.
     */
    private List<Camera.Area> meteringAreas;

    /**
     * "1" until a local failure sets "0"; copied into the result bundle as isRetry.
     */
    String isRetry = "1";
    private boolean isTryAgain;


    /**
     * Stores the code and message in the shared resultInfo and reports it.
     */
    private void setErrorAndFail(int state, String msg) {
        resultInfo.setCode(state);
        resultInfo.setMessage(msg);
        WLogger.e(logTag, msg);
        reportResult(resultInfo);
    }

    /**
     * Maps a ResultInfo to an error code, message and user text, then ends the flow through
     * notifyCameraFailure; any other code only marks the camera as running. Nothing happens once
     * the fragment is detached.
     */
    public void reportResult(ResultInfo result) {
        if (getActivity() == null) {
            return;
        }
        switch (result.getCode()) {
            // Code -10 is a recording file problem: 41006 with the size message appended and no
            // retry.
            case -10: {
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "camera_file_size_error", "视频大小不满足要求：" + result.getMessage(), null);
                errorCode = "41006";
                errorMsg = "FILE_SIZE_ERROR," + result.getMessage();
                errorDesc = "视频大小不满足要求";
                isRetry = "0";
                WLogger.e(logTag, errorDesc + ": " + result.getMessage());
                notifyCameraFailure("WBFaceErrorDomainNativeProcess");
                break;
            }

            case -2:
            case -1:
                // Before the first successful preview a -1 or -2 counts as an open or preview
                // failure; afterwards as a restart failure. Both give 41003 and the
                // camera-permission text.
                if (!cameraRunning) {
                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "camera_init_failed", result.getMessage(), null);
                    errorCode = "41003";
                    errorMsg = "open/preview failed," + result.getMessage();
                    errorDesc = getStringById(R.string.wbcf_open_camera_permission);
                    isRetry = "0";
                    WLogger.e(logTag, errorDesc + ": " + result.getMessage());
                } else {
                    WLogger.w(logTag, "restart camera error");
                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "camera_restart_error", result.getMessage(), null);
                    errorCode = "41003";
                    errorMsg = "restart camera error," + result.getMessage();
                    errorDesc = getStringById(R.string.wbcf_open_camera_permission);
                    isRetry = "0";
                    WLogger.e(logTag, errorDesc + ": " + result.getMessage());
                }
                notifyCameraFailure("WBFaceErrorDomainNativeProcess");
                break;
            // Any other code, such as the 0 from previewAfterStart, marks the camera as running.
            default:
                cameraRunning = true;
                break;
        }
    }

    /**
     * Stores the areas and, on cameras with metering support, pushes them through a WeCamera
     * parameter update; exceptions from the update are printed, not raised.
     */
    public void setMeteringAreas(List<Camera.Area> areas) {
        WLogger.e(logTag, "WeCamera setMeteringAreas threadName=" + Thread.currentThread().getName());
        this.meteringAreas = areas;
        if (meteringSupported) {
            try {
                weCamera.updateConfig(new UpdateRequest.Builder().addConfig(new V1ParameterOperator() {
                    @Override
                    public void operate(Camera.Parameters p, CameraV1 camera) {
                        p.setMeteringAreas(meteringAreas);
                    }
                }).create());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the preview size to the layout on the UI thread and, when face beauty is on, sets
     * its rotation and starts it.
     */
    public void updatePreviewSize() {
        WLogger.e(logTag, "FaceLiveFragmentNew  setPreviewSize" + Thread.currentThread().getName());
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.setPreviewSize(previewWidth, previewHeight);
                if (FaceVerifyConfig.getInstance().isEnableFaceBeauty()) {
                    previewLayout.setBeautyRotation(computeDisplayRotation(), isFrontCamera());
                    previewLayout.startBeauty();
                }
            }
        });
    }

    /**
     * Ensures the blurred last frame is produced once.
     */
    private boolean hasBlurred = false;

    /**
     * Shows a blurred last frame when the mask enters DETECT_DELAY and passes frames to the
     * detector for the steps that need it, throttling detection during the reflection phase.
     */
    private void handleFrame(final Frame frame) {
        // Blurring needs API 17 (JELLY_BEAN_MR1); below that it is skipped but still marked done,
        // so it is not tried on every frame.
        if (liveState2 == IYTMaskStateListener.STATE_DETECT_DELAY && !hasBlurred) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                showLastPic(frame.data());
            } else {
                WLogger.e(logTag, "android version is below 17! CANT BLUR!");
            }

            hasBlurred = true;
        }
        if (verifyStatus.getCurrentStep() != null) {
            boolean doDetectInReflect = false;
            // The throttle applies only in FACELIVE at STATE_START with reflection detection on.
            if (FaceVerifyConfig.getInstance().needDetectFaceInReflect() &&
                    verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FACELIVE) && liveState2 == IYTMaskStateListener.STATE_START) {
                long time = System.currentTimeMillis();
                if (lastDetectTime == 0) {
                    lastDetectTime = time;
                } else if (time - lastDetectTime >= 100) {
                    doDetectInReflect = true;
                    lastDetectTime = time;
                }

                // A frame is detected when at least 100 ms passed since the last detection or the
                // counter hits a multiple of 3. At 40 ms spacing frames 3 and 6 of a run are
                // detected; at 150 ms spacing every frame after the first passes the time test.
                frameCounter++;
                if (frameCounter % 3 == 0) {
                    doDetectInReflect = true;
                    lastDetectTime = time;
                }
            }
            // PREVIEW, FINDFACE and LIVEPREPARE detect every frame, FACELIVE only throttled frames
            // at STATE_START, and any other step none.
            if ((verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.PREVIEW) ||
                    verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINDFACE) ||
                    (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FACELIVE) &&
                            doDetectInReflect && liveState2 == IYTMaskStateListener.STATE_START))
                    || verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.LIVEPREPARE)) {
                frameDetector.detect(frame.data(), previewWidth(), previewHeight());
            }
        } else {
            WLogger.e(logTag, "faceVerifyStatus.getmCurrentStep()=null");
        }
    }

    /**
     * 计算预览画面的旋转角度
     */
    private int computeDisplayRotation() {
        // Combines display rotation with camera orientation for the beauty view. Front camera at
        // orientation 270 with ROTATION_90 gives (270 + 90) % 360 = 0; a back camera at
        // orientation 90 with ROTATION_0 gives 90.
        Activity activity = getActivity();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int rotation2;
        Log.d(logTag, "degrees: " + degrees + ", orientation: " + cameraOrientation + ", mCameraFacing: " + cameraFacing);
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation2 = (cameraOrientation + degrees) % 360;
        } else { // back-facing
            rotation2 = (cameraOrientation - degrees) % 360;
        }
        return rotation2;
    }

    private boolean isFrontCamera() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Converts an NV21 buffer to a Bitmap by compressing it to JPEG at quality 90 and decoding the
     * bytes.
     */
    private Bitmap convertToBitmap(byte[] frame) {
        Bitmap out = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();
        // Width and height are swapped: a 640x480 preview is treated as a 480-wide, 640-tall
        // image.
        Rect rect = new Rect(0, 0, previewHeight(), previewWidth());
        YuvImage yuvImage = new YuvImage(frame, ImageFormat.NV21, previewHeight(), previewWidth(), null);
        yuvImage.compressToJpeg(rect, 90, baos);

        out = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
        try {
            baos.reset();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    // 按相机方向转正最后一帧，模糊后显示
    private void showLastPic(byte[] data) {
        WLogger.d(logTag, "showLastPic");
        // Tags 1, 5, 6 and 7 get no rotation, a 90-degree rotation with mirror, a 90-degree
        // rotation, and a 270-degree rotation with mirror, as the log labels say; any other tag
        // shows nothing.
        int tag = FaceVerifyConfig.getInstance().getTag();
        if (tag == 1) {
            WLogger.d(logTag, "showLastPic ROTATE_CLOCKWISE_0");
            Bitmap bitmap = convertToBitmap(data);
            if (bitmap == null) {
                WLogger.e(logTag, "onPreviewFrame bitmap is null");
                return;
            }
            Bitmap blurBitmap = ImageBlur.blur(getActivity().getApplicationContext(), bitmap);
            if (blurBitmap != null) {
                showBlurImage(blurBitmap);
            } else {
                WLogger.e(logTag, "showLastPic blur is null");
            }
        } else if (tag == 5) {
            WLogger.d(logTag, "showLastPic ROTATE_CLOCKWISE_90_MIRROR");
            // Rotation happens on the raw NV21 data before conversion, using the unswapped preview
            // size.
            Bitmap bitmap = convertToBitmap(Util.rotateNV21Degree90(data, previewWidth, previewHeight));
            if (bitmap == null) {
                WLogger.e(logTag, "onPreviewFrame bitmap is null");
                return;
            }
            Matrix matrix = new Matrix();
            // Scaling x by -1 flips the image horizontally, so the blurred frame matches the
            // mirrored preview.
            matrix.postScale(-1.0F, 1.0F);
            Bitmap mirrorBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Bitmap blurBitmap = ImageBlur.blur(getActivity().getApplicationContext(), mirrorBitmap);
            if (blurBitmap != null) {
                showBlurImage(blurBitmap);
            } else {
                WLogger.e(logTag, "showLastPic blur is null");
            }
        } else if (tag == 6) {
            WLogger.d(logTag, "showLastPic ROTATE_CLOCKWISE_90");
            Bitmap bitmap = convertToBitmap(Util.rotateNV21Degree90(data, previewWidth, previewHeight));
            if (bitmap == null) {
                WLogger.e(logTag, "onPreviewFrame bitmap is null");
                return;
            }
            Bitmap blurBitmap = ImageBlur.blur(getActivity().getApplicationContext(), bitmap);
            if (blurBitmap == null) {
                WLogger.e(logTag, "showLastPic blur is null");
            } else {
                showBlurImage(blurBitmap);
            }
        } else if (tag == 7) {
            WLogger.d(logTag, "showLastPic ROTATE_CLOCKWISE_270_MIRROR");
            Bitmap bitmap = convertToBitmap(NV21Utils.rotateNV21Degree270(data, previewWidth, previewHeight));
            if (bitmap == null) {
                WLogger.e(logTag, "onPreviewFrame bitmap is null");
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(-1.0F, 1.0F);
            Bitmap mirrorBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Bitmap blurBitmap = ImageBlur.blur(getActivity().getApplicationContext(), mirrorBitmap);
            if (blurBitmap == null) {
                WLogger.e(logTag, "showLastPic blur is null");
            } else {
                showBlurImage(blurBitmap);
            }
        }
    }

    /**
     * The blurred image is set and shown on the UI thread since this may be called from the frame
     * path.
     */
    public void showBlurImage(final Bitmap blurredBitmap) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.setBlurImageView(blurredBitmap);
                previewLayout.showBlurView();
            }
        });

    }

    private String h264Path;

    /**
     * Creates a MediaCodec recorder for the current camera id and preview size and stops it with
     * stop(true) after a 1000 ms countdown, unless STATE_END or onStop cancel the timer first.
     */
    private void startRecording() {
        if (FaceVerifyConfig.getInstance().useMediaCodec() && getActivity() != null) {
            boolean ok = WeMediaManager.getInstance().createMediaCodec(getActivity().getApplicationContext(),
                    cameraId, previewWidth(), previewHeight());
            if (ok) {
                WeMediaManager.getInstance().start();

                recordTimer = new CountDownHelper(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        WLogger.i(logTag, "recording");
                    }

                    @Override
                    public void onFinish() {
                        WLogger.i(logTag, "record finish");
                        WeMediaManager.getInstance().stop(true);
                    }
                }.start();
            } else {
                WLogger.e(logTag, "createMediaCodec failed, not record");
            }
        }
    }

    /**
     * Makes the root view focusable in touch mode and focused so it receives key events.
     */
    private void bindBackKey() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Reacts on ACTION_UP only, so one press opens the dialog once, and consumes the
                // event so the activity does not handle back itself.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    showExitConfirm("手机返回键：用户验证中取消");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the cancel confirm dialog; confirming ends the flow with code 41000 and the given
     * reason, cancelling just closes it. Nothing happens without an activity.
     */
    private void showExitConfirm(final String reason) {
        if (getActivity() != null) {

            // The dialog is built once and reused; the listener is replaced on every call so it
            // carries the latest reason.
            if (exitDialog == null) {
                exitDialog = new ExitDialog(getActivity()).setTitleText(getString(R.string.wbcf_cancle_title))
                        .setContentText(getString(R.string.wbcf_cancle_text))
                        .setConfirmText(getString(R.string.wbcf_sure))
                        .setCancelText(getString(R.string.wbcf_cancle));
                exitDialog.getWindow().setBackgroundDrawableResource(R.color.wbcf_translucent_background);
            }
            // Confirm ends the flow the same way as the home key but records the reason passed in,
            // and stops the mask if liveness is at STATE_START.
            exitDialog.setExitListener(new ExitDialog.ExitListener() {
                @Override
                public void onConfirm() {
                    if (verifyStatus.getCurrentStep() == FaceVerifyStatus.Step.UPLOAD) {
                        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "uploadpage_exit_self", reason, null);
                    } else {
                        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_exit_self", reason, null);
                    }
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                    verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
                    verifySdk.setIsFinishedVerify(true);
                    if (verifySdk.getWbFaceVerifyResultListener() != null) {
                        WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                        wbFaceVerifyResult.setIsSuccess(false);
                        wbFaceVerifyResult.setOrderNo(verifySdk.getOrderNo());
                        wbFaceVerifyResult.setSign(null);
                        WbFaceError error = new WbFaceError();
                        error.setDomain("WBFaceErrorDomainNativeProcess");
                        error.setCode("41000");
                        error.setDesc("用户取消");
                        error.setReason(reason);
                        wbFaceVerifyResult.setError(error);
                        Properties props = new Properties();
                        props.setProperty("errorDesc", error.toString());
                        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_returnresult", "41000", props);
                        verifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                    }
                    if (liveState == IYTMaskStateListener.STATE_START) {
                        previewMask.stopMask();
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onCancel() {
                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_exit_comfirm_cancel", null, null);
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                }
            });
            // Showing a dialog on a finishing activity is skipped.
            if (getActivity() != null && !getActivity().isFinishing()) {
                exitDialog.show();
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_exit_comfirm_show", null, null);
            }

        }
    }

    /**
     * Returns 0 when the fragment is not attached, so callers get a transparent color instead of a
     * resource lookup on a detached fragment.
     */
    private int getColorById(int color) {
        if (isAdded()) {

            return getResources().getColor(color);
        } else {
            WLogger.e(logTag, "the faceRecordFragment is not attached to Activity");
            return 0;
        }
    }

    /**
     * Returns an empty string when the fragment is not attached.
     */
    private String getStringById(int stringId) {
        if (isAdded()) {

            return getResources().getString(stringId);
        } else {
            WLogger.e(logTag, "the faceRecordFragment is not attached to Activity");
            return "";
        }
    }

    /**
     * 释放语音播报资源
     */
    private void releaseSoundPool() {
        // Synchronized on the fragment so concurrent callers do not release the same pool twice;
        // the pool is stopped, released and cleared.
        synchronized (this) {
            if (soundPool != null && soundId > 0) {
                soundPool.stop(soundId);
                soundPool.release();
                soundPool.setOnLoadCompleteListener(null);
                soundPool = null;
            }
        }
    }

    private double rotateAngle = 0;

    /**
     * Converts a detector rect into screen coordinates, then into metering coordinates relative to
     * the preview layout size, and applies it as one area of weight 1000.
     */
    private void setMeteringArea(Rect rect) {
        Rect screenRect = YTUtils.trans2ScreenRect(getActivity().getApplicationContext(), previewWidth(), previewHeight(), rect);
        WLogger.e(logTag, "setMeteringAreasIfNeeded*** new screenRect left=" + screenRect.left + ", top=" + screenRect.top + ",right=" + screenRect.right + ", bottom=" + screenRect.bottom);
        final Rect meteringAreaRect = YTUtils.translateToMeteringAreaCoordinate(previewLayout.getWidth(), previewLayout.getHeight(), screenRect);
        final List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(meteringAreaRect, 1000));
        WLogger.e(logTag, "setMeteringAreasIfNeeded meteringAreaRect left=" + meteringAreaRect.left + ", top=" + meteringAreaRect.top + ",right=" + meteringAreaRect.right + ", bottom=" + meteringAreaRect.bottom);

        // setMeteringAreas is called on the UI thread with the prepared list.
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WLogger.e(logTag, "onDrawRect setMeteringRect threadName=" + Thread.currentThread().getName());
                setMeteringAreas(areas);
            }
        });
    }

    /**
     * Sends the Turing data (null after an exception, failure or timeout) with the app id in the
     * query; the reply is only logged.
     */
    private void sendTuringPackage(String turingData) {
        WLogger.d(logTag, "sendTuringPackage");
        SendTuringPackage.requestExec(verifySdk.getWeOkHttp(), "/api/server/turingpackage?app_id=" + Param.getAppId(), turingData,
                new WeReq.Callback<SendTuringPackage.GetFaceCompareTypeResponse>() {
                    @Override
                    public void onStart(WeReq weReq) {

                    }

                    @Override
                    public void onFailed(WeReq weReq, WeReq.ErrType errType, int httpCode, String body, IOException e) {
                        WLogger.d(logTag, "sendTuringPackage onFailed:" + errType + ",code=" + httpCode + ",s=" + body);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(WeReq weReq, SendTuringPackage.GetFaceCompareTypeResponse response) {
                        WLogger.d(logTag, "sendTuringPackage onSuccess");
                    }
                });
    }

    /**
     * Uploads the best picture, the video path unless noVideo, the upload id and light values,
     * choosing the request by compare type; every outcome ends in toSuccessResultPage.
     */
    private void uploadFace(boolean noVideo) {
        // Once the flow is FINISHED, for example after onStop, no upload starts.
        if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d(logTag, "On finish Step,No more works!");
            return;
        }
        WLogger.d(logTag, "startFaceUplaod!");

        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "uploadpage_enter", null, null);
        String videoPath = verifySdk.getVideoPath();
        final String bestPicPath = verifySdk.getPicPath();
        WLogger.d("livili", "startFaceUplaod! upload pic path:" + bestPicPath);

        final String lightDiffScore = verifySdk.getLightDiffScore();
        // Missing or zero light values are replaced by "300" before upload.
        if (TextUtils.isEmpty(lightDiffLux) || lightDiffLux.equals("0")) {
            WLogger.w(logTag, "lightDiffLux is null/zero! set default value!");
            lightDiffLux = "300";
        }
        final String compareType = verifySdk.getCompareType();
        final boolean needSafe = verifySdk.isDesensitizationMode();
        // "sourceImage" sends a source photo and its type along; other types use requestExec with
        // a path chosen below.
        if (compareType.equals("sourceImage")) {
            String srcPhotoType = verifySdk.getSrcPhotoType();
            String srcPhoto = verifySdk.getSrcPhotoString();
            boolean hasUserInfo = verifySdk.isHasUserInfo();
            GetFaceCompareResultReflectMode.requestSrcExec(verifySdk.getWeOkHttp(), "api/lightdiff/facecompare", needSafe, srcPhotoType, srcPhoto,
                    noVideo, hasUserInfo,
                    bestPicPath, videoPath, uploadId, lightDiffLux, lightDiffScore, new WeReq.Callback<GetFaceCompareResultReflectMode.GetFaceCompareTypeResponse>() {

                        @Override
                        public void onStart(WeReq weReq) {

                        }

                        @Override
                        public void onFailed(WeReq weReq, WeReq.ErrType errType, int httpCode, String body, IOException e) {
                            WLogger.e(logTag, "requestSrcExec onFailed:" + errType + ",httpCode=" + httpCode);
                            // A failed request keeps the HTTP code as errorCode and passes a null
                            // picture path to toSuccessResultPage.
                            errorCode = String.valueOf(httpCode);
                            errorMsg = "requestSrcExec onFailed," + errType;
                            toSuccessResultPage(null);
                        }


                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(WeReq weReq, GetFaceCompareResultReflectMode.GetFaceCompareTypeResponse response) {
                            // A null response passes a null picture path and keeps the previous
                            // errorCode.
                            if (response == null) {
                                WLogger.e(logTag, "requestSrcExec response is null");
                                errorMsg = "request callback result is null";
                                toSuccessResultPage(null);
                                return;
                            }
                            errorCode = String.valueOf(response.errorCode);
                            errorMsg = response.errorMsg;
                            sign = response.sign;
                            liveRate = response.liveRate;
                            similarity = response.similarity;
                            WLogger.d(logTag, "requestSrcExec response:" + errorCode);
                            // The server's code, message, sign, live rate and similarity are
                            // stored before toSuccessResultPage reads them.
                            toSuccessResultPage(bestPicPath);
                        }
                    });
        } else {
            // Compare type "none" uses the live upload path; any other value uses the face compare
            // path.
            String targetPath = compareType.equals("none") ? "api/lightdifflive/upload" : "api/lightdiff/facecompare";
            GetFaceCompareResultReflectMode.requestExec(verifySdk.getWeOkHttp(), targetPath, compareType, needSafe,
                    noVideo, bestPicPath, videoPath, uploadId, lightDiffLux, lightDiffScore, new WeReq.Callback<GetFaceCompareResultReflectMode.GetFaceCompareTypeResponse>() {

                        @Override
                        public void onStart(WeReq weReq) {

                        }

                        @Override
                        public void onFailed(WeReq weReq, WeReq.ErrType errType, int httpCode, String body, IOException e) {
                            WLogger.e(logTag, "requestExec onFailed:" + errType + ",httpCode=" + httpCode);
                            errorCode = String.valueOf(httpCode);
                            errorMsg = "mResult onFailed," + errType;
                            toSuccessResultPage(null);
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(WeReq weReq, GetFaceCompareResultReflectMode.GetFaceCompareTypeResponse response) {
                            if (response == null) {
                                WLogger.e(logTag, "upload response is null");
                                errorMsg = "request callback result is null";
                                toSuccessResultPage(null);
                                return;
                            }
                            errorCode = String.valueOf(response.errorCode);
                            errorMsg = response.errorMsg;
                            sign = response.sign;
                            liveRate = response.liveRate;
                            similarity = response.similarity;
                            WLogger.d(logTag, "upload response:" + errorCode);
                            // 进入结果页面
                            toSuccessResultPage(bestPicPath);
                        }
                    });
        }
    }

    /**
     * Creates the handler thread and its Handler only while frameHandler is null;
     * stopPreviewThread clears it so a later call can start a new one.
     */
    private void startPreviewThread(YTPreviewHandlerThread.IUploadListener uploadListener, YTPreviewHandlerThread.ISetCameraParameterListener setCameraParameterListener) {
        if (frameHandler == null) {
            previewThread = new YTPreviewHandlerThread("previewThread", uploadListener, setCameraParameterListener);
            previewThread.start();
            frameHandler = new Handler(previewThread.getLooper(), previewThread);
        }
    }

    /**
     * Initialises the reflection module, shows the mask and starts it; the state listener drives
     * camera settings, the preview thread and the end of the liveness phase.
     */
    private void startFaceLive() {
        WLogger.e(logTag, "startFaceLive");
        YoutuFaceReflect.getInstance().FRInit(true);
        previewMask.setVisibility(View.VISIBLE);
        previewMask.getTickView().setColor(getColorById(R.color.wbcf_sdk_base_blue));
        previewMask.startMask(new IYTMaskStateListener() {
            @Override
            public void onStateChanged(int state) {
                // State changes after the activity is gone or finishing are ignored.
                if (getActivity() == null) {
                    WLogger.d(logTag, "mPreviewMask onStateChanged getActivity is null");
                    return;
                }
                if (getActivity().isFinishing()) {
                    WLogger.d(logTag, "mPreviewMask onStateChanged Activity is finishing!");
                    return;
                }
                WLogger.e(logTag, "onStateChanged state=" + state);
                // The camera is updated before liveState changes, and the preview thread gets the
                // state after both.
                updateCameraForState(state);
                liveState = state;

                // Without a preview thread the state still reaches the camera and liveState, but
                // nothing else happens.
                if (previewThread == null) {
                    return;
                }
                previewThread.setState(state);

                // STATE_END stops the recording and its timer, sends message 2 to the preview
                // thread, sets isDetectDone, switches the tips to the verify text and starts the
                // wave animation.
                if (state == IYTMaskStateListener.STATE_END) {
                    WLogger.d(logTag, "IYTMaskStateListener.STATE_END!");
                    previewMask.setVisibility(View.GONE);
                    // 边框黑色
                    borderView.setBorderColor(getColorById(R.color.wbcf_initial_border));
                    // 停止MediaCodec录制
                    if (FaceVerifyConfig.getInstance().useMediaCodec()) {
                        WeMediaManager.getInstance().stop(true);
                    }

                    if (recordTimer != null) {
                        recordTimer.cancel();
                        recordTimer = null;
                    }
                    if (frameHandler != null) {
                        // These steps run only while frameHandler exists; without it STATE_END
                        // only logs.
                        frameHandler.sendEmptyMessage(2);
                        isDetectDone = true;
                        tipText.setText(R.string.wbcf_verify);
                        customerTipText.setText(verifySdk.getCustomerTipsUpload());
                        // 边框黑色
                        borderView.setBorderColor(getColorById(R.color.wbcf_initial_border));
                        if (verifySdk.getColorMode().equals("white")) {
                            tipText.setTextColor(getColorById(R.color.wbcf_black_text));
                            customerTipText.setTextColor(getColorById(R.color.wbcf_black_text));
                        } else {
                            tipText.setTextColor(getColorById(R.color.wbcf_white));
                            customerTipText.setTextColor(getColorById(R.color.wbcf_white));
                        }
                        previewLayout.getDynamicWave().setVisibility(View.VISIBLE);
                        // The wave starts at the gap below the border and ends at the border
                        // height: layout bottom 1600 and border bottom 1100 give 500, border
                        // height 700 gives 700.
                        float top = previewLayout.getTop();
                        float commantBottom = borderView.getBorderRect().bottom;
                        float height = borderView.getBorderRect().height();
                        float init = previewLayout.getBottom() - commantBottom;
                        WLogger.d(logTag, "top=" + top + ";bottom=" + commantBottom + ";height=" + height + ";init=" + init + ";end =" + height);
                        previewLayout.getDynamicWave().setInitHeight(init);
                        previewLayout.getDynamicWave().setEndHeight(height);
                        previewLayout.getDynamicWave().startWave(1000, 0.60f);
                        // If the preview thread's upload already arrived, this end of detection
                        // moves the step to UPLOAD.
                        if (isUploadReady()) {
                            // 即已经活体检测完毕，又已经上传成功
                            WLogger.d(logTag, "face live end go to upload");
                            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.UPLOAD);
                        }
                        return;
                    } else {
                        WLogger.e(logTag, "mPrviewHandler = null!");
                    }

                }
            }
        }, new TickCallback() {
            @Override
            public void onTick(int state, int timeOrFrame, int times) {

                // Tick progress goes straight to the preview thread.
                previewThread.setIndex(state, timeOrFrame, times);

            }
        });
    }

    /**
     * Validates the best picture and, when video upload is on, the recording size, then uploads
     * with or without video or fails.
     */
    private void checkRecordFile() {
        WLogger.d(logTag, "checkRecordFile");
        String bestPicPath = verifySdk.getPicPath();
        if (bestPicPath != null) {
            File bestPic = new File(bestPicPath);
            WLogger.d(logTag, "BestPicSize=" + bestPic.length() / 1024);
            if (verifySdk.isUploadVideo()) {
                String videoPath = getVideoPath();
                if (videoPath != null) {
                    verifySdk.setVideoPath(videoPath);
                    File outFile = new File(videoPath);
                    WLogger.d(logTag, "VideoSize=" + outFile.length() / 1024);
                    // Example: 40,000 bytes is below 55,000 and 3,500,000 is above 3,000,000; with
                    // video checking on, either fails with -10 (41006), otherwise the upload goes
                    // ahead without video. 1,200,000 bytes uploads with video.
                    if (outFile.length() < 55000) {
                        WLogger.e(logTag, "REFLECTION MODE" + ":The Record File Size is too small! outFile length=" + outFile.length());
                        if (verifySdk.isCheckVideo()) {
                            setErrorAndFail(-10, "MID MODE:The Record File Size is too small! outFile length=" + outFile.length());
                        } else {
                            uploadFace(true);
                        }
                        return;
                    }
                    if (outFile.length() > 3000000) {
                        WLogger.e(logTag, "REFLECTION MODE" + ":The Record File Size is too big! outFile length=" + outFile.length());
                        if (verifySdk.isCheckVideo()) {
                            setErrorAndFail(-10, "MID MODE:The Record File Size is too big! outFile length=" + outFile.length());
                        } else {
                            uploadFace(true);
                        }
                        return;

                    }
                    // record file is ok!
                    uploadFace(false);
                } else {
                    WLogger.e(logTag, "mCamera.getMediaFile is null!");
                    // A null path fails only with video checking on; otherwise the upload goes
                    // without video.
                    if (verifySdk.isCheckVideo()) {

                        setErrorAndFail(-10, "The Record File Path is null!");
                    } else {
                        WLogger.e(logTag, "ignore mCamera.getMediaFile is null, upload a null file");

                        uploadFace(true);
                    }
                }
            } else {
                WLogger.d(logTag, "no need to upload video");
                uploadFace(true);
            }
        } else {
            // No best picture means failure 41005 with no retry, reported through
            // notifyCameraFailure.
            WLogger.e(logTag, "best image is null!");
            errorCode = "41005";
            errorMsg = "PIC_FILE_IO_FAILED,best image is null!";
            errorDesc = getStringById(R.string.wbcf_light_get_pic_failed);
            isRetry = "0";
            notifyCameraFailure("WBFaceErrorDomainNativeProcess");
        }
    }

    /**
     * Ends a completed upload: builds the Base64 picture and either opens the result fragment or
     * sends a result to the listener and finishes the activity. Nothing happens without an
     * activity or while it finishes.
     */
    void toSuccessResultPage(String userImageString) {

        if (getActivity() == null) {
            WLogger.d(logTag, "successToResultPage Activity is null");
            return;
        }
        if (getActivity().isFinishing()) {
            WLogger.d(logTag, "successToResultPage Activity is finishing!");
            return;
        }
        WLogger.d(logTag, "successToResultPage");
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_returnresult", "0", null);
        String mUserImageString = null;
        // Any exception while reading or encoding, including for a null path, leaves the image
        // string null.
        try {
            mUserImageString = Base64.encodeToString(NV21Utils.readBytes(userImageString), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(logTag, "返回base64 string exception：" + e.getMessage());
            mUserImageString = null;
        }
        // With the success page enabled, the result goes into resultBundle for the result
        // fragment; otherwise it goes straight to the listener.
        if (verifySdk.isShowSuccessPage()) {
            // 进入结果页
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", true);
            resultBundle.putBoolean("faceLocalError", false);
            resultBundle.putString("faceCode", errorCode);
            resultBundle.putString("faceMsg", errorMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("isRetry", isRetry);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("userImageString", mUserImageString);
            ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentId.FaceResultFragment, resultBundle);
        } else {
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(true);
                wbFaceVerifyResult.setOrderNo(verifySdk.getOrderNo());
                wbFaceVerifyResult.setSign(sign);
                wbFaceVerifyResult.setLiveRate(liveRate);
                wbFaceVerifyResult.setSimilarity(similarity);
                wbFaceVerifyResult.setUserImageString(mUserImageString);
                wbFaceVerifyResult.setError(null);
                verifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Sets FINISHED right away, then posts toFailResultPage to the UI thread.
     */
    private void notifyCameraFailure(final String errorDomain) {
        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        WLogger.d(logTag, "camera fail, need trans thread");
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toFailResultPage(errorDomain);
            }
        });
    }

    /**
     * Builds a WbFaceError from the stored fields and shows the result fragment or sends a failed
     * result to the listener and finishes.
     */
    void toFailResultPage(String errorDomain) {
        if (getActivity() == null) {
            WLogger.d(logTag, "failToResultPage Activity is null");
            return;
        }
        if (getActivity().isFinishing()) {
            WLogger.d(logTag, "failToResultPage Activity is finishing!");
            return;
        }
        WLogger.d(logTag, "failToResultPage goToResultPage");
        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        WbFaceError wbFaceError = new WbFaceError();
        wbFaceError.setDomain(errorDomain);
        wbFaceError.setCode(errorCode);
        // The native domain shows errorDesc; any other domain uses errorMsg as the description.
        if (errorDomain.equals("WBFaceErrorDomainNativeProcess")) {
            wbFaceError.setDesc(errorDesc);
        } else {
            wbFaceError.setDesc(errorMsg);
        }

        wbFaceError.setReason(errorMsg);
        Properties props = new Properties();
        props.setProperty("errorDesc", wbFaceError.toString());
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_returnresult", errorCode, props);
        // faceLocalError and faceShowMsg mark a native failure for the result fragment.
        if (verifySdk.isShowFailPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", false);
            if (errorDomain.equals("WBFaceErrorDomainNativeProcess")) {
                resultBundle.putBoolean("faceLocalError", true);
                resultBundle.putString("faceShowMsg", errorDesc);
            } else {
                resultBundle.putBoolean("faceLocalError", false);
            }
            resultBundle.putString("faceCode", errorCode);
            resultBundle.putString("faceMsg", errorMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("isRetry", isRetry);
            ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentId.FaceResultFragment, resultBundle);
        } else {
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(verifySdk.getOrderNo());
                wbFaceVerifyResult.setSign(sign);
                wbFaceVerifyResult.setLiveRate(liveRate);
                wbFaceVerifyResult.setSimilarity(similarity);
                wbFaceVerifyResult.setError(wbFaceError);
                verifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }


    }

    // 活体和录像
    private YTPreviewHandlerThread previewThread;

    // 活体检测完毕且活体数据已上传
    private boolean isUploadReady() {
        // True only when both flags are true: an upload with detection still running returns
        // false.
        return !(isUploadReady == false || isDetectDone == false);
    }

    /**
     * Queues one frame for the preview thread; nothing is sent once frameHandler is gone or
     * liveness reached STATE_END.
     */
    private void sendFrameToHandler(final Frame frame) {
        if (frameHandler == null || liveState == IYTMaskStateListener.STATE_END) {
            return;
        }
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putByteArray("frame_data", frame.data());
        bundle.putInt("width", frame.previewSize().width);
        bundle.putInt("height", frame.previewSize().height);
        // rotateAngle is sent along with each frame as "angle".
        bundle.putDouble("angle", rotateAngle);
        msg.setData(bundle);
        // Message code 1 carries a frame; STATE_END uses code 2.
        msg.what = 1;
        frameHandler.sendMessage(msg);
    }

    /**
     * Receives the preview thread's upload result or error and, once detection and upload are both
     * done, moves the step to UPLOAD; both paths then hide the mask and stop the thread.
     */
    private YTPreviewHandlerThread.IUploadListener uploadListener = new YTPreviewHandlerThread.IUploadListener() {
        @Override
        public void onUpload(String msg, DataPack data) {
            WLogger.d(logTag, "onUpload");
            uploadId = msg;
            isUploadReady = true;
            // With no best picture from the prepare phase, the reflection module's best image is
            // saved instead if it returns one.
            if (TextUtils.isEmpty(verifySdk.getPicPath())) {
                WLogger.w(logTag, "live prepare didnt get best photo! Now try live period.");
                Bitmap bitmap = null;
                try {
                    bitmap = YoutuFaceReflect.getInstance().FRGetBestImg();
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.e(logTag, "FRGetBestImg error:" + e.getMessage());
                }
                if (bitmap != null) {
                    WLogger.w(logTag, "live get best photo!");
                    frameDetector.saveBestImage(bitmap);
                }
            }
            // If detection already ended, this upload moves the step to UPLOAD; otherwise
            // STATE_END does it later.
            if (isUploadReady()) {
                // 即已经活体检测完毕，又已经上传成功
                WLogger.d(logTag, "onUpload end go to upload");
                verifyStatus.setCurrentStep(FaceVerifyStatus.Step.UPLOAD);
            }
            hideMask();
            stopPreviewThread();
        }

        // Maps the code to user text and a tag, tries to save a best image, then either fails
        // (41009) or carries on to upload.
        @Override
        public void onError(int code, String msg) {
            WLogger.e(logTag, "on Error:" + code);
            switch (code) {
                case -1450:
                    errorDesc = "光线太强，请到室内识别";
                    errorMsg = "AG_HIGH_LIGHT";
                    break;
                case -1498:
                    errorDesc = "疑似攻击行为";
                    errorMsg = "AG_HIGH_COLORTIME";
                    break;
                case -1497:
                    errorDesc = "疑似攻击行为";
                    errorMsg = "AG_INTENSITY_ERROR";
                    break;
                case -1496:
                    errorDesc = "网络开小差了，请重试";
                    errorMsg = "AG_GROUNDTRUTH_BUG";
                    break;
                case -1495:
                    errorDesc = "请勿移动人脸，保持正脸对框";
                    errorMsg = "AG_FACE_OUTOFSCREEN_C";
                    break;
                case -1494:
                    errorDesc = "相机参数设置失败";
                    errorMsg = "AG_DELAY_ERROR";
                    break;
                case -1493:
                case -1492:
                    errorDesc = "运行资源不足，请清理重试";
                    errorMsg = "AG_NO_FRAMES";
                    break;
                case -1491:
                    errorDesc = "未找到人脸";
                    errorMsg = "AG_NO_FACE";
                    break;
                case -1490:
                    errorDesc = "请勿移动人脸，保持正脸对框";
                    errorMsg = "AG_TIME_MISMATCH";
                    break;
                default:
                    break;
            }
            if (TextUtils.isEmpty(verifySdk.getPicPath())) {
                WLogger.w(logTag, "live prepare didnt get best photo! Now try live period.");
                Bitmap bitmap = null;
                try {
                    bitmap = YoutuFaceReflect.getInstance().FRGetBestImg();
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.e(logTag, "FRGetBestImg error:" + e.getMessage());
                }
                if (bitmap != null) {
                    WLogger.w(logTag, "live get best photo!");
                    frameDetector.saveBestImage(bitmap);
                }
            }
            // Codes -1490, -1492, -1497, -1498 and -1450 count as non-fatal and go on to upload;
            // any other code fails.
            if (code != -1490 && code != -1492 && code != -1497 && code != -1498 && code != -1450) {
                errorCode = "41009";
                // The code is appended to the tag: -1491 gives "AG_NO_FACE,-1491". An unlisted
                // code keeps whatever errorMsg already held.
                errorMsg = errorMsg + "," + String.valueOf(code);
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The wave stops over 50 before the fail page opens in its end callback.
                        previewLayout.getDynamicWave().stopWave(50, new DynamicWave.Callback() {
                            @Override
                            public void onEnd() {
                                // 进入错误结果页
                                toFailResultPage("WBFaceErrorDomainNativeProcess");
                            }
                        });
                    }
                });
            } else {
                // A non-fatal code is handled like an upload: msg becomes the upload id.
                isUploadReady = true;
                uploadId = msg;
                if (isUploadReady()) {
                    // 即已经活体检测完毕，又已经上传成功
                    WLogger.d(logTag, "onUpload end go to upload");
                    verifyStatus.setCurrentStep(FaceVerifyStatus.Step.UPLOAD);
                }
            }
            hideMask();
            stopPreviewThread();
        }
    };

    /**
     * Quits the preview thread on the UI thread and clears frameHandler, letting
     * startPreviewThread create a new one later.
     */
    private void stopPreviewThread() {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (previewThread != null) {
                    previewThread.quit();
                    frameHandler = null;
                }
            }
        });
    }

    private void hideMask() {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewMask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handler bound to the preview thread's looper; null when no thread is running.
     */
    private Handler frameHandler;

    /**
     * Records the state for handleFrame and adjusts the camera: lock white balance at START, drop
     * exposure compensation to its minimum at DETECT_DELAY, and restore both at END.
     */
    private void updateCameraForState(int state) {
        // liveState2 is written before the camera null check so frame handling sees the state even
        // without a camera.
        liveState2 = state;
        if (weCamera == null) {
            return;
        }
        if (state == IYTMaskStateListener.STATE_START) {
            WLogger.d(logTag, "IYTMaskStateListener.STATE_START，mWeCamera.updateConfig");
            // 设置为手动锁定WhiteBalance
            weCamera.updateConfig(new UpdateRequest.Builder().addConfig(new V1ParameterOperator() {
                @Override
                public void operate(Camera.Parameters p, CameraV1 camera) {
                    try {
                        // A device that rejects the white balance lock throws; the exception is
                        // caught and printed.
                        p.setAutoWhiteBalanceLock(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).create());
        } else if (state == IYTMaskStateListener.STATE_DETECT_DELAY) {
            WLogger.d(logTag, "IYTMaskStateListener.STATE_DETECT_DELAY，mWeCamera.updateConfig");
            // 曝光强制设置为低值

            weCamera.updateConfig(new UpdateRequest.Builder().addConfig(new V1ParameterOperator() {
                @Override
                public void operate(Camera.Parameters p, CameraV1 camera) {
                    int min, def;
                    try {
                        // The current compensation is backed up in the reflection module before
                        // being lowered; END restores this value, so DETECT_DELAY must come first.
                        def = p.getExposureCompensation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        def = 0;
                    }

                    YoutuFaceReflect.getInstance().FRSetISObackup(def);

                    min = p.getMinExposureCompensation();
                    // Minimum compensation, for example -12 on a camera whose range is -12..12.
                    p.setExposureCompensation(min);
                    WLogger.d(logTag, "CameraPreview,MinExposureCompensation=" + min);
                }
            }).create());
            long time = System.nanoTime() / 1000;
            // Microseconds are split into seconds and remainder: 12,345,678,901 µs gives 12,345 s
            // and 678,901 µs.
            Timeval timeval = new Timeval(time / (1000 * 1000), (int) (time % (1000 * 1000)));
            YoutuFaceReflect.getInstance().FRSetISOchangeTime(timeval);
            YoutuFaceReflect.getInstance().FRSetDoingDelayCalc(true);
        } else if (state == IYTMaskStateListener.STATE_END) {
            WLogger.d(logTag, "IYTMaskStateListener.STATE_END，mWeCamera.updateConfig");
            // 恢复默认
            weCamera.updateConfig(new UpdateRequest.Builder().addConfig(new V1ParameterOperator() {
                @Override
                public void operate(Camera.Parameters p, CameraV1 camera) {
                    // Restores the compensation saved at DETECT_DELAY and unlocks white balance.
                    int optimalISO = (int) YoutuFaceReflect.getInstance().FRGetISObackup();
                    try {
                        p.setExposureCompensation(optimalISO);
                        p.setAutoWhiteBalanceLock(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).create());
        }
    }

    /**
     * Sets loose time regulation, routes liveness logs to WLogger and starts the preview thread
     * with upload and metering callbacks.
     */
    private void initFaceSdk() {
        YoutuFaceReflect.getInstance().FRSetTimeRegulationStrength(YoutuFaceReflect.TIME_REGULATION_LOOSE);
        YTFaceLiveLogger.enableLog();
        YTFaceLiveLogger.setLog(new FaceLiveLogger());
        // Metering requests from the preview thread go through setMeteringArea; a no-face report
        // is only logged.
        startPreviewThread(uploadListener, new YTPreviewHandlerThread.ISetCameraParameterListener() {
            @Override
            public void onSetMeteringAreas(Rect rect, float centerXOfCurrentFrame, float centerYOfCurrentFrame, float radio) {
                WLogger.e(logTag, "onDrawRect threadName=" + Thread.currentThread().getName());
                setMeteringArea(rect);
            }

            @Override
            public void onNoFace() {
                WLogger.e(logTag, "onDrawRect no face ,threadName=" + Thread.currentThread().getName());
            }
        });
    }

}
