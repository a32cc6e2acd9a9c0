/*
 * Shows the final outcome of a face verification and reports it to the SDK's result listener.
 * onCreate copies the argument bundle into fields, and initContent inflates the layout. initViews
 * then picks one of three displays: local error, success, or failed remote comparison. Button
 * clicks in onClick and the back-key listener installed in onResume either restart capture through
 * the hosting FaceVerifyActivity, or build a WbFaceVerifyResult, pass it to the listener and
 * finish the activity. Both paths share the actionHandled flag, so only the first of these actions
 * takes effect on this fragment instance.
 */
package com.webank.facelight.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleza.windmoon.MethodTrace;
import com.webank.facelight.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

public class FaceResultFragment extends BaseVerifyFragment {


    /**
     * Assigned in initViews; the three show methods switch their visibility and text to match the
     * outcome being displayed.
     */
    private ImageView successImage, failImage;
    private TextView tipText;
    private LinearLayout reasonLayout;
    private TextView reasonText, reason2Text, reason3Text;
    private TextView completeButton, retryButton, exitButton;

    /**
     * Singleton fetched in onCreate and shared with the other verification screens. It holds the
     * retry count, the compare mode, the order number and the result listener read here.
     */
    private WbCloudFaceVerifySdk sdk;


    /**
     * 上传结果是否成功
     */
    private boolean uploadVerifySuccess;
    /**
     * 是否本地错误
     */
    private boolean localError;


    /**
     * 本地人脸验证错误信息
     */
    private int errorCode;
    /**
     * Text shown as the single reason line for a local error, and reported as the error
     * description in the WBFaceErrorDomainNativeProcess domain.
     */
    private String showMsg;
    /**
     * 人脸比对返回的错误码
     */

    private String faceCode;
    /**
     * Server message that may carry up to three reasons separated by ';', which showFailDetail
     * splits across the reason lines. Every failure result reports it as the error reason.
     */
    private String faceMsg;

    /**
     * sign, liveRate and similarity are copied unchanged into every result sent to the listener,
     * success or failure.
     */
    private String sign;
    private String liveRate;
    private String similarity;
    /**
     * When this equals "0", retry is hidden on both failure screens and exit is restyled as the
     * main button.
     */
    private String retryFlag;
    /**
     * Only the result built by the complete button carries this string.
     */
    private String userImageString;
    /**
     * Set by the first handled click or back press and never cleared, so every later action on
     * this instance is ignored.
     */
    private boolean actionHandled; //防止按钮多次被点


    /**
     * Looks up all views, then fills in the one display chosen from the flags read in onCreate. It
     * must run after the layout is set.
     */
    private void initViews() {
        MethodTrace.enter(69211);
        successImage = (ImageView) findView(R.id.verify_result_sucess);
        failImage = (ImageView) findView(R.id.verify_result_fail);
        tipText = (TextView) findView(R.id.tip_type);
        reasonLayout = (LinearLayout) findView(R.id.reasonLl);
        reasonText = (TextView) findView(R.id.reason);
        reason2Text = (TextView) findView(R.id.reason2);
        reason3Text = (TextView) findView(R.id.reason3);
        completeButton = (TextView) findClickableView(R.id.complete_button);
        retryButton = (TextView) findClickableView(R.id.retry_button);
        exitButton = (TextView) findClickableView(R.id.exit_button);
        // Order matters: localError is checked first, so a local error wins even if
        // uploadVerifySuccess is also true.
        if (localError) {//本地错误
            showFailView();
        } else if (uploadVerifySuccess) {//人脸比对成功
            showSuccessView();
        } else {//联网比对失败
            showFailDetail();
        }
        MethodTrace.exit(69211);
    }

    /**
     * 展示人脸验证流程成功
     */
    private void showSuccessView() {
        // The reason area is hidden because there is no failure text; the complete button is the
        // way out.
        MethodTrace.enter(69212);
        tipText.setText(R.string.wbcf_verify_success);
        successImage.setVisibility(View.VISIBLE);
        reasonLayout.setVisibility(View.GONE);
        completeButton.setVisibility(View.VISIBLE);
        MethodTrace.exit(69212);
    }

