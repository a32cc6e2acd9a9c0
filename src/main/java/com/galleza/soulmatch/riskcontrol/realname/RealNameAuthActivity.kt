/*
 * Collects a real name and an ID card number, checks the number locally, then asks the risk API
 * for a signing ticket and passes it to the WeBank face SDK for a live face check compared against
 * the ID card. A tap on Next goes through NextClickListener, validateIdCard, startAuthFace and
 * launchFaceSdk, then LoginListener.onLoginSuccess, and finally FaceResultListener.onFinish, which
 * reports the result to the server and closes the screen on success. The nested listener classes
 * hold the activity and reach its private views and methods directly. Starter stores the riskId
 * and userId extras, and later steps read them back from the intent.
 */
package com.galleza.soulmatch.riskcontrol.realname

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.Guideline

import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.riskcontrol.http.ApiCertApiNoticeParams
import com.galleza.soulmatch.riskcontrol.http.CertApiTickerBean
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.FaceSdkConfig
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.RiskApiService
import com.galleza.windmoon.ShuzilmManager
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dismissSafely
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.launchRequest
import com.galleza.windmoon.logError
import com.galleza.windmoon.logInfo
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener
import com.webank.facelight.tools.IdentifyCardValidate
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RealNameAuthActivity : BaseActivity() {

    /**
     * These lateinit views are assigned in initViews and are also read by the nested listeners, so
     * initViews must run in onCreate before any click can arrive.
     */
    private lateinit var etRealName: EditText
    private lateinit var etIdCode: EditText
    private lateinit var btnAuthNext: Button
    private lateinit var titleGuideline: Guideline

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name_auth)
        initViews()
    }

    /** 控件初始化 */
    private fun initViews() {
        titleGuideline = findViewById(R.id.titleGuideline)
        // The guideline is offset by the status bar height so the title row starts below the
        // status bar.
        titleGuideline.setGuidelineBegin(getStatusBarHeight(this))

        etRealName = findViewById(R.id.etRealName)
        etIdCode = findViewById(R.id.etIdCode)
        btnAuthNext = findViewById(R.id.btnAuthNext)
        val nextClickListener = NextClickListener(this)
        val backClickListener = BackClickListener(this)
        // Both fields share one watcher, which ignores its argument and rereads both fields, so
        // Next is enabled only while neither field is empty or whitespace-only.
        val textWatcher = object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                btnAuthNext.isEnabled = etRealName.text.isNotBlank() && etIdCode.text.isNotBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        }
        etRealName.addTextChangedListener(textWatcher)
        etIdCode.addTextChangedListener(textWatcher)
        btnAuthNext.installAccessibilityClick()
        btnAuthNext.setOnClickListener(nextClickListener)

        findViewById<ImageView>(R.id.barBack).apply {
            installAccessibilityClick()
            setOnClickListener(backClickListener)
        }
    }

    /** 校验身份证号 */
    private fun validateIdCard(code: String): Boolean{
        // A lowercase x is converted to uppercase X only for this check; startAuthFace and
        // launchFaceSdk read etIdCode again and pass the number exactly as typed.
        var validateId = code
        if (validateId.contains("x")) {
            validateId = validateId.replace('x', 'X')
        }
        // The number passes only if validate_effective returns the normalized string unchanged;
        // any other return value shows the error toast and yields false, so startAuthFace is not
        // called.
        return if (IdentifyCardValidate.validate_effective(validateId) == validateId) {
            true
        } else {
            postToast("身份证号错误")
            false
        }
    }

    /** 后台接口获取sign */
    private fun startAuthFace() {
        // Next stays disabled while the sign request is pending, which blocks a second submission;
        // the last callback enables it again.
        btnAuthNext.isEnabled = false
        val dialog = IkLoadingDialog.Builder(this).create()
        ApiRequester.request(
            RiskApiService::class.java,
            { api ->
                api.startGetSignForRealName(
                    riskId = intent.getStringExtra("riskId") ?: "",
                    userId = intent.getStringExtra("userId")?.let { Integer.parseInt(it) } ?: 0,
                    uName = etRealName.text.toString(),
                    source = "sm"
                )
            },
            { certApiTickerBean ->
                certApiTickerBean.data?.let {
                    launchFaceSdk(
                        FaceVerifyStatus.Mode.REFLECTION,
                        it,
                        etRealName.text.toString(),
                        etIdCode.text.toString()
                    )
                }
            },
            {
                // The fixed fallback text is used when the error carries no message.
                postToast(it.message ?: "实名认证失败，请检查输入信息～")
            },
            {
                dismissSafely(dialog)
                btnAuthNext.isEnabled = true
            }
        )
    }

    private fun launchFaceSdk(
        mode: FaceVerifyStatus.Mode,
        certApiTickerBean: CertApiTickerBean,
        name: String,
        idNo: String
    ) {
        // 启动刷脸Activity
        val version = "1.0.0"
        // orderNo, nonceRandom and sign come from the server ticket, so each verification uses the
        // values issued for that request.
        val orderNo = certApiTickerBean.orderNo
        val keyIdentifier = FaceSdkConfig.getKeyIdentifier()
        val businessColor = "01"
        val bundle = Bundle()
        // The InputData gets the userId extra as the raw string, not the parsed Int that
        // startAuthFace sent to the server.
        bundle.putSerializable(
            "inputData",
            WbCloudFaceVerifySdk.InputData(
                name, businessColor, idNo, orderNo,
                keyIdentifier, version, certApiTickerBean.nonceRandom, intent.getStringExtra("userId"), certApiTickerBean.sign,
                mode, FaceSdkConfig.getPublicKey()
            )
        )

        // The SDK's own success page is turned off because success is handled in
        // FaceResultListener, which notifies the server and closes this screen; the failure page
        // stays on.
        bundle.putBoolean("showSuccessPage", false)
        bundle.putBoolean("showFailPage", true)
        //That use video verification option
        bundle.putBoolean("videoUpload", true)
        //Whether the user may close the eyes
        bundle.putBoolean("enableCloseEyes", false)
        //Voice prompts on
        bundle.putBoolean("playVoice", true)
        //Compare against the ID card
        bundle.putString("compareType", "idCard")

        //Initialize the face SDK; verification starts after login succeeds
        WbCloudFaceVerifySdk.getInstance()
            .init(this, bundle, LoginListener(this, idNo, name))
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.onFocusChanged(this, hasFocus)
    }

    class LoginListener(
        val activity: RealNameAuthActivity,
        val idNo: String,
        val name: String,
    ) : WbCloudFaceVeirfyLoginListner {
        override fun onLoginSuccess() {
            logInfo("RealNameActivity -> onLoginSuccess")
            // Login may finish after the user has left the screen; in that case verification is
            // not started on a finishing or destroyed activity.
            if (activity.isFinishing || activity.isDestroyed) return
            // 开始刷脸认证
            WbCloudFaceVerifySdk.getInstance()
                .startWbFaceVeirifySdk(activity, FaceResultListener(this))
        }

        override fun onLoginFailed(error: WbFaceError) {
            logInfo("RealNameAuthActivity -> onLoginFailed!")
            error.run {
                // Parameter errors show the reason and device errors show desc, and each returns
                // after its toast; any other domain falls through to the generic toast with the
                // reason and code.
                when (domain) {
                    // 传入参数有误，提示reason
                    "WBFaceErrorDomainParams" -> {
                        Toast.makeText(
                            activity,
                            "传入参数有误！$reason", Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // 设备错误，提示desc
                    "WBFaceErrorDomainDevices" -> {
                        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show()
                        return
                    }
                    else -> Unit
                }
            }

            Toast.makeText(
                activity,
                "登录刷脸sdk失败！${error.reason}(${error.code})", Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * The listener reaches the activity, ID number and name through the LoginListener instead of
     * storing its own copies.
     */
    class FaceResultListener(private val login: LoginListener) :
        WbCloudFaceVeirfyResultListener {
        override fun onFinish(result: WbFaceVerifyResult?) {
            val activity = login.activity
            if (activity.isFinishing || activity.isDestroyed) return
            if (result != null) {
                if (result.isSuccess) {
                    val dialog = IkLoadingDialog.Builder(activity).create()
                    // bizSeqNo and orderNo are both filled from the SDK result's orderNo, and the
                    // user id comes from UserManager, not from the intent extra.
                    val params = ApiCertApiNoticeParams(
                        riskId = activity.intent.getStringExtra("riskId") ?: "",
                        userId = UserManager.ins().uid,
                        type = 1,
                        smid = ShuzilmManager.getInstance().smid,
                        bizSeqNo = result.orderNo,
                        orderNo = result.orderNo,
                        idNo = login.idNo,
                        idType = "1",
                        name = login.name,
                        liveRate = result.liveRate,
                        similarity = result.similarity,
                        photo = result.userImageString
                    )
                    activity.launchRequest(
                        RiskApiService::class.java,
                        { startApiCertApiNotice(params) },
                        {
                            // The screen closes only after the server accepts the notice, not when
                            // the SDK reports success.
                            postToast("验证成功")
                            activity.finish()
                        },
                        {
                            // On failure Next is enabled again so the user can retry, and a blank
                            // message is replaced by the fixed failure text.
                            activity.btnAuthNext.isEnabled = true
                            val message = it.message ?: ""
                            postToast(if (message.isBlank()) "验证失败" else message)
                        },
                        {
                            dismissSafely(dialog)
                        }
                    )
                } else {
                    // An unsuccessful result shows no message from this listener; only a null
                    // error is logged.
                    val error = result.error
                    if (error != null) {
                        if (error.domain == "WBFaceErrorDomainCompareServer") {
                            // 比对服务端出错，这里不做额外处理
                        }
                    } else {
                        logError("RealNameAuthActivity sdk返回error为空！")
                    }
                }
            } else {
                // A null result is logged without notifying the user.
                logError("RealNameAuthActivity sdk返回结果为空！")
            }
        }
    }

    class NextClickListener(private val activity: RealNameAuthActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            // When shouldThrottle returns true for this view, the tap is dropped.
            if (shouldThrottle(v)) {
                return
            }
            // The work runs on the main dispatcher because it reads EditText contents and then
            // starts UI and SDK calls.
            GlobalScope.launch(Dispatchers.Main) {
                val idCard = activity.etIdCode.text.toString()
                if (activity.validateIdCard(idCard)) {
                    activity.startAuthFace()
                }
            }.attachNodeHost(v)
        }
    }

    class BackClickListener(private val activity: RealNameAuthActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            if (shouldThrottle(v)) {
                return
            }
            // Closing also goes through the throttle check and the main dispatcher, the same way
            // Next does.
            GlobalScope.launch(Dispatchers.Main) {
                activity.finish()
            }.attachNodeHost(v)
        }
    }

    /**
     * The extra keys written here must match the "riskId" and "userId" keys that startAuthFace,
     * launchFaceSdk and FaceResultListener read.
     */
    class Starter(
        private val context: Context,
        private val riskId: String,
        private val userId: String,
    ) {

        fun launch() {
            val intent = Intent(context, RealNameAuthActivity::class.java).apply {
                putExtra("riskId", riskId)
                putExtra("userId", userId)
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP is added in that case too.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
            context.startActivity(intent)
        }
    }
}
