/*
 * Runs one face liveness check screen. It opens the front camera through WeCamera and sends each
 * NV21 preview frame to a FrameDetector, and on a single background thread to the WeMediaManager
 * recorder. It changes the on-screen prompts from the step callbacks of a FaceVerifyStatus. The
 * usual path goes from PREVIEW, where action types are fetched, through face finding, a 500 ms
 * best-picture window and action detection with a one-second recording, to UPLOAD, where the
 * picture and video are size-checked and posted for comparison. Server and local failures end in
 * failToResultPage, while timeouts, exits and the home key report straight to the SDK listener.
 * Once preview starts, a TuringFaceDefender package is collected and sent at most once.
 */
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
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.windmoon.DrawableLoader;
import com.galleza.windmoon.DrawableTints;
import com.galleza.windmoon.MethodTracer;
import com.tencent.turingcam.TuringCallback;
import com.tencent.turingcam.TuringFaceDefender;
import com.tencent.youtufacelive.tools.YTUtils;
import com.webank.facelight.R;
import com.webank.facelight.Request.GetFaceActiveCompareType;
import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.Request.Param;
import com.webank.facelight.Request.SendTuringPackage;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.listerners.WbCloudFacePathListener;
import com.webank.facelight.tools.ClickGuard;
import com.webank.facelight.tools.CountDownHelper;
import com.webank.facelight.tools.FrameDetector;
import com.webank.facelight.tools.ImageBlur;
import com.webank.facelight.tools.NV21Utils;
import com.webank.facelight.tools.TimeoutCounter;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.component.ExitDialog;
import com.webank.facelight.ui.component.HeadBorderView;
import com.webank.facelight.ui.component.HomeKeyMonitor;
import com.webank.facelight.ui.component.PreviewFrameLayout;
import com.webank.facelight.ui.selector.DefaultFpsRangeSelector;
import com.webank.facelight.ui.selector.DefaultPreviewSizeSelector;
import com.webank.facelight.ui.selector.DeviceFocusModeSelector;
import com.webank.facelight.ui.selector.FpsRangeSelector;
import com.webank.facelight.ui.selector.PreviewSizeSelector;
import com.webank.mbank.wecamera.CameraAdapter;
import com.webank.mbank.wecamera.WeCamera;
import com.webank.mbank.wecamera.WeCameraBuilder;
import com.webank.mbank.wecamera.WeCameraSwitcher;
import com.webank.mbank.wecamera.config.CameraConfig;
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
import com.webank.mbank.wehttp2.BaseCallback;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;
import com.webank.record.WeMediaManager;
import com.webank.record.h264.Util;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FaceRecordFragment extends BaseVerifyFragment implements WbCloudFacePathListener,
        FaceVerifyStatus.ActionListener, FaceVerifyStatus.StatusListener, FaceLiveCallback {
    /**
     * Sets the per-session defaults before any lifecycle call. These are a 120000 ms
     * TimeoutCounter, a retryFlag of "1" that local failures later set to "0", and an empty result
     * Bundle and ErrorState. It also creates a single-thread executor, so encoder frames are
     * handled one at a time in arrival order. The cameraLogger adapter built here sends each
     * WeCamera log level to the matching WLogger level. It writes the formatted message and the
     * throwable's stack trace as two separate log lines.
     */
    public FaceRecordFragment(){
        MethodTracer.enter(68788);
        timer = new TimeoutCounter(120000);
        cameraEverStarted = false;
        nativeErrDesc = null;
        retryFlag = "1";
        sign = null;
        this.resultBundle = new Bundle();
        this.errState = new ErrorState();
        cameraId = 0;
        eventProps = new Properties();
        executor = Executors.newSingleThreadExecutor();
        cameraLogger = new WeCameraLogger.ILog() {
            @Override
            public void i(String tag, Throwable throwable, String s, Object... objects) {
                MethodTracer.enter(67115);
                WLogger.i(tag, String.format(s, objects));
                WLogger.i(tag, Log.getStackTraceString(throwable));
                MethodTracer.exit(67115);
            }

            @Override
            public void v(String tag, Throwable throwable, String s, Object... objects) {
                MethodTracer.enter(67113);
                WLogger.v(tag, String.format(s, objects));
                WLogger.v(tag, Log.getStackTraceString(throwable));

                MethodTracer.exit(67113);
            }

            @Override
            public void d(String tag, Throwable throwable, String s, Object... objects) {
                MethodTracer.enter(67114);
                WLogger.d(tag, String.format(s, objects));
                WLogger.d(tag, Log.getStackTraceString(throwable));
                MethodTracer.exit(67114);
            }

            @Override
            public void w(String tag, Throwable throwable, String s, Object... objects) {
                MethodTracer.enter(67116);
                WLogger.w(tag, String.format(s, objects));
                WLogger.w(tag, Log.getStackTraceString(throwable));
                MethodTracer.exit(67116);
            }

            @Override
            public void e(String tag, Throwable throwable, String s, Object... objects) {
                MethodTracer.enter(67117);
                WLogger.e(tag, String.format(s, objects));
                WLogger.e(tag, Log.getStackTraceString(throwable));
                MethodTracer.exit(67117);
            }
        };
        MethodTracer.exit(68788);
    }

    /**
     * Result fields shared by the upload callbacks, checkRecordFile and handleCameraError.
     * Whichever path fails writes errCode and errMsg here, and failToResultPage reads them back
     * into the WbFaceError and the result Bundle. They must therefore be set before
     * postFailToResultPage is called.
     */
    String errCode;
    String errMsg;
    String sign;
    String retryFlag;
    String liveRate;
    String similarity;
    Bundle resultBundle;
    /**
     * True when the fragment is created for another attempt, or after the user picks retry in the
     * error dialog. onPreview then hides the system bars, clears the blurred frame and always
     * fetches the action types again.
     */
    private boolean isReentry;
    private FaceVerifyStatus verifyStatus;


    private WbCloudFaceVerifySdk verifySdk;
    private HomeKeyMonitor homeWatcher;
    private String videoPath;

    private ExecutorService executor;
    /**
     * Mutable code and message pair passed to handleCameraError. Code 0 comes from a started
     * preview, -1 and -2 from camera open or preview errors, and -10 from a recorded file whose
     * size or path fails checkRecordFile. reset puts it back to code 0 with no message.
     */
    public class ErrorState {
        private int code = 0;
        private String message = null;

        public void reset() {
            code = 0;
            message = null;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
    private ErrorState errState;
    /**
     * Page timeout of 120000 ms, started in onResume with the application context and stopped in
     * onPause.
     */
    private TimeoutCounter timer;

    private String getVideoPath(){
        return videoPath;
    }
    /**
     * Ends the session when the home key is pressed, using only the references handed to its
     * constructor. The dialog reference is the value passed at construction, so later changes to
     * the fragment's errorDialog field are not seen here.
     */
    static class HomeKeyListener implements HomeKeyMonitor.HomeKeyListener {

        private WbCloudFaceVerifySdk verifySdk;
        private ExitDialog dialog;
        private Activity activity;
        private FaceVerifyStatus verifyStatus;

        public HomeKeyListener(WbCloudFaceVerifySdk verifySdk, ExitDialog dialog, Activity activity,
                               FaceVerifyStatus verifyStatus ) {
            this.verifySdk = verifySdk;
            this.dialog = dialog;
            this.activity = activity;
            this.verifyStatus=verifyStatus;
        }

        /**
         * Sets the step to FINISHED first, so onPreviewFrame2 stops running detection, and flags
         * the verification as finished. When a listener is set, it reports a failed result with
         * code 41000 in the native-process domain. It then dismisses the held dialog and finishes
         * the activity; with no listener the activity still finishes.
         */
        @Override
        public void onHomePressed() {
            MethodTracer.enter(68496);
            WLogger.d("FaceRecordFragment", "onHomePressed");
            if (verifyStatus.getCurrentStep() == FaceVerifyStatus.Step.UPLOAD) {
                WBSimpleAnalyticsService.trackCustomKVEvent(activity.getApplicationContext(), "", "", null);
            } else {
                WBSimpleAnalyticsService.trackCustomKVEvent(activity.getApplicationContext(), "", "", null);
            }
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(verifySdk.getOrderNo());
                result.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41000");
                error.setDesc("");
                error.setReason("\u624b\u673ahome\u952e\uff1a\u7528\u6237\u9a8c\u8bc1\u4e2d\u53d6\u6d88");
                result.setError(error);
                Properties p = new Properties();
                p.setProperty("errorDesc",error.toString());
                WBSimpleAnalyticsService.trackCustomKVEvent(activity,
                        "facepage_returnresult", "41000",p);
                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            activity.finish();
            MethodTracer.exit(68496);
        }

        @Override
        public void onHomeLongPressed() {
            MethodTracer.enter(68497);
            WLogger.e("FaceRecordFragment", "onHomeLongPressed");
            MethodTracer.exit(68497);
        }
    }
    PreviewFrameLayout previewLayout;
    private WeCameraSwitcher cameraSwitcher;
    private WeCamera camera;


    private FrameDetector faceDetector;
    private HeadBorderView headBorderView;

    private View midTipHeightView;
    private View customerHeightView;
    private TextView percentText;
    private TextView commandText;
    private TextView customerTipText;
    private RelativeLayout longTipBg;
    private TextView longTipText;
    private ImageView backView;
    private ImageView changeCamView;
    private WeCameraView cameraView;
    private CameraAdapter cameraAdapter;
    /**
     * Retry dialog from showErrorDialog and confirm-to-leave dialog from showExitDialog. Each
     * builder dismisses the other dialog before creating its own, and every terminal path
     * dismisses both and sets them to null.
     */
    private ExitDialog errorDialog;
    ExitDialog exitDialog;

    /**
     * Countdowns owned by the fragment. The three prompt timers replace one another, prepare
     * covers the 500 ms best-picture window, record limits the video to 1000 ms, and upload delays
     * the upload by 500 ms. Each is cancelled and set to null when its phase ends, and onStop
     * cancels all of them.
     */
    private CountDownHelper blinkCountDown;
    private CountDownHelper openMouthCountDown;
    private CountDownHelper shakeHeadCountDown;
    private CountDownHelper uploadCountDown;
    private CountDownHelper recordCountDown;
    private CountDownHelper prepareCountDown;


    /**
     * Set in handleCameraError when any non-error code arrives, which is the code 0 report from
     * previewAfterStart. After that, camera errors are logged as restart errors instead of
     * first-open failures, though the result code stays the same.
     */
    private boolean cameraEverStarted ;
    /**
     * User-facing text for local failures. failToResultPage uses it as the error description only
     * for the WBFaceErrorDomainNativeProcess domain, and uses errMsg for the other domains.
     */
    private String nativeErrDesc ;
    /**
     * Filled from Camera.CameraInfo in cameraOpened. getPreviewRotation and isFrontCamera read
     * them when setting up the beauty filter.
     */
    private int cameraFacing;
    private int cameraOrientation;
    private SoundPool soundPool;
    /**
     * Id of the opened v1 camera, read in cameraOpened and passed to createMediaCodec in
     * startRecord so the encoder is set up for that camera.
     */
    private int cameraId ;
    /**
     * Counts how often each prompt text was shown, keyed by the resolved string and holding
     * Integer values. It is attached to the facepage_detect_enter and facepage_exit_timeout
     * analytics events.
     */
    private Properties eventProps ;

    //活体检测读秒开始时候，已经开始拿最佳图片
    private boolean isGettingBestPic;

    /**
     * Preview size chosen by the camera config, set in cameraOpened. Detection, the rotate
     * helpers, yuvToBitmap, the beauty view and createMediaCodec all read it, and it stays 0 until
     * the camera has opened.
     */
    private int previewWidth;
    private int previewHeight;

    // turing结果是否已经发送
    private boolean resultSent;
    /**
     * blurDone limits the blurred last-frame overlay to one frame: onPreviewFrame2 sets it on the
     * first UPLOAD frame, and nothing in this class clears it. resultSent, declared just above,
     * does the same for the Turing package. The first of the success, failure, exception or
     * timeout paths to run sets it and sends, and the later paths see it set and skip.
     */
    private boolean blurDone;
    /**
     * Holds the value returned by SoundPool.load in playSound, which is a sample id.
     * cancelCountdowns treats any positive value as a loaded sound whose pool must be stopped and
     * released.
     */
    private int soundStreamId;

    WeCameraLogger.ILog cameraLogger;


    /**
     * Inflates the record layout, routes the back button to onClick, and builds the views,
     * detector and camera through initPreview. The camera itself is started later, from onStart.
     */
    @Override
    public void setFragmentView() {
        MethodTracer.enter(68801);
        WLogger.d("FaceRecordFragment", "setFragmentView");
        setContentLayout(R.layout.wbcf_face_record_layout);
        initBaseViews();
        registerClick(R.id.wbcf_back_rl);
        initPreview();
        MethodTracer.exit(68801);
    }


    /**
     * Reads the reentry flag from the arguments and creates the step state object with this
     * fragment as both its action and status listener. It then registers the home key handler and
     * loads the liveness model, from the SDK-configured location when set or through the no-path
     * overload otherwise. If the model fails to load, the step becomes FINISHED and a 41012
     * failure goes to any listener. Dialogs are dismissed and the activity finishes, and since the
     * step is FINISHED, onStart will not start the camera.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTracer.enter(68790);
        WLogger.d("FaceRecordFragment", "onCreate");
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            isReentry = getArguments().getBoolean("");
            WLogger.d("FaceRecordFragment",isReentry+"");
        }
        verifySdk = WbCloudFaceVerifySdk.getInstance();
        verifyStatus=new FaceVerifyStatus(this,this);
        //统计：页面入口
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_enter", null, null);
        homeWatcher = new HomeKeyMonitor(getActivity().getApplicationContext());
        homeWatcher.setHomeKeyListener(new HomeKeyListener(verifySdk, errorDialog, getActivity(),  verifyStatus));

        // 活体检测模型初始化
        String modelLoc=verifySdk.getYtModelLoc();
        boolean isInitSuccess = false;
        if (modelLoc!=null){
            WLogger.d("FaceRecordFragment",modelLoc+"");
            isInitSuccess  = YTUtils.initModel(getActivity().getApplicationContext(),modelLoc);
        }else {
            WLogger.d("FaceRecordFragment","use assets YTModelLoc");
            isInitSuccess  = YTUtils.initModel(getActivity().getApplicationContext());
        }
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_model_init", "isInitSuccess=" + isInitSuccess, null);

        if (!isInitSuccess) {
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            verifySdk.setIsFinishedVerify(true);

            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(verifySdk.getOrderNo());
                result.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41012");
                error.setDesc("");
                error.setReason("");
                result.setError(error);
                Properties p = new Properties();
                p.setProperty("errorDesc",error.toString());
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(),
                        "facepage_returnresult", "41012",p);
                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
            }

            if(errorDialog != null) {
                errorDialog.dismiss();
                errorDialog = null;
            }
            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        MethodTracer.exit(68790);
    }


    /**
     * Handles the compare response for the sourceImage upload path. A response code of "0" leads
     * to successToResultPage with the best picture path. Any other code, or a null response, keeps
     * the code and message, sets the network error text, and fails in the compare-server domain.
     * Transport failures clear errCode, keep the message, log the picture size, and fail in the
     * compare-network domain.
     */
    class MidModeUploadCallback implements WeReq.Callback<GetFaceCompareResultMidMode.GetFaceCompareResultResponse> {
        private String bestPicPath;
        private File bestPic;

        public MidModeUploadCallback(String bestPic) {
            this.bestPicPath = bestPic;
            // The File is only used to log the picture's length on failure. A null path leaves it
            // null, and that log line is skipped.
            this.bestPic = (bestPic != null) ? new File(bestPic) : null;
        }

        @Override
        public void onStart(WeReq weReq) {
        }

        @Override
        public void onSuccess(WeReq request, GetFaceCompareResultMidMode.GetFaceCompareResultResponse response) {
            WLogger.d("FaceRecordFragment", "getFacePayCompareResultMidMode onSuccess");

            if (response != null) {
                errCode = response.code;
                errMsg = response.msg;
                if (!"0".equals(response.code)) {
                    WLogger.e("FaceRecordFragment","baseResponse code:" + response.code + "; Msg: " + response.msg);
                    nativeErrDesc = getStringById(R.string.wbcf_network_error);
                    postFailToResultPage("WBFaceErrorDomainCompareServer");
                } else {
                    successToResultPage(bestPicPath);
                }
            } else {
                errCode = "";
                errMsg = "baseResponse is null!";
                nativeErrDesc = getStringById(R.string.wbcf_network_error);
                postFailToResultPage("WBFaceErrorDomainCompareServer");
            }
        }

        @Override
        public void onFailed(WeReq request, WeReq.ErrType errType, int code, String msg, IOException exception) {
            WLogger.w("FaceRecordFragment", "getFacePayCompareResultMidMode onFailed:" + errType + ",code=" + code + "," + msg);
            errCode = "";
            errMsg = msg;
            nativeErrDesc = getStringById(R.string.wbcf_network_fail);
            if (bestPic != null) {
                long length = bestPic.length();
                WLogger.d("FaceRecordFragment", "bestPic=" + length);
            }
            postFailToResultPage("WBFaceErrorDomainCompareNetwork");
        }

        @Override
        public void onFinish() {
        }
    }


    /**
     * Used for the non-sourceImage upload paths. Its handling of success, server error codes, null
     * responses and network failures is the same as MidModeUploadCallback's.
     */
    class MidModeUploadCallbackAlt implements WeReq.Callback<GetFaceCompareResultMidMode.GetFaceCompareResultResponse> {
        private String bestPicPath;
        private File bestPic;

        public MidModeUploadCallbackAlt(String bestPic) {
            this.bestPicPath = bestPic;
            this.bestPic = (bestPic != null) ? new File(bestPic) : null;
        }

        @Override
        public void onStart(WeReq weReq) {
        }

        @Override
        public void onSuccess(WeReq request, GetFaceCompareResultMidMode.GetFaceCompareResultResponse response) {
            WLogger.d("FaceRecordFragment", "getFacePayCompareResultMidMode onSuccess");

            if (response != null) {
                errCode = response.code;
                errMsg = response.msg;
                if (!"0".equals(response.code)) {
                    WLogger.e("FaceRecordFragment", "baseResponse code:" + response.code + "; Msg: " + response.msg);
                    nativeErrDesc = getStringById(R.string.wbcf_network_error);
                    postFailToResultPage("WBFaceErrorDomainCompareServer");
                } else {
                    successToResultPage(bestPicPath);
                }
            } else {
                errCode = "";
                errMsg = "baseResponse is null!";
                nativeErrDesc = getStringById(R.string.wbcf_network_error);
                postFailToResultPage("WBFaceErrorDomainCompareServer");
            }
        }

        @Override
        public void onFailed(WeReq request, WeReq.ErrType errType, int code, String msg, IOException exception) {
            WLogger.w("FaceRecordFragment", "getFacePayCompareResultMidMode onFailed:" + errType + ",code=" + code + "," + msg);
            errCode = "";
            errMsg = msg;
            nativeErrDesc = getStringById(R.string.wbcf_network_fail);
            if (bestPic != null) {
                long length = bestPic.length();
                WLogger.d("FaceRecordFragment", "bestPic=" + length);
            }
            postFailToResultPage("WBFaceErrorDomainCompareNetwork");
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Combines the display rotation with the sensor orientation to get the rotation given to the
     * beauty filter: front cameras add the two, other facings subtract. For example, a front
     * sensor at 270 with the display at ROTATION_90 gives (270 + 90) % 360 = 0. The same sensor
     * with the display at ROTATION_0 gives 270.
     */
    private int getPreviewRotation() {
        MethodTracer.enter(68848);
        int screenOrientationDegree = 0;
        switch(getActivity().getWindowManager().getDefaultDisplay().getRotation()){
            case Surface.ROTATION_0:
                screenOrientationDegree = 0;
                break;
            case Surface.ROTATION_90:
                screenOrientationDegree = 90;
                break;
            case Surface.ROTATION_180:
                screenOrientationDegree = 180;
                break;
            case Surface.ROTATION_270:
                screenOrientationDegree = 270;
                break;
        }
        Log.d("FaceRecordFragment","degrees: " + screenOrientationDegree + ", orientation: " + cameraOrientation + ", mCameraFacing: " + cameraFacing);
        int result = 0;
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = cameraOrientation + screenOrientationDegree;
        } else {
            result = cameraOrientation - screenOrientationDegree;
        }
        MethodTracer.exit(68848);
        return result % 360;
    }

    private boolean isFrontCamera(){
        return cameraFacing==Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * 根据屏幕方向设置相机预览方向
     */
    private void setCameraDisplayOrientation(Camera camera, int cameraInfoOrientation) {
        MethodTracer.enter(68808);
        // The body runs only when Build.MODEL equals the compared literal; on every other device
        // this method changes nothing.
        if(Build.MODEL.equals("")){
            int degrees = 0;
            WindowManager windowManager = (WindowManager) getActivity().
                    getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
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

            // On this path the facing field is forced to front, replacing the value cameraOpened
            // just read, before the angle is computed.
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            int displayOrientation;

            //计算出来的角度与最终的相机角度呈镜像关系
            displayOrientation = (cameraInfoOrientation+degrees)%360;
            // Front previews are mirrored, so the summed angle is inverted. A sensor at 270 with
            // the display at 0 sums to 270, and (360 - 270) % 360 = 90. With the display at 90 the
            // sum is 0, and the result stays 0.
            displayOrientation = (360 - displayOrientation) %360;

            camera.setDisplayOrientation(displayOrientation);
        }
        MethodTracer.exit(68808);
    }

    /**
     * Stores the code and message in the shared errState and passes it to handleCameraError, which
     * chooses the result code and fails the session. Because errState is a single object, each
     * call overwrites the previous code and message.
     */
    private void reportError(int code, String message) {
        MethodTracer.enter(68843);
        errState.setCode(code);
        errState.setMessage(message);
        WLogger.e("FaceRecordFragment",message);
        handleCameraError(errState);
        MethodTracer.exit(68843);
    }

    /**
     * Builds a new WeCamera for the given facing, wired to the frame callback, the error mapping,
     * the selectors and an NV21 format override. It registers a CameraAdapter for open,
     * preview-start and close events. initPreview calls it, and so does each camera switch, which
     * replaces the camera and cameraAdapter fields. It does not start the camera.
     */
    private void initCamera(CameraFacing facing) {
        MethodTracer.enter(68807);
        WLogger.d("FaceRecordFragment","initCamera：" + facing);
        WePreviewCallback previewCallback = new WePreviewCallback() {
            // Runs for every preview frame. When enabled, the beauty view gets the frame first,
            // then detection and the upload blur run on this thread. Last, the frame is queued on
            // the single-thread executor, so the recorder gets frames in order without holding up
            // this callback.
            @Override
            public void arrive(final Frame frame) {
                MethodTracer.enter(68013);
                if (FaceVerifyConfig.getInstance().isEnableFaceBeauty()) {
                    previewLayout.getBeautyView().updatePreviewFrame(frame.data(), frame.previewSize().width, frame.previewSize().height);
                }
                onPreviewFrame2(frame);
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        MethodTracer.enter(67999);
                        WeMediaManager.getInstance().onPreviewFrame(frame.data(), frame.previewSize().width, frame.previewSize().height);
                        MethodTracer.exit(67999);
                    }
                });
                MethodTracer.exit(68013);
            }
        };
        WLogger.d("FaceRecordFragment","");

        // Maps WeCamera error codes to ErrorState codes: 1, 11 and 21 become -1, and 3 becomes -2;
        // handleCameraError treats both the same way. Any other code only prints its stack trace,
        // and the session continues.
        CameraErrorCallback errorCallback = new CameraErrorCallback() {
            @Override
            public void onException(CameraException e) {
                MethodTracer.enter(68022);
                switch (e.code()) {
                    case 1:
                        reportError(-1, e.message());
                        break;
                    case 3:
                        reportError(-2, e.message());
                        break;
                    case 11:
                    case 21:
                        reportError(-1, e.message());
                        break;
                    default:
                        e.printStackTrace();
                }
                MethodTracer.exit(68022);
            }
        };
        WLogger.d("FaceRecordFragment","");
        // Preview size, frame rate and focus mode each take the first selector that yields a
        // value, with the default selector as the fallback. The preview is cropped to fill the
        // view. The v1 parameter hook forces NV21 because the detector, the YuvImage conversion
        // and the rotate helpers all expect that layout.
        camera = new WeCameraBuilder(getActivity().getApplicationContext())
                .facing(facing)
                .into(cameraView)
                .provider(CameraProviders.v1())
                .logger(cameraLogger)
                .errorCallback(errorCallback)
                .previewScale(ScaleType.CROP_CENTER)
                .previewSize(FlashModeSelectors.firstAvailable(
                        new PreviewSizeSelector(), new DefaultPreviewSizeSelector()))
                .fps( FlashModeSelectors.firstAvailable(
                        new FpsRangeSelector(), new DefaultFpsRangeSelector()))
                .focusMode(
                        FlashModeSelectors.firstAvailable(
                                new DeviceFocusModeSelector(getActivity()),
                                FocusModeSelectors.bestFocusMode4Video()
                        )
                )
                .previewFrameProcessor(previewCallback)
                .addConfig(new V1ParameterOperator() {
                    @Override
                    public void operate(Camera.Parameters parameters, CameraV1 v1) {
                        MethodTracer.enter(68245);
                        parameters.setPreviewFormat(ImageFormat.NV21);
                        MethodTracer.exit(68245);
                    }
                })
                .build();

        WLogger.d("FaceRecordFragment","");
        cameraAdapter = new CameraAdapter() {

            // Holds the raw android.hardware.Camera from the v1 wrapper, which
            // TuringFaceDefender.start needs. Inside this adapter it hides the fragment's WeCamera
            // field of the same name.
            private Camera camera;

            @Override
            public void cameraClosed() {
                MethodTracer.enter(67112);
                super.cameraClosed();
                WLogger.d("FaceRecordFragment", "camera closed!");
                MethodTracer.exit(67112);
            }

            // Runs once the device is open. It stores the preview size, gives the width to the
            // detector, reads facing and sensor orientation from Camera.CameraInfo, publishes them
            // to FaceVerifyConfig and resizes the preview layout. The rotation sent with requests
            // is 90 when the config tag is 7 and 270 for every other tag. With media codec
            // recording on, videoPath is taken from the recorder here so checkRecordFile can find
            // the file later.
            @Override
            public void cameraOpened(CameraDevice cameraDevice, CameraV cameraV, CameraConfig cameraConfig) {
                MethodTracer.enter(67110);
                super.cameraOpened(cameraDevice, cameraV, cameraConfig);
                WLogger.d("FaceRecordFragment", "cameraOpened ,previewSize=" + cameraConfig.previewSize().toString());
                //设置相机预览宽和高
                previewWidth = cameraConfig.previewSize().getWidth();
                previewHeight = cameraConfig.previewSize().getHeight();
                faceDetector.setPreviewWidth(previewWidth);
                CameraV1 cameraV1=(CameraV1) cameraV;
                camera=cameraV1.camera();
                cameraId = cameraV1.cameraId();
                //获取摄像头方向
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                cameraFacing = info.facing;
                cameraOrientation = info.orientation;
                WLogger.d("FaceRecordFragment", "cameraInfo.orientation =" + info.orientation);
                setCameraDisplayOrientation(cameraV1.camera(),cameraOrientation
                );
                // The configured default facing is always front, while the current facing is the
                // one actually opened. After a switch to the back camera, the two differ.
                FaceVerifyConfig.getInstance().setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
                FaceVerifyConfig.getInstance().setCurCameraFacing(cameraFacing);
                FaceVerifyConfig.getInstance().setCameraOrientation(cameraOrientation);
                int tag = FaceVerifyConfig.getInstance().getTag();
                WLogger.d("FaceRecordFragment", "cameraOpened ,tag=" + tag);
                int angle = -1;
                if (tag == 7) {
                    angle = 90;
                    WLogger.d("FaceRecordFragment", "ROTATE 90");
                } else {
                    angle = 270;
                    WLogger.d("FaceRecordFragment", "ROTATE 270");
                }
                Param.setRolateInfo(String.valueOf(angle));
                updatePreviewSize(); // 设置预览尺寸，以及美颜参数
                if (FaceVerifyConfig.getInstance().useMediaCodec()) {
                    videoPath = WeMediaManager.getInstance().getH264Path();
                }
                MethodTracer.exit(67110);
            }

            // Runs once preview has started. It shows the prompt texts and reports code 0, so
            // handleCameraError marks the camera as started. It then starts TuringFaceDefender on
            // the raw v1 camera. Success, failure, exception and a UI-thread timeout all check
            // resultSent, so the package goes to the server at most once per fragment.
            @Override
            public void previewAfterStart(CameraDevice device) {
                MethodTracer.enter(67111);
                super.previewAfterStart(device);
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MethodTracer.enter(67104);
                        commandText.setVisibility(View.VISIBLE);
                        customerTipText.setVisibility(View.VISIBLE);
                        MethodTracer.exit(67104);
                    }
                });
                errState.setCode(0);
                errState.setMessage("success");
                handleCameraError(errState);
                WLogger.d("FaceRecordFragment","start TuringFaceDefender");
                final long startTime = System.currentTimeMillis();

                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "turing_sdk_start", null, null);
                TuringFaceDefender.start(camera, new TuringCallback() {
                    @Override
                    public void onPreviewAvailable() {
                    }
                    @Override
                    public void onPreviewDestroyed() {
                    }

                    @Override
                    public void onFinish(long code, final byte[] data) {
                        MethodTracer.enter(67105);
                        if (code != 0) {
                            // A failure code is split into a stage and an error number. For code
                            // -300012, stage = -300012 / -100000 = 3 and errCode = -300012 %
                            // 100000 = -12, because Java's remainder keeps the sign of the
                            // dividend. Both values only go to the log and analytics, and the
                            // package is sent as null.
                            int stage = (int) (code / (-100000L));
                            int errCode = (int) (code % 100000);
                            WLogger.e("FaceRecordFragment", code + ",Stage=" + stage + ",errCode=" + errCode);
                            WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "turing_sdk_failed", code + ",Stage=" + stage + ",errCode=" + errCode, null);
                            if (!resultSent) {
                                resultSent = true;
                                sendTuringResult(null);
                            }
                        } else {
                            long time = System.currentTimeMillis() - startTime;
                            WLogger.d("FaceRecordFragment", "get turingResult:" + time);
                            WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "turing_sdk_success", String.valueOf(time), null);
                            // On success the payload is Base64-encoded with NO_WRAP, so it stays
                            // one unbroken string in the request.
                            String examineData = Base64.encodeToString(data, Base64.NO_WRAP);
                            if (!resultSent) {
                                resultSent = true;
                                sendTuringResult(examineData);
                            }
                        }
                        MethodTracer.exit(67105);
                    }

                    @Override
                    public void onException(Throwable t) {
                        MethodTracer.enter(67106);
                        t.printStackTrace();
                        WLogger.e("FaceRecordFragment", t.getMessage());
                        if (getActivity() != null) {
                            WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "turing_sdk_exception", t.getMessage(), null);
                        }
                        if (!resultSent) {
                            resultSent = true;
                            sendTuringResult(null);
                        }
                        MethodTracer.exit(67106);

                    }
                });
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MethodTracer.enter(67109);
                        // The timeout length comes from the SDK as a string and is parsed here.
                        // The countdown ticks at half that interval, and only for logging. Its
                        // onFinish sends a null package if no other path has sent one yet.
                        long time = Long.parseLong(verifySdk.getTuringTime());
                        WLogger.d("FaceRecordFragment", "start count down get turingSdk Result time:" + time);
                        new CountDownHelper(time, time/2) {
                            @Override
                            public void onTick(long l) {
                                MethodTracer.enter(67107);
                                WLogger.d("FaceRecordFragment", "count down get turingSdk Result onTick.");
                                MethodTracer.exit(67107);
                            }
                            @Override
                            public void onFinish() {
                                MethodTracer.enter(67108);
                                WLogger.d("FaceRecordFragment", "count down get turingSdk Result onFinish.");
                                if (!resultSent) {
                                    WLogger.w("FaceRecordFragment", "get turingSdk Result > 1s, time out!");
                                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "turing_sdk_out_of_time", null, null);
                                    resultSent = true;
                                    sendTuringResult(null);
                                }
                                MethodTracer.exit(67108);
                            }
                        }.start();
                        MethodTracer.exit(67109);
                    }
                });
                MethodTracer.exit(67111);
            }
        };
        WLogger.d("FaceRecordFragment"," mWeCamera.registerCameraListener");

        // Registering the adapter is what makes cameraOpened and previewAfterStart run. onStop
        // unregisters this adapter after stopping the camera.
        camera.registerCameraListener(cameraAdapter);
        MethodTracer.exit(68807);
    }

    /**
     * Handles a frame according to the step. FINDFACE, ACTPREPARE and ACTIVEDETECT run the
     * detector with the stored preview size. The first frame seen in UPLOAD is converted, blurred
     * and shown as the overlay. Blurring needs API 17 or later; on older systems blurDone is still
     * set, so the check is not repeated. A null step is only logged.
     */
    private void onPreviewFrame2(Frame frame) {
        MethodTracer.enter(68809);
        if(verifyStatus.getCurrentStep()!=null){
            if(verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINDFACE)||
                    verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ACTPREPARE)||
                    verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ACTIVEDETECT)){
                faceDetector.detect(frame.data(), previewWidth, previewHeight);
            }

            if(verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.UPLOAD)&&(!blurDone)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    showLastPicture(frame.data());
                }else{
                    WLogger.e("FaceRecordFragment","android version is below 17! CANT BLUR!");
                }
                blurDone = true;
            }
        }else{
            WLogger.e("FaceRecordFragment","faceVerifyStatus.getmCurrentStep()=null");
        }
        MethodTracer.exit(68809);
    }

    /**
     * Sets FINISHED at once to stop the flow, then on the UI thread builds a retry dialog only if
     * none exists, dismissing any exit dialog first. Confirm dismisses it, sets isReentry and goes
     * back to PREVIEW, where onPreview clears the field and fetches the action types again. Cancel
     * reports a failed result with the given domain, code and reason, then finishes the activity.
     * The dialog is not shown while the activity is finishing.
     */
    private void showErrorDialog(final String title, final String errorMsg, final String errorDomain, final String errorCode, final String reason) {
        MethodTracer.enter(68820);

        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);

        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(67125);
                if (errorDialog == null) {

                    // Without an attached activity the dialog cannot be built, so the runnable
                    // returns without showing anything.
                    if (getActivity() == null) {
                        MethodTracer.exit(67125);
                        return;
                    }
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                        exitDialog = null;
                    }
                    errorDialog =
                            new ExitDialog(getActivity()).setTitleText(title)
                                    .setMessageText(errorMsg)
                                    .setConfirmText(getStringById(R.string.wbcf_try_again))
                                    .setCancelText(getStringById(R.string.wbcf_no_try));
                    errorDialog.getWindow().setBackgroundDrawableResource(R.color.wbcf_translucent_background);


                    errorDialog.setListener(new ExitDialog.ExitDialogListener() {
                        @Override
                        public void onConfirm() {
                            MethodTracer.enter(67123);
                            if (errorDialog != null) {
                                errorDialog.dismiss();
                            }
                            isReentry=true;
                            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);

                            MethodTracer.exit(67123);
                        }

                        @Override
                        public void onCancel() {
                            MethodTracer.enter(67124);
                            if (errorDialog != null) {
                                errorDialog.dismiss();
                            }
                            verifySdk.setIsFinishedVerify(true);

                            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                                WbFaceVerifyResult result = new WbFaceVerifyResult();
                                result.setIsSuccess(false);
                                result.setOrderNo(verifySdk.getOrderNo());
                                result.setSign(null);
                                WbFaceError wbFaceError = new WbFaceError();
                                wbFaceError.setDomain(errorDomain);
                                wbFaceError.setCode(errorCode);
                                wbFaceError.setDesc(errorMsg);
                                wbFaceError.setReason(reason);
                                result.setError(wbFaceError);

                                Properties p = new Properties();
                                p.setProperty("errorDesc", wbFaceError.toString());
                                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_returnresult", errorCode, p);
                                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
                            }

                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            MethodTracer.exit(67124);
                        }
                    });
                }
                if(getActivity() != null) {
                    if (!getActivity().isFinishing()) {
                        errorDialog.show();
                    }
                }
                MethodTracer.exit(67125);
            }
        });
        MethodTracer.exit(68820);
    }

    /**
     * 获取活体检测类型
     */
    private void fetchActiveType(boolean isHasNetStart) {
        MethodTracer.enter(68816);
        // Sent as "1" or "0". onPreview passes true only when the compare type is not "none", this
        // is not a reentry, and no action types were received earlier.
        String isHasNetStartStr = isHasNetStart ? "1" : "0";
        String lastCompareType = verifySdk.getCompareType();
        String lastUrl = "api/middle/getactivetype?version=" + Param.getVersion() + "" + Param.getCsrfToken();
        String finalUrl = lastUrl;
        // The compare type "none" selects the action-live endpoint, and every other type selects
        // the middle endpoint. Both carry the version and CSRF token from Param.
        if (lastCompareType.equals("none")) {
            finalUrl = "api/actionlive/getactivetype?version=" + Param.getVersion() + "" + Param.getCsrfToken();
        } else {
            finalUrl = lastUrl;
        }
        GetFaceActiveCompareType.requestExec(verifySdk.getWeOkHttp(), finalUrl, lastCompareType, verifySdk.isDesensitizationMode(), verifySdk.isHasUserInfo(), isHasNetStartStr, new BaseCallback<GetFaceActiveCompareType.GetFaceCompareTypeResponse>() {
            // Only a "0" code with a non-null result stores the action types, which onActiveDetect
            // later gives to the status object. A non-zero code reports the server's code and
            // message, and a missing result or response reports 31200. A transport failure reports
            // 31100 in the network domain. Each of these opens the retry dialog rather than ending
            // the session directly.
            @Override
            public void onSuccess(WeReq request, GetFaceActiveCompareType.GetFaceCompareTypeResponse response) {
                MethodTracer.enter(67119);
                if (response != null) {
                    if (!response.code.equals("0")) {
                        WLogger.w("FaceRecordFragment", "baseResponse code:" + response.code + "; Msg: " + response.msg);
                        showErrorDialog(getStringById(R.string.wbcf_network_fail), getStringById(R.string.wbcf_network_error),
                                "WBFaceErrorDomainGetInfoServer", response.code, response.msg);
                    } else {
                        GetFaceActiveCompareType.Result result = response.result;
                        if (result != null) {
                            verifySdk.setActivityTypes(result.activeType);
                        } else {
                            WLogger.w("FaceRecordFragment", "result is null!");
                            showErrorDialog(getStringById(R.string.wbcf_network_fail), getStringById(R.string.wbcf_network_error),
                                    "WBFaceErrorDomainGetInfoServer", "31200", "");
                        }
                    }
                } else {
                    WLogger.w("FaceRecordFragment", "baseResponse is null!");
                    showErrorDialog(getStringById(R.string.wbcf_network_fail), getStringById(R.string.wbcf_network_error),
                            "WBFaceErrorDomainGetInfoServer", "31200", "baseResponse is null!");
                }
                MethodTracer.exit(67119);
            }

            @Override
            public void onFailed(WeReq request, WeReq.ErrType errType, int code, String msg, IOException exception) {
                MethodTracer.enter(67118);
                WLogger.w("FaceRecordFragment", "fail：" + msg);
                showErrorDialog(getStringById(R.string.wbcf_network_fail), getStringById(R.string.wbcf_request_fail),
                        "WBFaceErrorDomainGetInfoNetwork", "31100", "code=" + code + "msg=" + msg);
                MethodTracer.exit(67118);
            }
        });
        MethodTracer.exit(68816);
    }

    /**
     * 展示模糊图片
     */
    private void showLastPicture(byte[] data) {
        MethodTracer.enter(68845);
        WLogger.d("FaceRecordFragment", "showLastPic");
        // The config tag decides how the NV21 frame is turned upright before blurring. Tag 1 uses
        // it as captured, 6 rotates it 90 degrees, 5 rotates it 90 degrees and mirrors it, and 7
        // rotates it 270 degrees and mirrors it. Any other tag shows no blurred image, and a null
        // bitmap at any stage ends that case without showing anything.
        int tag = FaceVerifyConfig.getInstance().getTag();
        Bitmap bitmap= null;
        Matrix matrix;
        switch (tag) {
            case 1:
                WLogger.d("FaceRecordFragment", "showLastPic ROTATE_CLOCKWISE_0");
                bitmap = yuvToBitmap(data);
                if (bitmap == null) {
                    WLogger.e("FaceRecordFragment", "");
                    break;
                }
                bitmap = ImageBlur.blur(getActivity().getApplicationContext(), bitmap);
                if (bitmap == null) {
                    WLogger.e("FaceRecordFragment", "");
                    break;
                }
                showBlurBitmap(bitmap);
                break;
            case 6:
                WLogger.d("FaceRecordFragment", "showLastPic ROTATE_CLOCKWISE_90");
                byte[] rawData = Util.rotateNV21Degree90(data, previewWidth, previewHeight);
                bitmap = yuvToBitmap(rawData);
                if (bitmap == null) {
                    WLogger.e("FaceRecordFragment", "");
                    break;
                }
                bitmap = ImageBlur.blur(getActivity().getApplicationContext(), bitmap);
                if (bitmap == null) {
                    WLogger.e("FaceRecordFragment", "");
                    break;
                }
                showBlurBitmap(bitmap);
                break;
            case 7:
                WLogger.d("FaceRecordFragment", "showLastPic ROTATE_CLOCKWISE_270_MIRROR");
                byte[] rawData2 = NV21Utils.rotateNV21Degree270(data,  previewWidth, previewHeight);
                bitmap = yuvToBitmap(rawData2);
                if (bitmap == null) {
                    WLogger.e("FaceRecordFragment", "");
                    break;
                }
                matrix = new Matrix();
                // Scaling x by -1 flips the bitmap left to right. createBitmap applies the matrix
                // with filtering and returns a new bitmap of the same size.
                matrix.postScale(-1, 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap = ImageBlur.blur(getActivity().getApplicationContext(), bitmap);
                if (bitmap == null) {
                    WLogger.e("FaceRecordFragment", "");
                    break;
                }
                showBlurBitmap(bitmap);
                break;
            case 5:
                WLogger.d("FaceRecordFragment", "showLastPic ROTATE_CLOCKWISE_90_MIRROR");
                rawData = Util.rotateNV21Degree90(data, previewWidth, previewHeight);
                bitmap = yuvToBitmap(rawData);
                if (bitmap == null) {
                    WLogger.e("FaceRecordFragment", "");
                    break;
                }
                // 旋转后的图片翻转
                matrix = new Matrix();
                matrix.postScale(-1, 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap = ImageBlur.blur(getActivity().getApplicationContext(), bitmap);
                if (bitmap == null) {
                    WLogger.e("FaceRecordFragment", "");
                    break;
                }
                showBlurBitmap(bitmap);
                break;
            default:
                break;
        }
        MethodTracer.exit(68845);
    }

    /**
     * 将NV21格式的原始数据转化成位图bitmap
     *
     * @param rawData
     * @return
     */
    private Bitmap yuvToBitmap(byte[] rawData) {
        MethodTracer.enter(68847);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();
        // The image is declared previewHeight wide and previewWidth tall, the shape of a frame
        // turned a quarter turn; a 640x480 preview gives 480 wide and 640 tall. The whole area is
        // compressed to JPEG at quality 90 and then decoded, which turns the YuvImage data into a
        // Bitmap.
        Rect rect = new Rect(0, 0, getPreviewHeight(), getPreviewWidth());
        YuvImage image = new YuvImage(rawData, ImageFormat.NV21, getPreviewHeight(), getPreviewWidth(), null);
        image.compressToJpeg(rect, 90, baos);
        byte[] bytes = baos.toByteArray();
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        try {
            baos.reset();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(68847);
        return bmp;
    }


    /**
     * 上传视频以及最佳照片
     */
    private void startFaceUpload(boolean isFrame) {
        MethodTracer.enter(68824);
        // When the session is already FINISHED, for example after a failure during the 500 ms
        // upload delay, this returns without showing the animation or sending a request.
        if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d("FaceRecordFragment", "On finish Step,No more works!");
            MethodTracer.exit(68824);
            return;
        }

        WLogger.d("FaceRecordFragment","startFaceUplaod!");

        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "uploadpage_enter", null, null);
        //展示水位线动画
        previewLayout.getWaterWaveView().setVisibility(View.VISIBLE);
        // The wave starts at the distance from the border's bottom edge to the bottom of the
        // preview layout and ends at the border's height. For a layout bottom of 1800, border
        // bottom of 1000 and border height of 700, it goes from 800 to 700.
        float top = previewLayout.getTop();
        float layoutHeight = headBorderView.getBorderRect().bottom;
        float mBorderHeight = headBorderView.getBorderRect().height();
        float mInitHeight = previewLayout.getBottom() - layoutHeight;
        WLogger.d("FaceRecordFragment", "top=" + top + ";bottom=" + layoutHeight + ";height=" + mBorderHeight + ";init=" + mInitHeight + ";end =" + mBorderHeight);
        previewLayout.getWaterWaveView().setInitHeight(mInitHeight);
        previewLayout.getWaterWaveView().setEndHeight(mBorderHeight);
        previewLayout.getWaterWaveView().startWave(1000, 0.6f);
        String pic = verifySdk.getPicPath();
        String video = verifySdk.getVideoPath();
        String compareType = verifySdk.getCompareType();
        String activeType = verifySdk.getActivityTypes();
        boolean isInterceptOpt = verifySdk.isDesensitizationMode();
        // The best picture path must be non-null here, and checkRecordFile, the only caller,
        // checks this first. A path containing "LIVE" tags the request with liveImage=1; any other
        // path gets liveImage=0.
        String hasCheckFace = verifySdk.getPicPath().contains("LIVE")?";liveImage=1;":";liveImage=0;";
        // sourceImage comparisons also send the caller-supplied source photo and its type. Every
        // other compare type goes through requestExec: "none" posts to the action-live upload
        // endpoint and the rest post to the middle compare endpoint.
        if (compareType.equals("sourceImage")) {
            String sourcePhototype = verifySdk.getSrcPhotoType();
            String sourcePhotoStr = verifySdk.getSrcPhotoString();
            boolean isHasUserInfo = verifySdk.isHasUserInfo();
            String url = "api/middle/facecompare";
            GetFaceCompareResultMidMode.requestSrcExec(verifySdk.getWeOkHttp(), url, isInterceptOpt,
                    sourcePhototype, sourcePhotoStr, isFrame, isHasUserInfo, video, pic, activeType, hasCheckFace, new MidModeUploadCallback(pic));
        } else {
            String url;
            if (compareType.equals("none")) {
                url = "api/actionlive/upload";
            } else {
                url = "api/middle/facecompare";
            }
            GetFaceCompareResultMidMode.requestExec(verifySdk.getWeOkHttp(), url, compareType, isInterceptOpt, isFrame, video, pic,
                    activeType, hasCheckFace, new MidModeUploadCallbackAlt(pic));
        }
        MethodTracer.exit(68824);
    }

    /**
     * 将turing数据传递给服务端
     * @param data turing SDK获取的数据
     * */
    private void sendTuringResult(String data) {
        MethodTracer.enter(68823);
        WLogger.d("FaceRecordFragment", "sendTuringPackage");
        // Posts the package, or null after a failure or timeout, with the app id in the query. The
        // outcome is only logged and does not change the verification result.
        String url = "/api/server/turingpackage?app_id=" + Param.getAppId();
        SendTuringPackage.requestExec(verifySdk.getWeOkHttp(), url, data, new WeReq.Callback<SendTuringPackage.GetFaceCompareTypeResponse>() {
            @Override
            public void onStart(WeReq request) {
            }
            @Override
            public void onSuccess(WeReq request, SendTuringPackage.GetFaceCompareTypeResponse response) {
                MethodTracer.enter(67135);
                WLogger.d("FaceRecordFragment", "sendTuringPackage onSuccess");
                MethodTracer.exit(67135);
            }
            @Override
            public void onFailed(WeReq request, WeReq.ErrType errType, int code, String msg, IOException exception) {
                MethodTracer.enter(67134);
                WLogger.d("FaceRecordFragment", "sendTuringPackage onFailed:" + errType + ",code=" + code + "" + msg);
                MethodTracer.exit(67134);
            }

            @Override
            public void onFinish() {

            }
        });
        MethodTracer.exit(68823);
    }

    /**
     * Called from the upload callbacks with the best picture path. It returns without reporting
     * when no activity is attached or the activity is finishing. The picture file is
     * Base64-encoded, and userImageString stays null if reading fails. With the success page on,
     * the Bundle goes to FaceResultFragment. Otherwise a successful WbFaceVerifyResult goes to the
     * listener, dialogs are dismissed and the activity finishes.
     */
    void successToResultPage(String data) {

        MethodTracer.enter(68825);
        if (getActivity() == null) {
            WLogger.d("FaceRecordFragment", "successToResultPage Activity is null");
            MethodTracer.exit(68825);
            return;
        }
        if (getActivity().isFinishing()) {
            WLogger.d("FaceRecordFragment", "successToResultPage Activity is finishing!");
            MethodTracer.exit(68825);
            return;
        }

        WLogger.d("FaceRecordFragment", "successToResultPage");

        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_returnresult", "0", null);
        //传递照片
        String userImageString = null;
        try {
            userImageString=Base64.encodeToString(NV21Utils.readFileBytes(data), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e("FaceRecordFragment","返回base64 string exception：" + e.getMessage());
        }

        if (verifySdk.isShowSuccessPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", true);
            resultBundle.putBoolean("faceLocalError", false);
            resultBundle.putString("faceCode", errCode);
            resultBundle.putString("faceMsg", errMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("isRetry", retryFlag);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("userImageString", userImageString);
            ( (FaceVerifyActivity) getActivity()).showFragment(FaceVerifyActivity.FragmentId.FaceResultFragment, resultBundle);

        } else {
            verifySdk.setIsFinishedVerify(true);

            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(true);
                result.setOrderNo(verifySdk.getOrderNo());
                result.setSign(sign);
                result.setLiveRate(liveRate);
                result.setSimilarity(similarity);
                result.setUserImageString(userImageString);
                result.setError(null);

                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
            }

            if (errorDialog != null) {
                errorDialog.dismiss();
                errorDialog = null;
            }
            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        MethodTracer.exit(68825);
    }


    /**
     * Sets FINISHED on the calling thread first, so detection and startFaceUpload stop before the
     * UI thread gets to run. It then passes the failure to failToResultPage on the UI thread,
     * because this method is reached from network, countdown and camera callbacks.
     */
    void postFailToResultPage(final String error_domain) {
        MethodTracer.enter(68826);
        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);

        WLogger.d("FaceRecordFragment", "camera fail, need trans thread");
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(67306);
                failToResultPage(error_domain);
                MethodTracer.exit(67306);
            }
        });
        MethodTracer.exit(68826);
    }

    /**
     * Builds the WbFaceError from errCode and errMsg. With the fail page on, the Bundle is filled,
     * and faceShowMsg is added only for native-process errors. Otherwise the listener gets the
     * failed result, dialogs are dismissed and the activity finishes. An absent or finishing
     * activity means nothing is reported from here.
     */
    private void failToResultPage(final String error_domain) {
        MethodTracer.enter(68827);
        if (getActivity() == null) {
            WLogger.d("FaceRecordFragment", "Activity is null");
            MethodTracer.exit(68827);
            return;
        }
        if (getActivity().isFinishing()) {
            WLogger.d("FaceRecordFragment", "Activity is finishing!");
            MethodTracer.exit(68827);
            return;
        }

        WLogger.d("FaceRecordFragment", "failToResultPage");

        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);


        WbFaceError error = new WbFaceError();
        error.setDomain(error_domain);
        error.setCode(errCode);
        // For example, a missing best picture in checkRecordFile gives domain
        // WBFaceErrorDomainNativeProcess, code 41005 and the localized get-picture-failed text as
        // its description. A compare-server error uses the server message as both description and
        // reason.
        error.setDesc(error_domain.equals("WBFaceErrorDomainNativeProcess") ? nativeErrDesc:errMsg);
        error.setReason(errMsg);

        Properties p = new Properties();
        p.setProperty("errorDesc", error.toString());
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_returnresult", errCode, p);

        if (verifySdk.isShowFailPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", false);
            if(error_domain.equals("WBFaceErrorDomainNativeProcess")) {
                resultBundle.putBoolean("faceLocalError", true);
                resultBundle.putString("faceShowMsg",nativeErrDesc);
            }else
                resultBundle.putBoolean("faceLocalError", false);
            resultBundle.putString("faceCode", errCode);
            resultBundle.putString("faceMsg", errMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("isRetry", retryFlag);
            ( (FaceVerifyActivity) getActivity()).showFragment(FaceVerifyActivity.FragmentId.FaceResultFragment, resultBundle);
        } else {
            verifySdk.setIsFinishedVerify(true);

            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(verifySdk.getOrderNo());
                result.setSign(sign);
                result.setLiveRate(liveRate);
                result.setSimilarity(similarity);
                result.setError(error);
                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
            }

            if (errorDialog != null) {
                errorDialog.dismiss();
                errorDialog = null;
            }
            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        MethodTracer.exit(68827);
    }

    /**
     * Reads a color only while the fragment is attached, so getResources is not called without a
     * host. When detached it logs and returns 0, which as a color int is fully transparent.
     */
    private int getColorById(int id) {
        MethodTracer.enter(68841);
        int color;
        if (isAdded()) {
            color = getResources().getColor(id);
        } else {
            WLogger.e("FaceRecordFragment", "the faceRecordFragment is not attached to Activity");
            color = 0;
        }
        MethodTracer.exit(68841);
        return color;
    }

    /**
     * Same guard for strings: a detached call returns an empty string, so late network callbacks
     * can still build their error messages.
     */
    private String getStringById(int id) {
        MethodTracer.enter(68842);
        if (isAdded()) {
            String string = getResources().getString(id);
            MethodTracer.exit(68842);
            return string;
        }
        WLogger.e("FaceRecordFragment", "the faceRecordFragment is not attached to Activity");
        MethodTracer.exit(68842);
        return "";
    }

    /**
     * Gives the detector the head border rectangle currently drawn by headBorderView.
     */
    @Override
    public RectF getFaceBorderRect() {
        MethodTracer.enter(68796);
        RectF rectF = headBorderView.getBorderRect();
        MethodTracer.exit(68796);
        return rectF;
    }

    /**
     * Converts a face rectangle from preview-frame coordinates into view coordinates through the
     * preview layout.
     */
    @Override
    public RectF mapFaceRect(Rect rect) {
        MethodTracer.enter(68798);
        RectF rectF=previewLayout.toPreviewRect(rect);
        MethodTracer.exit(68798);
        return rectF;
    }

    /**
     * Posts to the UI thread because it is called from the frame callback. The bitmap is set on
     * the preview layout, and the blur overlay is shown.
     */
    public void showBlurBitmap(final Bitmap bitmap) {
        MethodTracer.enter(68819);
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(67122);
                previewLayout.setBlurImageView(bitmap);
                previewLayout.showBlurImage();
                MethodTracer.exit(67122);
            }
        });
        MethodTracer.exit(68819);
    }
    @Override
    public void showFaceBounds( RectF rectF) {
        MethodTracer.enter(68795);
        this.headBorderView.drawFaceRect(rectF);
        MethodTracer.exit(68795);
    }
    @Override
    public void updateTip(String str) {

    }
    /**
     * Switches the action prompt to open-mouth. It cancels the blink and shake-head countdowns so
     * only one prompt repeats, then changes the command text. A new 15000 ms countdown with a 3000
     * ms interval plays the prompt sound and logs an analytics event on each tick.
     */
    @Override
    public boolean onOpenMouth() {
        MethodTracer.enter(68836);
        if (blinkCountDown != null) {
            blinkCountDown.cancel();
            blinkCountDown = null;
        }
        if (shakeHeadCountDown != null) {
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }
        WLogger.i("FaceRecordFragment","openMouth");
        commandText.setText(R.string.wbcf_open_mouth);
        openMouthCountDown = new CountDownHelper(15000L, 3000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                MethodTracer.enter(67844);
                playSound(R.raw.wbcf_open_mouth);
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_action_tips", "openMouth", null);
                MethodTracer.exit(67844);
            }
            @Override
            public void onFinish() {
            }
        }.start();
        MethodTracer.exit(68836);
        return false;
    }

    /**
     * Posts to the UI thread so the detector can call it from the frame thread.
     */
    @Override
    public void updatePercent(final String percent) {
        MethodTracer.enter(68791);
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(66855);
                percentText.setText(percent);
                MethodTracer.exit(66855);
            }
        });
        MethodTracer.exit(68791);
    }
    /**
     * Same pattern as onOpenMouth for the shake-head prompt. It cancels the blink and open-mouth
     * countdowns, then repeats the shake-head sound and event every 3000 ms for up to 15000 ms.
     */
    @Override
    public boolean onShakeHead() {
        MethodTracer.enter(68837);
        if (blinkCountDown != null) {
            blinkCountDown.cancel();
            blinkCountDown = null;
        }
        if (openMouthCountDown != null) {
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }
        WLogger.i("FaceRecordFragment","shakeHead");
        commandText.setText(R.string.wbcf_shake_head);
        shakeHeadCountDown = new CountDownHelper(15000L, 3000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                MethodTracer.enter(67849);
                playSound(R.raw.wbcf_shake_head);
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_action_tips", "shakeHead", null);
                MethodTracer.exit(67849);
            }
            @Override
            public void onFinish() {
            }
        }.start();
        MethodTracer.exit(68837);
        return false;
    }
    /**
     * Same pattern for the blink prompt. It cancels the shake-head and open-mouth countdowns, then
     * repeats the blink sound and event every 3000 ms for up to 15000 ms.
     */
    @Override
    public boolean onBlink() {
        MethodTracer.enter(68838);
        if (shakeHeadCountDown != null) {
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }
        if (openMouthCountDown != null) {
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }
        WLogger.i("FaceRecordFragment","wbcf_blinking");
        commandText.setText(R.string.wbcf_blink);
        blinkCountDown = new CountDownHelper(15000L, 3000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                MethodTracer.enter(67863);
                playSound(R.raw.wbcf_blinking);
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_action_tips", "blink", null);
                MethodTracer.exit(67863);
            }
            @Override
            public void onFinish() {
            }
        }.start();

        MethodTracer.exit(68838);
        return false;
    }
    /**
     * Sets the prompt and counts how often it appears, all on the UI thread. Counts are keyed by
     * the resolved text: the first show stores 1 and the third stores 3.
     */
    @Override
    public void showCommand(final int res) {
        MethodTracer.enter(68792);
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(67363);
                commandText.setText(res);
                // 统计每条提示出现的次数
                String resName = getResources().getString(res);
                if (eventProps.containsKey(resName)) {
                    // Every value this method writes is an Integer, so the cast holds for each
                    // entry it reads back.
                    int count = (Integer) eventProps.get(resName);
                    eventProps.put(resName, count + 1);
                } else {
                    eventProps.put(resName, 1);
                }
                MethodTracer.exit(67363);
            }
        });
        MethodTracer.exit(68792);
    }
    /**
     * Resets the screen for a new attempt. On reentry it hides the system bars and clears the
     * blurred frame. It dismisses both dialogs, shows the keep-face-in prompt in the color for the
     * current color mode, and plays its sound. Action types are always fetched again for compare
     * type "none" or on reentry, and otherwise only when none were received earlier. Any recording
     * is stopped with false, the value used on every path that starts over rather than uploads.
     */
    @Override
    public boolean onPreview() {
        MethodTracer.enter(68828);
        WLogger.i("FaceRecordFragment","=================start preview======================");
        if (isReentry){
            this.hideSystemUi();
            previewLayout.resetBlurImage();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        commandText.setText(R.string.wbcf_light_keep_face_in);
        if (verifySdk.getColorMode().equals("white")) {
            commandText.setTextColor(getColorById(R.color.wbcf_black_text));
        }else {
            commandText.setTextColor(getColorById(R.color.wbcf_white));
        }
        customerTipText.setText(verifySdk.getCustomerTipsLive());
        playSound(R.raw.wbcf_keep_face_in);
        if (verifySdk.getCompareType().equals("none") || isReentry) {
            fetchActiveType(false);
        }else {
            //拿不到activeTypes去拿
            if(verifySdk.getActivityTypes() ==null){
                WLogger.d("FaceRecordFragment","Oops! Login didnt get activeTypes!Try again!");
                fetchActiveType(true);
            }
            WLogger.d("FaceRecordFragment","" + verifySdk.getActivityTypes());
        }
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().stop(false);
            WLogger.i("FaceRecordFragment","=================PREVIEW end record======================");
        }
        MethodTracer.exit(68828);
        return true;
    }
    @Override
    public void setCommandColor(final int color) {
        MethodTracer.enter(68793);
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(67901);
                commandText.setTextColor(color);
                MethodTracer.exit(67901);
            }
        });
        MethodTracer.exit(68793);
    }
    /**
     * Runs when the flow is looking for a face again. Cancelling the prepare countdown keeps it
     * from moving the flow to ACTIVEDETECT, and an unfinished best-picture grab is stopped with
     * false. The previous best picture file is deleted and its path cleared, so checkRecordFile
     * only sees a picture taken in this attempt.
     */
    @Override
    public boolean onFindFace() {
        MethodTracer.enter(68829);
        WLogger.i("FaceRecordFragment","=================start findFace======================");
        //统计：进入预检测状态
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_predetect_enter", null, null);
        //首先取消之前的计时器
        if (prepareCountDown != null) {
            prepareCountDown.cancel();
            prepareCountDown = null;
        }
        if (isGettingBestPic) {
            WLogger.d("FaceRecordFragment","已经开始拿最佳照片了，赶紧结束");
            //停止拿最佳照片
            faceDetector.stopGetBestPic(false);
            isGettingBestPic = false;
        }

        WLogger.i("FaceRecordFragment", "old best pic path：" + verifySdk.getPicPath());
        if (verifySdk.getPicPath() != null) {
            String oldBestPath = verifySdk.getPicPath();
            if (!TextUtils.isEmpty(oldBestPath)) {
                File oldBest = new File(oldBestPath);
                if (oldBest.exists()) {
                    if (!oldBest.delete()) {
                        WLogger.e("FaceRecordFragment","oldBest file detele failed!");
                    } else {
                        WLogger.d("FaceRecordFragment","oldBest file detele!");
                    }
                }
            }
            verifySdk.setPicPath(null);
        }
        verifySdk.setReset(false);
        MethodTracer.exit(68829);
        return false;
    }
    @Override
    public void updateBorderColor(final int res) {
        MethodTracer.enter(68794);
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(67903);
                headBorderView.setBorderColor(res);
                MethodTracer.exit(67903);
            }
        });
        MethodTracer.exit(68794);
    }
    @Override
    public boolean onIdleStep() {
        return false;
    }
    @Override
    public boolean onWaitStep() {
        return false;
    }
    /**
     * Opens the best-picture window. The detector starts collecting, and after 500 ms the
     * countdown stops it with true and moves the flow to ACTIVEDETECT. onFindFace cancels this
     * countdown if the face is lost first.
     */
    @Override
    public boolean onActPrepare() {
        MethodTracer.enter(68830);
        WLogger.i("FaceRecordFragment","actPrepare");
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_face_prepare", null, null);
        showCommand(R.string.wbcf_light_keep_face_in);
        //开始拿最佳照片
        faceDetector.startGetBestPic();
        isGettingBestPic = true;

        //开始定时器
        prepareCountDown = new CountDownHelper(500L, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                MethodTracer.enter(67491);
                //结束拿最佳照片
                faceDetector.stopGetBestPic(true);
                isGettingBestPic = false;
                WLogger.d("FaceRecordFragment", "countDown FINISH, goning to ACTIVEDETECT");
                verifyStatus.setCurrentStep(FaceVerifyStatus.Step.ACTIVEDETECT);
                MethodTracer.exit(67491);
            }
        }.start();
        MethodTracer.exit(68830);
        return false;
    }
    /**
     * Starts the action stage. It sends the prompt counts so far with the detect-enter event and
     * marks active detecting, so a timeout is reported as 41008 instead of 41007. It starts the
     * one-second recording and clears the prompt countdowns and sound. Last, it gives the status
     * object the fetched action types and starts detection.
     */
    @Override
    public boolean onActiveDetect() {
        MethodTracer.enter(68831);
        WLogger.i("FaceRecordFragment","=================start activeDetect======================");
        //统计:动作检测开始时候
        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_detect_enter", null, eventProps);
        verifyStatus.setActiveDetecting(true);
        //开始录制视频
        startRecord();
        cancelCountdowns();
        this.headBorderView.setBorderColor(getColorById(R.color.wbcf_sdk_base_blue));
        //设置活体检测类型并开始活体检测
        verifyStatus.setActiveTypes(verifySdk.getActivityTypes());
        verifyStatus.startDetect();
        MethodTracer.exit(68831);
        return false;
    }
    /**
     * Stops the encoder and keeps its output, then waits 500 ms. After that it switches the
     * prompts to the verify text and runs checkRecordFile. onStop cancels this wait, so leaving
     * the page during it sends nothing.
     */
    @Override
    public boolean onUpload() {
        MethodTracer.enter(68832);
        cancelCountdowns();
        WLogger.i("FaceRecordFragment","upload");
        // 停止H264压缩线程
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().stop(true);
            WLogger.i("FaceRecordFragment","=================upload end record======================");
        }
        //上传阶段倒计时
        uploadCountDown = new CountDownHelper(500L, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                MethodTracer.enter(67834);
                WLogger.i("","=================start upload======================");
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MethodTracer.enter(67830);
                        commandText.setText(R.string.wbcf_verify);
                        headBorderView.setBorderColor(getColorById(R.color.wbcf_initial_border));
                        customerTipText.setText(verifySdk.getCustomerTipsUpload());
                        if (verifySdk.getColorMode().equals("white")) {
                            commandText.setTextColor(getColorById(R.color.wbcf_black_text));
                        }else {
                            commandText.setTextColor(getColorById(R.color.wbcf_white));
                        }
                        MethodTracer.exit(67830);
                    }
                });

                //检查最佳照片和录制文件
                checkRecordFile();
                MethodTracer.exit(67834);
            }
        }.start();
        MethodTracer.exit(68832);
        return false;
    }
    /**
     * Ends the session on timeout with a failed result. The code is 41008 if action detection had
     * begun and 41007 if the face step never finished. The returnresult event is sent with an
     * empty code. Dialogs are dismissed and the activity finishes; with no listener, the activity
     * still finishes.
     */
    @Override
    public boolean onOutOfTime() {
        MethodTracer.enter(68833);
        {
            WLogger.d("FaceRecordFragment", "outOfTime");
            verifySdk.setIsFinishedVerify(true);
            if (verifyStatus.isActiveDetecting()) {
                WLogger.d("FaceRecordFragment", "ActiveDetect outOfTime");
                //进入活体检测，但仍然超时
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_act_detect_timeout", null, null);
                if (verifySdk.getWbFaceVerifyResultListener() != null) {
                    WbFaceVerifyResult result = new WbFaceVerifyResult();
                    result.setIsSuccess(false);
                    result.setOrderNo(verifySdk.getOrderNo());
                    result.setSign(sign);
                    WbFaceError error = new WbFaceError();
                    error.setDomain("WBFaceErrorDomainNativeProcess");
                    error.setCode("41008");
                    error.setDesc("\u52a8\u4f5c\u68c0\u6d4b\u68c0\u6d4b\u8d85\u65f6");
                    error.setReason("\u52a8\u4f5c\u68c0\u6d4b\u8d85\u65f6");
                    result.setError(error);
                    Properties p = new Properties();
                    p.setProperty("errorDesc", error.toString());
                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(),
                            "facepage_returnresult", "", p);
                    verifySdk.getWbFaceVerifyResultListener().onFinish(result);
                }
            } else {
                WLogger.d("FaceRecordFragment", "FindFace outOfTime");
                //统计：预检测阶段超时
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_exit_timeout", null, eventProps);
                if (verifySdk.getWbFaceVerifyResultListener() != null) {
                    WbFaceVerifyResult result = new WbFaceVerifyResult();
                    result.setIsSuccess(false);
                    result.setOrderNo(verifySdk.getOrderNo());
                    result.setSign(sign);
                    WbFaceError error = new WbFaceError();
                    error.setDomain("WBFaceErrorDomainNativeProcess");
                    error.setCode("41007");
                    error.setDesc("\u4eba\u8138\u5728\u6846\u68c0\u6d4b\u8d85\u65f6");
                    error.setReason("\u9884\u68c0\u6d4b\u4eba\u8138\u8d85\u65f6");
                    result.setError(error);
                    Properties p = new Properties();
                    p.setProperty("errorDesc", error.toString());
                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(),
                            "facepage_returnresult", "", p);
                    verifySdk.getWbFaceVerifyResultListener().onFinish(result);
                }
            }
            //不管是什么超时，去掉
            if (errorDialog != null) {
                errorDialog.dismiss();
                errorDialog = null;
            }
            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        MethodTracer.exit(68833);
        return false;
    }


    /**
     * Reports code 41010 in the native-process domain and finishes the activity, with the same
     * dialog cleanup as the other terminal paths.
     */
    @Override
    public boolean onRiskLimitExceeded() {
        MethodTracer.enter(68834);
        verifySdk.setIsFinishedVerify(true);
        {
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(verifySdk.getOrderNo());
                result.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41010");
                error.setDesc("\u98ce\u9669\u63a7\u5236\u8d85\u51fa\u6b21\u6570");
                error.setReason("\u98ce\u9669\u63a7\u5236\u8d85\u51fa\u6b21\u6570");
                result.setError(error);
                Properties p = new Properties();
                p.setProperty("errorDesc", error.toString());
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(),
                        "facepage_returnresult", "41010", p);
                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
            }

            if (errorDialog != null) {
                errorDialog.dismiss();
                errorDialog = null;
            }
            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        MethodTracer.exit(68834);
        return false;
    }
    /**
     * Stops per-attempt work when the flow reaches FINISHED. All countdowns and the prompt sound
     * are cancelled. The recorder is destroyed when media codec recording is on, and the detector
     * is told to finish.
     */
    @Override
    public boolean onFinished() {
        MethodTracer.enter(68835);
        WLogger.i("FaceRecordFragment","finished!");
        // 停止录制 停止录制线程
        if (recordCountDown != null) {
            recordCountDown.cancel();
            recordCountDown = null;
        }
        if (prepareCountDown != null) {
            prepareCountDown.cancel();
            prepareCountDown = null;
        }
        cancelCountdowns();
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().destroy();
        }
        faceDetector.setFinished(true);
        MethodTracer.exit(68835);
        return false;
    }
    /**
     * 取消动作提示的倒计时并释放提示音
     */
    private void cancelCountdowns() {
        MethodTracer.enter(68822);
        if (blinkCountDown != null) {
            WLogger.d("FaceRecordFragment", "cancel blinkCdt");
            blinkCountDown.cancel();
            blinkCountDown = null;
        }
        if (shakeHeadCountDown != null) {
            WLogger.d("FaceRecordFragment", "cancel shakeHeadCdt");
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }
        if (openMouthCountDown != null) {
            WLogger.d("FaceRecordFragment", "cancel openMouthCdt");
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }
        //删除读秒音效
        if (soundPool != null && soundStreamId > 0) {
            WLogger.d("FaceRecordFragment", "release voice unloop");
            soundPool.stop(soundStreamId);
            // Releasing the pool frees its loaded samples, so playSound builds a new pool, as it
            // does on every call.
            soundPool.release();

            // The listener is cleared and the field set to null after the release, so nothing else
            // in this class uses the released pool.
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
        MethodTracer.exit(68822);
    }

    /**
     * 清理视频录制的相关内容
     */
    private void cleanupRecording(){
        MethodTracer.enter(68846);
        if (blinkCountDown != null) {
            blinkCountDown.cancel();
            blinkCountDown = null;
        }
        if (shakeHeadCountDown != null) {
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }
        if (openMouthCountDown != null) {
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }
        // 停止录制 停止录制线程
        if (recordCountDown != null) {
            recordCountDown.cancel();
            recordCountDown = null;
        }
        cancelCountdowns();
        // With media codec recording, the encoder is stopped with false and the file at videoPath
        // is deleted, so the next attempt does not start with the abandoned attempt's file. This
        // runs when the face is lost during detection and before a camera switch.
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().stop(false);
            WLogger.i("FaceRecordFragment","=================no face end record======================");
            //如果存在原来的录制视频
            String oldVideo = getVideoPath();
            if (oldVideo != null) {
                File oldVideo2 = new File(oldVideo);
                if (oldVideo2.exists()) {
                    WLogger.d("FaceRecordFragment","old video exist!");
                    if (!oldVideo2.delete()) {
                        WLogger.e("FaceRecordFragment","old video  detele failed!");
                    } else {
                        WLogger.d("FaceRecordFragment","old video detele!");
                    }
                }
            }
        }
        MethodTracer.exit(68846);
    }

    /**
     * 拿到相关文件后开始校验文件
     */
    private void checkRecordFile() {
        MethodTracer.enter(68817);
        WLogger.d("FaceRecordFragment","checkRecordFile");
        // Decides whether and how to upload once the upload delay ends. With no best picture, it
        // fails locally with 41005 and no retry. With video upload on, a video above 3500000
        // bytes, below 55000 bytes, or with no path is uploaded with isFrame true when video
        // checking is off. When checking is on, it fails through reportError(-10) instead. A
        // 2000000-byte file uploads with isFrame false. With video upload off, the picture alone
        // is uploaded with isFrame true.
        String picPath = verifySdk.getPicPath();
        if (picPath != null) {
            WLogger.d("FaceRecordFragment", "BestPicSize=" + new File(picPath).length() / 1024);
            // 上传视频
            if (verifySdk.isUploadVideo()) {
                String mCamera = getVideoPath();
                WLogger.d("FaceRecordFragment", "videoPath=" + mCamera);
                if (mCamera != null) {
                    // The path is stored on the SDK object because startFaceUpload reads the video
                    // path from there.
                    verifySdk.setVideoPath(mCamera);
                    File outFile = new File(mCamera);
                    WLogger.d("FaceRecordFragment", "checkRecordFile VideoSize=" + outFile.length() / 1024);
                    if (outFile.length() > 3500000L) {
                        WLogger.e("FaceRecordFragment","The Record File Size is too Big! outFile length=" + outFile.length());
                        // 不校验视频
                        if (!verifySdk.isCheckVideo()) {
                            startFaceUpload(true);
                        } else {
                            reportError(-10, "The Record File Size is too Big! outFile length=" + outFile.length());
                        }
                    } else if (outFile.length() < 55000L) {
                        WLogger.e("FaceRecordFragment","MID MODE:The Record File Size is too small! outFile length=" + outFile.length());
                        if (verifySdk.isCheckVideo()) {
                            reportError(-10, "MID MODE:The Record File Size is too small! outFile length=" + outFile.length());
                        } else {
                            // 不校验视频
                            startFaceUpload(true);
                        }
                    } else {
                        startFaceUpload(false);
                    }
                } else {
                    WLogger.e("FaceRecordFragment","mCamera.getMediaFile is null!");
                    // 不校验视频
                    if (!verifySdk.isCheckVideo()) {
                        WLogger.e("FaceRecordFragment","");
                        startFaceUpload(true);
                    } else {
                        reportError(-10, "The Record File Path is null!");
                    }
                }
            } else {
                WLogger.e("FaceRecordFragment","");
                startFaceUpload(true);
            }
        } else {
            WLogger.e("FaceRecordFragment","best image is null!");
            errCode = "41005";
            errMsg = "PIC_FILE_IO_FAILED,best image is null!";
            nativeErrDesc = getStringById(R.string.wbcf_light_get_pic_failed);
            retryFlag = "0";
            postFailToResultPage("WBFaceErrorDomainNativeProcess");
        }
        MethodTracer.exit(68817);
    }

    /**
     * Turns an ErrorState into a session outcome. Codes -1 and -2 fail with 41003, no retry and
     * the camera permission text; only the analytics event shows whether the camera had started
     * before. Code -10 fails with 41006. Any other code, including the 0 reported when preview
     * starts, only marks the camera as started. A detached fragment ignores the call.
     */
    public void handleCameraError(ErrorState state) {
        MethodTracer.enter(68844);
        if (getActivity() == null) {
            MethodTracer.exit(68844);
            return;
        }
        switch (state.getCode()) {
            case -1:
            case -2:
                //第一次开启
                if (!cameraEverStarted) {
                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "camera_init_failed", state.getMessage(), null);
                    errCode = "41003";
                    errMsg = "open/preview failed," + state.getMessage();
                    nativeErrDesc = getStringById(R.string.wbcf_open_camera_permission);
                    retryFlag = "0";
                }else{
                    WLogger.w("FaceRecordFragment","restart camera error");
                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "camera_restart_error", state.getMessage(), null);
                    errCode = "41003";
                    errMsg = "restart camera error," + state.getMessage();
                    nativeErrDesc = getStringById(R.string.wbcf_open_camera_permission);
                    retryFlag = "0";
                }
                WLogger.e("FaceRecordFragment",nativeErrDesc + ": " + state.getMessage());
                postFailToResultPage("WBFaceErrorDomainNativeProcess");
                break;
            case -10:
                WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "camera_file_size_error", "视频大小不满足要求：" + state.getMessage(), null);
                errCode = "41006";
                errMsg = "FILE_SIZE_ERROR," + state.getMessage();
                nativeErrDesc = "视频大小不满足要求";
                retryFlag = "0";
                WLogger.e("FaceRecordFragment",nativeErrDesc + ": " + state.getMessage());
                postFailToResultPage("WBFaceErrorDomainNativeProcess");
                break;
            default:
                cameraEverStarted = true;
                break;
        }
        MethodTracer.exit(68844);
    }

    /**
     * Called once the head border path is laid out. It moves the countdown text anchor to the
     * border's top edge and the customer tip anchor to its bottom edge, using the border
     * rectangle's coordinates as top margins.
     */
    @Override
    public void onFinishPath() {
        MethodTracer.enter(68800);
        WLogger.d("FaceRecordFragment","onFinishPath");
        WLogger.d("FaceRecordFragment", "");
        //读秒时文字的位置
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) midTipHeightView.getLayoutParams();
        int left1 = midTipHeightView.getLeft();
        int originTop = (int) headBorderView.getBorderRect().top;
        WLogger.d("FaceRecordFragment", "origin top=" + originTop);
        layoutParams1.setMargins(left1, originTop, midTipHeightView.getRight(), midTipHeightView.getBottom());
        midTipHeightView.setLayoutParams(layoutParams1);
        // 提示文字的位置
        RelativeLayout.LayoutParams mlp2 = (RelativeLayout.LayoutParams) customerHeightView.getLayoutParams();
        int left2 = customerHeightView.getLeft();
        int top2 = (int) headBorderView.getBorderRect().bottom;
        WLogger.d("FaceRecordFragment", "light top=" + top2);
        mlp2.setMargins(left2, top2, customerHeightView.getRight(), customerHeightView.getBottom());
        customerHeightView.setLayoutParams(mlp2);
        MethodTracer.exit(68800);
    }

    /**
     * The top-left back button asks for confirmation instead of leaving. The reason string passed
     * along becomes the error reason if the user confirms.
     */
    @Override
    public void onClick(View v) {
        MethodTracer.enter(68803);
        if (v.getId() == R.id.wbcf_back_rl) {
            WLogger.d("FaceRecordFragment","onLeftClick() ");
            showExitDialog("左上角返回键：用户验证中取消");
        }
        MethodTracer.exit(68803);
    }

    /**
     * Stops and restarts a usable camera so it reopens under the new configuration. Nothing
     * happens when canUse is false.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MethodTracer.enter(68815);
        super.onConfigurationChanged(newConfig);
        WLogger.i("FaceRecordFragment","onConfigurationChanged");
        if(camera.canUse()) {
            camera.stop();
            camera.start();
        }
        MethodTracer.exit(68815);
    }

    /**
     * Plays a sample as soon as its load completes. It plays the id captured at construction
     * rather than the sampleId argument, at full left and right volume, priority 1, with no loop
     * and normal rate. The load status is not checked.
     */
    static final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

        private int soundId;

        public SoundLoadListener(int soundId) {

            this.soundId = soundId;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            MethodTracer.enter(68269);
            WLogger.d("FaceRecordFragment", "PlayVoice BEGIN");
            soundPool.play(soundId, 1, 1, 1, 0, 1);
            MethodTracer.exit(68269);
        }
    }

    /**
     * Plays a prompt sound only when the SDK enables voice and an activity is attached. Each call
     * replaces the field with a new single-stream SoundPool on the system stream. The sound plays
     * from its load-complete listener, because SoundPool cannot play a sample before it has
     * loaded. Exceptions are logged and the sound is skipped.
     */
    public void playSound(int sound) {
        MethodTracer.enter(68821);
        if (getActivity() == null) {
            MethodTracer.exit(68821);
            return;
        }
        //是否需要播放声音
        if (verifySdk.isPlayVoice()) {
            WLogger.d("FaceRecordFragment", "PlayVoice IN");
            try {
                // 对SoundPool进行初始化，第一个参数：可同时播放多少个音频；第二个参数：播放音频类型；  第三个参数：播放的相对质量
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
                soundStreamId = soundPool.load(getActivity().getApplicationContext(), sound, 1);
                soundPool.setOnLoadCompleteListener(new SoundLoadListener(soundStreamId));
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.e("FaceRecordFragment", "playVoice exception:" + e.getLocalizedMessage());
            }
        } else {
            WLogger.d("FaceRecordFragment", "Dont PlayVoice");
        }
        MethodTracer.exit(68821);
    }

    /**
     * The order matters. Views come first because the camera builder renders into cameraView, and
     * the detector next because cameraOpened passes it the preview width. The front camera
     * follows, and last the switcher, which needs the built camera.
     */
    private void initPreview() {
        MethodTracer.enter(68804);
        initViews();
        initFaceDetector();
        CameraFacing mode = CameraFacing.FRONT;
        initCamera(mode);
        cameraSwitcher = new WeCameraSwitcher(mode, camera);
        MethodTracer.exit(68804);
    }

    private void initViews() {
        MethodTracer.enter(68805);
        //初始化边框
        headBorderView = (HeadBorderView) findView(R.id.wbcf_mid_preview_bottom);
        if (verifySdk.getColorMode().equals("white")) {
            headBorderView.setMaskColor(getColorById(R.color.wbcf_white));
        }

        if(FaceVerifyConfig.getInstance().displayInfoInUI()) {
            headBorderView.setShowInfo(true);
        }
        headBorderView.setDefaultBorderColor(getColorById(R.color.wbcf_initial_border));
        headBorderView.setWbCloudFacePathListener(this);
        previewLayout = (PreviewFrameLayout) findView(R.id.wbcf_mid_preview_layout);
        // The preview keeps a 4:3 aspect ratio.
        previewLayout.setAspectRatio(4.0 / 3.0);

        midTipHeightView = (View) findView(R.id.mid_tipHeight);

        customerHeightView = (View) findView(R.id.wbcf_mid_customer_height);

        //长提示
        longTipBg = (RelativeLayout) findView(R.id.wbcf_customer_long_tip_bg);
        longTipText= (TextView) findView(R.id.wbcf_customer_long_tip);
        String longTip = verifySdk.getCustomerLongTip();
        if (TextUtils.isEmpty(longTip)){
            longTipBg.setVisibility(View.GONE);
            longTipText.setVisibility(View.GONE);
        }else{
            longTipBg.setVisibility(View.VISIBLE);
            longTipText.setVisibility(View.VISIBLE);
            longTipText.setText(longTip);
        }

        percentText = (TextView) findView(R.id.wbcf_act_percent_tv);
        // 命令文字
        if (verifySdk.getUiType() == 1) {
            // uiType 1 swaps the two text views relative to uiType 0. Only the values 1 and 0
            // assign these fields, and both are used right after.
            customerTipText = (TextView) findView(R.id.mid_face_command);
            commandText = (TextView) findView(R.id.wbcf_mid_customer_tip);
        } else if (verifySdk.getUiType() == 0) {
            commandText = (TextView) findView(R.id.mid_face_command);
            customerTipText = (TextView) findView(R.id.wbcf_mid_customer_tip);
        }
        commandText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        customerTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backView = (ImageView) findView(R.id.wbcf_back_iv);
        changeCamView = (ImageView) findView(R.id.wbcf_change_cam_facing);
        if (verifySdk.getCamSwitch()) {
            if (verifySdk.getColorMode().equals("white")) {
                Drawable d= DrawableTints.wrap(DrawableLoader.getDrawable(getActivity(), R.mipmap.wbcf_change_camera_facing)).mutate();
                DrawableTints.setTint(d, R.color.wbcf_guide_black_bg);
                changeCamView.setImageDrawable(d);
            }
            changeCamView.setVisibility(View.VISIBLE);
            // The button is disabled until the switch callback finishes, so taps cannot overlap.
            // The current recording is discarded and the flow goes back to FINDFACE. Then a new
            // camera is built for the next facing, and the switcher swaps it in.
            changeCamView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTracer.enter(67920);
                    changeCamView.setEnabled(false);

                    ClickGuard.reset();
                    cleanupRecording();
                    verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINDFACE);
                    CameraFacing mode = cameraSwitcher.nextCamera();
                    initCamera(mode);
                    cameraSwitcher.switchCamera(camera, new WeCameraSwitcher.SwitchCallback() {
                        @Override
                        public void onFinish() {
                            MethodTracer.enter(67913);
                            changeCamView.setEnabled(true);
                            MethodTracer.exit(67913);
                        }
                    });
                    MethodTracer.exit(67920);
                }
            });
        }else {
            changeCamView.setVisibility(View.GONE);
        }
        if (verifySdk.getColorMode().equals("white")) {
            headBorderView.setMaskColor(getColorById(R.color.wbcf_white));
            Drawable d = DrawableTints.wrap(DrawableLoader.getDrawable(getActivity(),
                    R.mipmap.wbcf_back)).mutate();
            DrawableTints.setTint(d, R.color.wbcf_guide_black_bg);
            backView.setImageDrawable(d);
            commandText.setTextColor(getColorById(R.color.wbcf_black_text));
            customerTipText.setTextColor(getColorById(R.color.wbcf_customer_tip_white));
        }else{
            commandText.setTextColor(getColorById(R.color.wbcf_white));
            customerTipText.setTextColor(getColorById(R.color.wbcf_customer_tip_text));
        }

        // The recorder is set up with the application context before the frame callback can send
        // it frames. errState starts at 0 for each setup.
        WeMediaManager.getInstance().init(getActivity().getApplicationContext());
        //获取预览控件
        cameraView = previewLayout.getCameraView();
        //重置错误状态
        errState.reset();
        MethodTracer.exit(68805);
    }



    /**
     * Creates the detector that gets frames from onPreviewFrame2 and reports back through this
     * fragment's FaceLiveCallback methods. When it loses the face during live detection, the
     * fragment discards the recording and returns to FINDFACE on the UI thread.
     */
    private void initFaceDetector() {
        MethodTracer.enter(68806);
        WbCloudFaceNoFaceListener noFaceListener = new WbCloudFaceNoFaceListener() {
            @Override
            public void onDetectNoFaceInFaceLive() {
                MethodTracer.enter(67972);
                //人脸没检测到，结束录制并回到预检测状态
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MethodTracer.enter(67934);
                        WLogger.d("FaceRecordFragment","back to find face");
                        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_detect_intermediate", null, null);
                        cleanupRecording();
                        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINDFACE);
                        MethodTracer.exit(67934);
                    }
                });
                MethodTracer.exit(67972);
            }
        };

        faceDetector = new FrameDetector(getActivity().getApplicationContext(), noFaceListener);
        faceDetector.setFaceVerifyStatus(verifyStatus);
        faceDetector.setFaceLiveCallback(this);
        faceDetector.init();
        MethodTracer.exit(68806);
    }

    /**
     * Asks the user to confirm leaving, dismissing any error dialog first. The exit dialog is
     * created once, but its listener is replaced on each call so it reports the latest reason.
     * Confirming logs an upload-page or face-page exit, sets FINISHED, reports a failed 41000
     * result with that reason, and finishes the activity. Cancelling only dismisses the dialog,
     * and the flow continues.
     */
    private void showExitDialog(final String reason) {
        MethodTracer.enter(68849);
        if (getActivity() != null) {
            if (errorDialog != null) {
                errorDialog.dismiss();
                errorDialog = null;
            }
            if (exitDialog == null) {
                exitDialog = new ExitDialog(getActivity()).setTitleText(getString(R.string.wbcf_cancle_title))
                        .setMessageText(getString(R.string.wbcf_cancle_text))
                        .setConfirmText(getString(R.string.wbcf_sure))
                        .setCancelText(getString(R.string.wbcf_cancle));
                exitDialog.getWindow().setBackgroundDrawableResource(
                        R.color.wbcf_translucent_background);
            }
            exitDialog.setListener(new ExitDialog.ExitDialogListener() {
                @Override
                public void onConfirm() {
                    MethodTracer.enter(67894);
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
                        WbFaceVerifyResult result = new WbFaceVerifyResult();
                        result.setIsSuccess(false);
                        result.setOrderNo(verifySdk.getOrderNo());
                        result.setSign(null);
                        WbFaceError error = new WbFaceError();
                        error.setDomain("WBFaceErrorDomainNativeProcess");
                        error.setCode("41000");
                        error.setDesc("");
                        error.setReason(reason);
                        result.setError(error);
                        Properties p = new Properties();
                        p.setProperty("errorDesc", error.toString());
                        WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "facepage_returnresult", "41000", p);
                        verifySdk.getWbFaceVerifyResultListener().onFinish(result);
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    MethodTracer.exit(67894);
                }

                @Override
                public void onCancel() {
                    MethodTracer.enter(67895);
                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_exit_comfirm_cancel", null, null);
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                    MethodTracer.exit(67895);
                }
            });
            if (getActivity() != null) {
                if (!getActivity().isFinishing()) {
                    exitDialog.show();
                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "facepage_exit_comfirm_show", null, null);
                }
            }
        }
        MethodTracer.exit(68849);
    }

    /**
     * Makes the root view focusable and focused so it gets key events. It turns the back key
     * release into the exit dialog and consumes it, while key-down and all other keys pass
     * through. onResume calls this so focus is taken again after every resume.
     */
    private void setBackKeyListener() {
        MethodTracer.enter(68840);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                MethodTracer.enter(67875);
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    WLogger.d("FaceRecordFragment","KEYCODE_BACK");
                    showExitDialog("手机返回键：用户验证中取消");
                    MethodTracer.exit(67875);
                    return true; // 返回true的话，不会继续传递事件
                } else {
                    MethodTracer.exit(67875);
                    return false; // 继续传递事件
                }
            }
        });
        MethodTracer.exit(68840);
    }

    /**
     * Starts the camera unless the session is FINISHED. onStop always sets FINISHED, so a fragment
     * that has been stopped does not restart the camera here.
     */
    @Override
    public void onStart() {
        MethodTracer.enter(68810);
        WLogger.d("FaceRecordFragment","onStart");
        super.onStart();

        FaceVerifyStatus.Step lastStep = verifyStatus.getCurrentStep();
        if (lastStep != null && lastStep.equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.e("FaceRecordFragment","already finished!");
            MethodTracer.exit(68810);
            return;
        }
        if (camera != null) {
            camera.start();
        }
        MethodTracer.exit(68810);
    }

    /**
     * Sets the back key again and starts home key watching and the page timeout. It moves to
     * PREVIEW unless the session has already finished, which after any onStop it always has.
     */
    @Override
    public void onResume() {
        MethodTracer.enter(68811);
        super.onResume();
        WLogger.d("FaceRecordFragment","onResume");
        setBackKeyListener();
        //注册HomeKey监听
        if (homeWatcher != null) {
            homeWatcher.startWatch();
        }
        //开启超时timer
        timer.start(getActivity().getApplicationContext());
        FaceVerifyStatus.Step lastStep = verifyStatus.getCurrentStep();
        if (lastStep != null && lastStep.equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.e("FaceRecordFragment","already finished!");
        }else{
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
        }
        MethodTracer.exit(68811);
    }

    /**
     * Stops prompt timers and sound, home key watching and the page timeout. The camera keeps
     * running until onStop.
     */
    @Override
    public void onPause() {
        MethodTracer.enter(68812);
        WLogger.d("FaceRecordFragment","onPause");
        super.onPause();
        cancelCountdowns();
        //反注册HomeKey监听
        if (homeWatcher != null) {
            homeWatcher.stopWatch();
        }

        timer.stop();
        MethodTracer.exit(68812);
    }

    /**
     * Final teardown of the session. It clears WeCamera's global error callback and logger, stops
     * the camera and removes its listener, and stops TuringFaceDefender. It marks the flow
     * FINISHED, detaches the detector callback, cancels every countdown and dismisses both
     * dialogs.
     */
    @Override
    public void onStop() {
        MethodTracer.enter(68813);
        WLogger.i("FaceRecordFragment","onStop");
        super.onStop();

        if(camera!=null) {
            CameraErrors.setErrorCallback(null);
            WeCameraLogger.setLogger(null);

            camera.stop();
            camera.unregisterCameraListener(cameraAdapter);
            camera.stopPreviewCallback();
        }

        TuringFaceDefender.stop();
        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        faceDetector.setFinished(true);
        faceDetector.setFaceLiveCallback((FaceLiveCallback) null);
        // 停止录制 停止录制线程
        if (recordCountDown != null) {
            recordCountDown.cancel();
            recordCountDown = null;
            WLogger.i("FaceRecordFragment","recordCdt.cancel() and null");
        }
        if (prepareCountDown != null) {
            prepareCountDown.cancel();
            prepareCountDown = null;
        }
        if (uploadCountDown != null) {
            uploadCountDown.cancel();
            uploadCountDown = null;
        }

        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        cancelCountdowns();
        MethodTracer.exit(68813);
    }

    /**
     * Cancels countdowns and releases the prompt sound again. This does nothing when onStop
     * already did it, because each step checks for null first.
     */
    @Override
    public void onDestroy() {
        MethodTracer.enter(68814);
        super.onDestroy();
        WLogger.i("FaceRecordFragment", "onDestroy");
        cancelCountdowns();
        MethodTracer.exit(68814);
    }

    /**
     * Hides the system bars on reentry. API 12 to 18 set a single raw visibility flag value, and
     * API 19 and later use sticky immersive fullscreen with the navigation bar hidden. API 11 and
     * below are left unchanged.
     */
    protected void hideSystemUi() {
        MethodTracer.enter(68802);
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            if (getActivity() != null) {
                View v = getActivity().getWindow().getDecorView();
                v.setSystemUiVisibility(8);
            }
        } else if (Build.VERSION.SDK_INT >= 19 && getActivity() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
        MethodTracer.exit(68802);
    }

    /**
     * 设置预览尺寸
     */
    public void updatePreviewSize() {
        MethodTracer.enter(68818);
        WLogger.e("FaceRecordFragment", "FaceLiveFragmentNew  setPreviewSize" + Thread.currentThread().getName());
        // cameraOpened calls this from the camera callback, so the layout change is posted to the
        // UI thread. Before the beauty filter starts, it is set up with the rotation from
        // getPreviewRotation and the current facing.
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(67121);
                previewLayout.setPreviewSize(previewWidth,previewHeight);
                if (FaceVerifyConfig.getInstance().isEnableFaceBeauty()) {
                    previewLayout.setBeautyParams(getPreviewRotation(),isFrontCamera());
                    previewLayout.startBeauty();// 开启美颜
                }
                MethodTracer.exit(67121);
            }
        });
        MethodTracer.exit(68818);
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Records only with media codec enabled and an attached activity. createMediaCodec is set up
     * with the camera id and preview size; if it fails, nothing is recorded and only a log line
     * notes it. On success the recording is stopped and kept after 1000 ms, so each attempt
     * records about one second of video.
     */
    private void startRecord() {
        MethodTracer.enter(68839);
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            if(getActivity()!=null) {
                if (WeMediaManager.getInstance().createMediaCodec(getActivity().getApplicationContext(), cameraId, getPreviewWidth(), getPreviewHeight())) {
                    WeMediaManager.getInstance().start();
                    recordCountDown = new CountDownHelper(1000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }
                        @Override
                        public void onFinish() {

                            MethodTracer.enter(67866);
                            WLogger.i("FaceRecordFragment","record finish");
                            WeMediaManager.getInstance().stop(true);
                            WLogger.i("FaceRecordFragment","=================recordCtd end record======================");
                            MethodTracer.exit(67866);
                        }
                    }.start();
                    WLogger.i("","=================start record======================");
                } else {
                    WLogger.e("FaceRecordFragment","createMediaCodec failed, not record");
                }
            }
        }
        MethodTracer.exit(68839);
    }
}