    /**
     * 展示人脸验证本地错误的情况
     */
    private void showFailView() {
        // Only showMsg is displayed; faceCode and faceMsg are written to the log but not shown.
        MethodTrace.enter(69214);
        tipText.setText(R.string.wbcf_verify_failed);
        failImage.setVisibility(View.VISIBLE);
        if (retryFlag.equals("0")) {//retry 为0 时隐藏 retryButton，退出按钮改用 wbcf_button_bg 样式
            retryButton.setVisibility(View.GONE);
            exitButton.setText(R.string.wbcf_quit_verify);
            exitButton.setTextColor(getResources().getColor(R.color.wbcf_white));
            exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else {
            // Retry stays available while fewer than 3 retries are recorded. Each retry click adds
            // one, so a count of 2 still shows the button, while after the third retry (count 3)
            // the next failure screen hides it.
            if (sdk.getRetryCount() < 3) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
        }
        exitButton.setVisibility(View.VISIBLE);
        WLogger.d("FaceResultFragment", "本地错误！errorCode=" + faceCode + "; errorMsg=" + faceMsg + "; showMsg=" + showMsg);
        reasonText.setText(showMsg);
        reason2Text.setVisibility(View.GONE);
        reason3Text.setVisibility(View.GONE);
        MethodTrace.exit(69214);
    }
    /**
     * Returns an empty string instead of calling getResources when the fragment is not attached,
     * since a detached Fragment cannot reach its resources.
     */
    private String resolveString(int resId){
        MethodTrace.enter(69220);
        if (isAdded()) {
            String text = getResources().getString(resId);
            MethodTrace.exit(69220);
            return text;
        }else {
            WLogger.e("FaceResultFragment","the faceRecordFragment is not attached to Activity");
            MethodTrace.exit(69220);
            return "";
        }
    }

    /**
     * 联网比对失败
     */
    private void showFailDetail() {
        // Shows a failed server comparison; retry and exit follow the same rules as showFailView,
        // and the reason lines come from faceCode and faceMsg.
        MethodTrace.enter(69215);
        tipText.setText(R.string.wbcf_verify_failed);
        failImage.setVisibility(View.VISIBLE);
        if (retryFlag.equals("0")) {//retry 为0 时隐藏 retryButton，退出按钮改用 wbcf_button_bg 样式
            retryButton.setVisibility(View.GONE);
            exitButton.setText(R.string.wbcf_quit_verify);
            exitButton.setTextColor(getResources().getColor(R.color.wbcf_white));
            exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else {
            // Same threshold as in showFailView: retry is offered only while the shared count is
            // below 3.
            if (sdk.getRetryCount() < 3) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
        }

        exitButton.setVisibility(View.VISIBLE);
        // With no faceCode there is nothing to interpret, so one generic error line is shown.
        if (faceCode != null) {
            // These two codes show the request-failed text rather than faceMsg, matching the
            // WBFaceErrorDomainCompareNetwork domain reported on exit or back.
            if (faceCode.equals("51100") || faceCode.equals("51200")) {
                WLogger.d("FaceResultFragment", "faceCode=" + faceCode + ";faceMsg=" + faceMsg);
                reasonText.setText(resolveString(R.string.wbcf_request_fail));
                reason2Text.setVisibility(View.GONE);
                reason3Text.setVisibility(View.GONE);
            } else {
                if (faceMsg != null) {
                    WLogger.d("FaceResultFragment", "faceMsg=" + faceMsg);
                    // Splits at the first two semicolons. For example, "A;B;C;D" gives reason1
                    // "A", temp "B;C;D", reason2 "B", temp2 "C;D" and reason3 "CD", because all
                    // remaining semicolons are removed.
                    if (faceMsg.contains(";")) {
                        int i = faceMsg.indexOf(";");
                        String reason1 = faceMsg.substring(0, i);

                        String temp = faceMsg.substring(i + 1);
                        WLogger.d("FaceResultFragment", "i=" + i + " ;reason1=" + reason1 + " ;temp=" + temp);
                        if (temp.contains(";")) {
                            int j = temp.indexOf(";");
                            String reason2 = temp.substring(0, j);
                            String temp2 = temp.substring(j + 1);
                            WLogger.d("FaceResultFragment", "i=" + j + " ;reason2=" + reason2 + " ;temp=" + temp2);
                            // replaceAll treats ";" as a regex, which here matches the literal
                            // character only.
                            String reason3 = temp2.replaceAll(";", "");
                            WLogger.d("FaceResultFragment", "i=" + j + " ;reason3=" + reason3);

                            reasonText.setText(reason1);
                            reason2Text.setText(reason2);
                            reason3Text.setText(reason3);

                        } else {
                            // With a single separator, as in "A;B", two lines show "A" and "B".
                            // For "A;" the second line stays visible with empty text.
                            WLogger.d("FaceResultFragment", "no more msg! reason2=" + temp);
                            reasonText.setText(reason1);
                            reason2Text.setText(temp);
                            reason3Text.setVisibility(View.GONE);
                        }
                    } else {
                        reasonText.setText(faceMsg);
                        reason2Text.setVisibility(View.GONE);
                        reason3Text.setVisibility(View.GONE);
                    }
                } else {
                    WLogger.e("FaceResultFragment", "faseMsg is null！");
                    reasonText.setText(resolveString(R.string.wbcf_error_msg));
                    reason2Text.setVisibility(View.GONE);
                    reason3Text.setVisibility(View.GONE);
                }

            }
        } else {
            WLogger.e("FaceResultFragment","FaceResultView showFailView,faceCode is null！");
            reasonText.setText(resolveString(R.string.wbcf_error_msg));
            reason2Text.setVisibility(View.GONE);
            reason3Text.setVisibility(View.GONE);
        }
        MethodTrace.exit(69215);
    }


    /**
     * Makes the root view focusable in touch mode and requests focus so back-key events reach its
     * OnKeyListener. Running it from onResume takes focus again each time the fragment resumes.
     */
    private void setupBackKeyListener(){
        MethodTrace.enter(69219);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                MethodTrace.enter(69117);
                // Only the key-up of BACK is consumed, and only once. Returning true stops the
                // default back handling; other keys, or any key after actionHandled is set, return
                // false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && !actionHandled) {
                    actionHandled = true;
                    // On success the result has no error and is reported only if a listener is
                    // registered; the activity is finished either way.
                    if(uploadVerifySuccess){
                        sdk.setIsFinishedVerify(true);
                        if (sdk.getWbFaceVerifyResultListener() != null) {
                            WbFaceVerifyResult wbFaceVerifyResult = new  WbFaceVerifyResult();
                            wbFaceVerifyResult.setIsSuccess(true);
                            wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                            wbFaceVerifyResult.setSign(sign);
                            wbFaceVerifyResult.setLiveRate(liveRate);
                            wbFaceVerifyResult.setSimilarity(similarity);
                            wbFaceVerifyResult.setError(null);
                            sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                        }
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                    else if (getActivity() != null) {
                        sdk.setIsFinishedVerify(true);
                        if (sdk.getWbFaceVerifyResultListener() != null) {
                            WbFaceVerifyResult wbFaceVerifyResult = new  WbFaceVerifyResult();
                            wbFaceVerifyResult.setIsSuccess(false);
                            wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                            wbFaceVerifyResult.setSign(sign);
                            wbFaceVerifyResult.setLiveRate(liveRate);
                            wbFaceVerifyResult.setSimilarity(similarity);
                            WbFaceError error = new WbFaceError();
                            // Domain choice mirrors the exit button: local error first, then the
                            // two network codes, else server. faceMsg is set as the reason in all
                            // three cases.
                            if (localError) {//本地错误
                                error.setDomain("WBFaceErrorDomainNativeProcess");
                                error.setCode(faceCode);
                                error.setDesc(showMsg);
                            } else if ("51100".equals(faceCode) || "51200".equals(faceCode)) {
                                error.setDomain("WBFaceErrorDomainCompareNetwork");
                                error.setCode(faceCode);
                                error.setDesc(resolveString(R.string.wbcf_request_fail));
                            } else {
                                error.setDomain("WBFaceErrorDomainCompareServer");
                                error.setCode(faceCode);
                                error.setDesc(faceMsg);
                            }
                            error.setReason(faceMsg);
                            wbFaceVerifyResult.setError(error);
                            sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                        }
                        getActivity().finish();
                    }
                    MethodTrace.exit(69117);
                    return true;
                }
                MethodTrace.exit(69117);
                return false;
            }
        });
        MethodTrace.exit(69219);
    }

    @Override
    public void initContent() {
        MethodTrace.enter(69210);
        setContentLayout(R.layout.wbcf_verify_result_layout);
        setupDefaults();
        initViews();
        MethodTrace.exit(69210);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the button id. Each branch checks and sets actionHandled first, so a
        // double tap triggers a single action.
        MethodTrace.enter(69217);
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.complete_button) {//返回成功

                if (!actionHandled) {
                    actionHandled = true;
                    sdk.setIsFinishedVerify(true);
                    if (sdk.getWbFaceVerifyResultListener() != null) {
                        WbFaceVerifyResult wbFaceVerifyResult = new  WbFaceVerifyResult();
                        wbFaceVerifyResult.setIsSuccess(true);
                        wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                        wbFaceVerifyResult.setSign(sign);
                        wbFaceVerifyResult.setLiveRate(liveRate);
                        wbFaceVerifyResult.setSimilarity(similarity);
                        wbFaceVerifyResult.setUserImageString(userImageString);
                        wbFaceVerifyResult.setError(null);
                        sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                    }
                    if (getActivity() != null)
                        getActivity().finish();
                }


        } else if (id == R.id.retry_button) {//再试一次
                if (!actionHandled) {
                    actionHandled = true;
                    // Increments the shared retry count that the next result screen compares
                    // against 3, and records the new count as an analytics event.
                    int retry = sdk.getRetryCount();
                    WLogger.d("FaceResultFragment", "origin retryCount=" + retry);
                    retry = retry + 1;
                    WLogger.d("FaceResultFragment", "after click retryCount=" + retry);
                    sdk.setRetryCount(retry);
                    WBSimpleAnalyticsService.trackCustomKVEvent(getActivity(), "resultpage_retry_clicked", "retryCount=" + retry, null);


                    // The isTryAgain flag goes to the next capture fragment. REFLECTION mode opens
                    // FaceLiveFragment and ACT opens FaceRecordFragment; for any other mode no
                    // fragment is shown.
                    bundle.putBoolean("isTryAgain", true);
                    if (sdk.getCompareMode().equals(FaceVerifyStatus.Mode.REFLECTION)) {
                        ((FaceVerifyActivity) getActivity()).showFragment(FaceVerifyActivity.FragmentId.FaceLiveFragment, bundle);
                    } else if (sdk.getCompareMode().equals(FaceVerifyStatus.Mode.ACT)) {
                        ((FaceVerifyActivity) getActivity()).showFragment(FaceVerifyActivity.FragmentId.FaceRecordFragment, bundle);
                    }
                }
        } else if (id == R.id.exit_button) {
                if (!actionHandled) {
                    actionHandled = true;
                    // Nothing happens when the activity is gone. Otherwise verification is marked
                    // finished before any result is sent.
                    if (getActivity() != null) {
                        sdk.setIsFinishedVerify(true);
                        if (localError) {//本地错误
                            // Without a registered listener the activity is simply finished and no
                            // result is delivered.
                            if (sdk.getWbFaceVerifyResultListener() != null) {
                                WbFaceVerifyResult wbFaceVerifyResult = new  WbFaceVerifyResult();
                                wbFaceVerifyResult.setIsSuccess(false);
                                wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                                wbFaceVerifyResult.setSign(sign);
                                wbFaceVerifyResult.setLiveRate(liveRate);
                                wbFaceVerifyResult.setSimilarity(similarity);
                                WbFaceError error = new WbFaceError();
                                error.setDomain("WBFaceErrorDomainNativeProcess");
                                error.setCode(faceCode);
                                error.setDesc(showMsg);
                                error.setReason(faceMsg);
                                wbFaceVerifyResult.setError(error);
                                sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                                getActivity().finish();
                            } else {
                                getActivity().finish();
                            }
                        } else {//远程比对错误
                            if (sdk.getWbFaceVerifyResultListener() != null) {
                                WbFaceVerifyResult wbFaceVerifyResult = new  WbFaceVerifyResult();
                                wbFaceVerifyResult.setIsSuccess(false);
                                wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                                wbFaceVerifyResult.setSign(sign);
                                wbFaceVerifyResult.setLiveRate(liveRate);
                                wbFaceVerifyResult.setSimilarity(similarity);
                                WbFaceError error = new WbFaceError();
                                // The network-versus-server split uses the same two codes as
                                // showFailDetail and the back-key handler, so the reported domain
                                // matches what the screen displayed.
                                if ("51100".equals(faceCode) || "51200".equals(faceCode)) {
                                    error.setDomain("WBFaceErrorDomainCompareNetwork");
                                    error.setCode(faceCode);
                                    error.setDesc(resolveString(R.string.wbcf_request_fail));
                                } else {
                                    error.setDomain("WBFaceErrorDomainCompareServer");
                                    error.setCode(faceCode);
                                    error.setDesc(faceMsg);
                                }
                                error.setReason(faceMsg);
                                wbFaceVerifyResult.setError(error);
                                sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                                getActivity().finish();
                            } else {
                                getActivity().finish();
                            }
                        }
                    }
                }
        }
        MethodTrace.exit(69217);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the outcome from the arguments using the sender's keys as they stand, including
        // "similiraty". Without arguments the booleans keep their default of false and the strings
        // stay null.
        MethodTrace.enter(69209);
        super.onCreate(savedInstanceState);
        sdk = WbCloudFaceVerifySdk.getInstance();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            uploadVerifySuccess = bundle.getBoolean("FACE_UPLOAD_VERIFY_SUCCESS");
            localError = bundle.getBoolean("faceLocalError");
            showMsg = bundle.getString("faceShowMsg");
            errorCode = bundle.getInt("errorCode");
            faceCode = bundle.getString("faceCode");
            faceMsg = bundle.getString("faceMsg");
            sign = bundle.getString("sign");
            liveRate = bundle.getString("liveRate");
            similarity = bundle.getString("similiraty");
            retryFlag = bundle.getString("isRetry");
            userImageString = bundle.getString("userImageString");
        }
        MethodTrace.exit(69209);
    }


    @Override
    public void onResume() {
        // The back-key listener is installed here, not in initContent, so it is set again whenever
        // the fragment comes back to the foreground.
        MethodTrace.enter(69218);
        super.onResume();
        setupBackKeyListener();
        MethodTrace.exit(69218);
    }
}
