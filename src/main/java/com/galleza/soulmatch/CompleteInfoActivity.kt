/*
 * Collects the profile fields a new user must fill in (avatar, nickname, gender, birth date and an
 * optional invite code), checks them and submits them. The user repository observer and the
 * invite-code observer fill the form and set the avatar URL and gender flag that uploadInfo later
 * checks. The avatar upload sets avatarChecking and disables the next button until its callback
 * runs nextCheckEnable. After a successful submit, routeNext opens the route URI that Starter
 * stored in the intent, or the homepage, and finishes only when navigation reports success.
 */
package com.galleza.soulmatch

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.view.BirthSelectDialog
import com.galleza.windmoon.ApiUrlHelper
import com.galleza.windmoon.AppFlags
import com.galleza.windmoon.BirthdayUtils
import com.galleza.windmoon.CameraFileHelper
import com.galleza.windmoon.ChangeObserver
import com.galleza.windmoon.HttpRequest
import com.galleza.windmoon.InviteCodeHolder
import com.galleza.windmoon.JsonUtils
import com.galleza.windmoon.KeyboardUtils
import com.galleza.windmoon.LinkGate
import com.galleza.windmoon.LogFileProvider
import com.galleza.windmoon.LogUploader
import com.galleza.windmoon.NetworkDiagnoseLauncher
import com.galleza.windmoon.PermissionHelper
import com.galleza.windmoon.PermissionToast
import com.galleza.windmoon.PhotoSelector
import com.galleza.windmoon.ResponseWrapper
import com.galleza.windmoon.AppSchemeConstants
import com.galleza.windmoon.RouterManager
import com.galleza.windmoon.SelfPermission
import com.galleza.windmoon.SubmitRepository
import com.galleza.windmoon.TimeProfile
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.TrackingManager
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserModelRepository
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.filterNick
import com.galleza.windmoon.formatDate
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.setupClickable
import com.quavatro.ingkee.common.widget.datepicker.date.DatePicker
import com.quavatro.ingkee.entity.account.LoginTypeModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.network.diagnose.api.NetworkDiagnoseConfig
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.microquation.linkedme.android.LinkedME
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ViewJobBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * 补充信息页面
 */
class CompleteInfoActivity : BaseActivity() {

    /**
     * Bound to the uid that is current when the activity is constructed; initInfo observes it to
     * fill the form.
     */
    private val repository = UserModelRepository.get(UserManager.ins().uid)

    /**
     * Stays empty until getDefaultAdultBirth returns, and stays empty if that call fails; while
     * empty, showBirthDialog passes a null start date.
     */
    private var adultBirth = ""

    /**
     * Remote avatar URL that is submitted. It is seeded from the observed user, replaced after a
     * successful upload and used to restore the preview after a failed one. uploadInfo rejects the
     * form while it is blank.
     */
    internal var portraitUrl = ""

    /**
     * True while an avatar upload is in flight; nextCheckEnable will not enable the next button
     * until it is false again.
     */
    private var avatarChecking = false

    internal var nickChecking = false

    /**
     * Set by the gender tiles and by the observed user's gender (0 or 1). Any other stored gender
     * clears it, so uploadInfo refuses to submit until a tile is tapped.
     */
    internal var hasSelectedGender = false

    //处理网络诊断
    class NetworkDiagnoseLongClickListener(private val activity: CompleteInfoActivity) : View.OnLongClickListener {
        /**
         * Starts the diagnosis in a main-thread coroutine and passes the job and the view to
         * ViewJobBinder. Returning true consumes the long press, so no click follows it.
         */
        override fun onLongClick(v: View): Boolean {
            val job = GlobalScope.launch(Dispatchers.Main) {
                activity.startNetworkDiagnose()
            }
            //任务与控件绑定
            ViewJobBinder.attachNodeHost(job, v)
            return true
        }
    }

    class ClickDebounceListener(){

        //头像点击
        class AvatarClickListener(private val activity: CompleteInfoActivity) : View.OnClickListener {
            /**
             * When ClickThrottle reports a click too soon after the previous one, the tap is
             * dropped; otherwise the avatar menu opens in a main-thread coroutine that is handed
             * to ViewJobBinder with the view.
             */
            override fun onClick(v: View) {
                //防抖动处理
                if(ClickThrottle.shouldThrottle(v)) {
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    activity.showAvatarDialog()
                }
                ViewJobBinder.attachNodeHost(job, v)
            }
        }

        //提交按钮
        class UploadClickListener(private val activity: CompleteInfoActivity) : View.OnClickListener {
            /**
             * Same throttle-then-launch pattern as the avatar listener, but runs uploadInfo, so
             * fast repeated taps on the next button do not start duplicate submits.
             */
            override fun onClick(v: View) {
                //防抖动处理
                if(ClickThrottle.shouldThrottle(v)) {
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    activity.uploadInfo()
                }
                ViewJobBinder.attachNodeHost(job, v)
            }
        }
    }

    /**
     * Requested together with request code 100 when the camera option lacks any of them;
     * onRequestPermissionsResult handles the result without checking that code.
     */
    private val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * setContentView must run before initInfo and initWidget, because both look up views by id.
     * Each TimeProfile.begin id is closed by a matching end with the same id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        TimeProfile.begin(9838)
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_complete_info)

        initInfo()

        initWidget()

        // default adult birth date, used as the birth picker's start date
        requestApi(UserApi::class.java, { getDefaultAdultBirth() }, { result ->
            TimeProfile.begin(18500)
            // A null data object or a null adultBirth field both leave the value empty, which
            // makes the birth picker open without a start date.
            adultBirth = result.data?.adultBirth ?: ""
            TimeProfile.end(18500)
        }, onError = { })

        // The uploader started here is released in onStop. Because onCreate does not run again
        // after a restart, the upload is not resumed.
        initLogUpload()
        TimeProfile.end(9838)
    }

    override fun onResume() {
        TimeProfile.begin(9841)
        super.onResume()
        LinkedME.getInstance().setImmediate(true)
        TimeProfile.end(9841)
    }

    private fun initLogUpload() {
        TimeProfile.begin(9843)
        LogUploader.getInstance().uploadLog(this, "soulMatch", "${UserManager.ins().uid}", LogFileProvider.getLogFiles(), R.drawable.pull_refresh)
        TimeProfile.end(9843)
    }

    override fun onStop() {
        TimeProfile.begin(9844)
        LogUploader.getInstance().release()
        super.onStop()
        TimeProfile.end(9844)
    }

    /**
     * The activity keeps its original intent (setIntent is not called), so routeNext still uses
     * the first route URI; the new intent only produces a reminder toast.
     */
    override fun onNewIntent(intent: Intent?) {
        TimeProfile.begin(9847)
        super.onNewIntent(intent)
        ToastUtils.show("请确认资料已经填写完毕")
        TimeProfile.end(9847)
    }

    /**
     * Left empty, so the system back key does nothing here; the back icon in initInfo and a
     * successful routeNext are the ways out.
     */
    override fun onBackPressed() {
    }

    private fun initInfo() {
        TimeProfile.begin(9851)
        //退出按钮
        findViewById<ImageView>(R.id.back).run {
            setupClickable()
            setOnClickListener {
                finish()
            }
        }
        findViewById<ImageView>(R.id.completeInfoHelp).run {
            setupClickable()
            setOnClickListener { startNetworkDiagnose() }
            setOnLongClickListener(NetworkDiagnoseLongClickListener(this@CompleteInfoActivity))
            // The help icon opens the diagnosis on a tap and also through the long-press listener;
            // AppFlags decides whether the icon is shown at all.
            visibility = if (AppFlags.isHelpHidden()) View.GONE else View.VISIBLE
        }

        // Runs on every user update and overwrites the avatar, nickname and gender views with the
        // stored values. The birth view is only replaced when the stored birth is non-blank, so an
        // empty stored value leaves the current text in place.
        repository.observeUser(this, ChangeObserver<UserModelWrapper> { wrapper ->
            TimeProfile.begin(4900)
            wrapper?.user?.run {
                findViewById<SafetySimpleDraweeView>(R.id.completeInfoPhoto).setImageURI(portrait)
                portraitUrl = portrait
                findViewById<AppCompatEditText>(R.id.completeInfoNick).setText(nick)
                if (birth.isNotBlank()) {
                    findViewById<TextView>(R.id.completeInfoBirth).text = birth
                }
                // Gender codes map as 0 to the female tile and 1 to the male tile; any other value
                // clears both tiles and marks gender as unchosen.
                when (gender) {
                    0 -> {
                        findViewById<FrameLayout>(R.id.completeInfoFemale).isSelected = true
                        findViewById<FrameLayout>(R.id.completeInfoMale).isSelected = false
                        hasSelectedGender = true
                    }
                    1 -> {
                        findViewById<FrameLayout>(R.id.completeInfoMale).isSelected = true
                        findViewById<FrameLayout>(R.id.completeInfoFemale).isSelected = false
                        hasSelectedGender = true
                    }
                    else -> {
                        findViewById<FrameLayout>(R.id.completeInfoFemale).isSelected = false
                        findViewById<FrameLayout>(R.id.completeInfoMale).isSelected = false
                        hasSelectedGender = false
                    }
                }
            }
            TimeProfile.end(4900)
        })
        TimeProfile.end(9851)
    }

    private fun initWidget() {
        TimeProfile.begin(9860)
        findViewById<SafetySimpleDraweeView>(R.id.completeInfoPhoto).run {
            setupClickable()
            setOnClickListener(ClickDebounceListener.AvatarClickListener(this@CompleteInfoActivity))
        }

        // The two gender tiles behave like radio buttons: selecting one clears the other, marks
        // gender as chosen and writes the code (0 female, 1 male) into the cached login type.
        findViewById<FrameLayout>(R.id.completeInfoFemale).run {
            setupClickable()
            setOnClickListener {
                isSelected = true
                this@CompleteInfoActivity.findViewById<FrameLayout>(R.id.completeInfoMale).isSelected = false
                hasSelectedGender = true
                updateUserLocalGender(0)
            }
        }

        findViewById<FrameLayout>(R.id.completeInfoMale).run {
            setupClickable()
            setOnClickListener {
                isSelected = true
                this@CompleteInfoActivity.findViewById<FrameLayout>(R.id.completeInfoFemale).isSelected = false
                hasSelectedGender = true
                updateUserLocalGender(1)
            }
        }

        findViewById<TextView>(R.id.completeInfoBirth).run {
            setupClickable()
            setOnClickListener { showBirthDialog() }
        }
        findViewById<TextView>(R.id.completeInfoNext).run {
            setupClickable()
            setOnClickListener(ClickDebounceListener.UploadClickListener(this@CompleteInfoActivity))
        }

        // NickFocusListener handles the focus change first. When focus is lost, nextCheckEnable
        // may then enable the next button, which only happens when no avatar upload is pending.
        findViewById<AppCompatEditText>(R.id.completeInfoNick).run {
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                NickFocusListener(this@CompleteInfoActivity).onFocusChange(v, hasFocus)
                if (!hasFocus) nextCheckEnable()
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    TimeProfile.begin(11099)
                    s?.run {
                        // setText below re-enters this watcher. On the second pass the text is
                        // already the filtered result, so when filtering it again changes nothing
                        // the comparison fails and the loop stops. The cursor is moved to the end
                        // because replacing the text resets the selection.
                        val filtered = filterNick(s.toString())
                        val origin = findViewById<AppCompatEditText>(R.id.completeInfoNick)?.text?.toString()
                                ?: ""
                        if (filtered != origin) {
                            findViewById<AppCompatEditText>(R.id.completeInfoNick)?.run {
                                setText(filtered)
                                setSelection(filtered.length)
                            }
                        }
                    }
                    TimeProfile.end(11099)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }

        // A non-blank invite code fills the field and locks it against editing and focus. A null
        // or blank code leaves the field editable, and uploadInfo submits whatever text it holds,
        // even empty.
        InviteCodeHolder.instance.inviteCode().observe(this, ChangeObserver<String> {
            TimeProfile.begin(24400)
            it?.takeIf { it.isNotBlank() }?.run {
                findViewById<AppCompatEditText>(R.id.completeInfoInviteCode)?.apply {
                    setText(it)
                    isEnabled = false
                    isClickable = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
            }
            TimeProfile.end(24400)
        })
        TimeProfile.end(9860)
    }

    override fun isStatusBarColorTransparent() = true

    override fun isNeedSoftKeyBoard() = true

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        TimeProfile.weirdlyWhiteScreen(this, hasFocus)
    }

    /**
     * Fetches the diagnosis config from the app-config endpoint under the given key. Both outcomes
     * start a check: an error uses the built-in fallback, and a success uses the fetched config,
     * or the fallback when the nested data is null.
     */
    internal fun startNetworkDiagnose() {
        TimeProfile.begin(9854)
        val param = HostUpdateParam().apply {
            key = "network_diagnose_config_android_sm"
            requestUrl = ApiUrlHelper.getInstance().baseUrl() + "/api/appconfig/get_raw"
        }
        val child = ResponseWrapper<HostUpdateData>(HostUpdateData::class.java)
        // The fallback is parsed on every call, before the request is sent, so it is always ready
        // for either callback.
        val fallback: NetworkDiagnoseConfig = JsonUtils.fromJson("{cpu_freq: 1,http_download_list: [{max_data_size: 20971520,max_duration: 20000,max_speed: -1,url: \"http://media.example/sample.m4a\"}],http_upload_list: [{max_data_size: 20971520,max_duration: 20000,max_speed: -1,url: \"http://upload.example/log/sample.1\"}],nic_speed_interval: 5000,ping_interval: 1000,ping_list: [\"www.baidu.com\",\"service.example\"],ping_times: 4,trace_route_list: [\"www.baidu.com\",\"service.example\"]}", NetworkDiagnoseConfig::class.java)
        HttpRequest.get(param, child, null, 0).doOnError {
            TimeProfile.begin(20536)
            NetworkDiagnoseLauncher().startNetworkCheck(this@CompleteInfoActivity, fallback)
            TimeProfile.end(20536)
        }.doOnNext {
            TimeProfile.begin(12639)
            val config = it?.data?.data ?: fallback
            NetworkDiagnoseLauncher().startNetworkCheck(this@CompleteInfoActivity, config)
            TimeProfile.end(12639)

        }.subscribe(DefaultSubscriber("网络监测失败。"))
        TimeProfile.end(9854)
    }

    internal fun showAvatarDialog() {
        TimeProfile.begin(9861)
        IkBottomSheetDialog.MenuTitleBuilder(this)
                .setMessages(listOf("相册", "拍照"), IkBottomSheetDialog.OnMenuItemClickListener { dialog, position ->
                    TimeProfile.begin(25095)
                    // Position 0 picks from the gallery and position 1 takes a photo; both pass
                    // true and 1f to PhotoSelector, and either one uploads only when the first
                    // result has a non-blank path. The dialog is dismissed after any choice,
                    // including when the camera path requests permissions or is blocked by the
                    // link checks.
                    when (position) {
                        0 -> PhotoSelector.pick(this,
                                true,
                                1f,
                                4,
                                PhotoSelector.Callback {
                                    TimeProfile.begin(4895)
                                    if (!it.isNullOrEmpty() && !it[0].path.isNullOrBlank()) {
                                        uploadAvatar(it[0].path)
                                    }
                                    TimeProfile.end(4895)
                                })
                        1 -> {
                            // The camera option runs only when LinkGate allows it and
                            // ensureNotLinking returns false. It needs camera, read-storage and
                            // write-storage permission together; if any one is missing, all three
                            // are requested instead.
                            if (LinkGate.instance.linkCheck() && !VideoLinkOne2OneActivity.ensureNotLinking()) {
                                if (SelfPermission.check(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                        && SelfPermission.check(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && SelfPermission.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    val outUri = CameraFileHelper.createImageUri()
                                    PhotoSelector.capture(this, outUri, true, 1f, PhotoSelector.Callback {
                                        TimeProfile.begin(20380)
                                        if (!it.isNullOrEmpty() && !it[0].path.isNullOrBlank()) {
                                            uploadAvatar(it[0].path)
                                        }
                                        TimeProfile.end(20380)
                                    })
                                    TrackingManager.trackCameraXPage()
                                } else {
                                    PermissionHelper.request(this, requiredPermissions, 100)
                                }
                            }
                        }
                    }
                    dialog.dismiss()
                    TimeProfile.end(25095)
                })
                .setNegativeButton(resources.getString(R.string.cancel), null)
                .create()
                .show()
        TimeProfile.end(9861)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        TimeProfile.begin(9867)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Stops at the first denied permission that Android will no longer prompt for
        // (shouldShowRationale is false) and shows one toast naming it. For example, camera
        // granted plus read-storage denied without rationale gives a single storage toast. A
        // denied permission that can still be prompted for gives no toast.
        for (index in permissions.indices) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                if (!PermissionHelper.shouldShowRationale(this, permissions[index])) {
                    val tip = when (permissions[index]) {
                        Manifest.permission.CAMERA -> "照相机"
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储"
                        else -> ""
                    }
                    if (tip.isNotEmpty()) {
                        PermissionToast().show(this, "需要打开${tip}权限,才能正常使用")
                        break
                    }
                }
            }
        }
        TimeProfile.end(9867)
    }

    internal fun showBirthDialog() {
        TimeProfile.begin(9870)
        // A non-blank adultBirth becomes the picker's start date; otherwise the dialog gets null.
        val calendar = adultBirth.takeIf { it.isNotBlank() }?.run {
            BirthdayUtils.parseBirthday(this)
        }
        BirthSelectDialog(this, calendar, DatePicker.OnDateSelectedListener { year, month, day ->
            TimeProfile.begin(9269)
            // The picker's month is 1-based and Calendar's is 0-based, so year 2000, month 3, day
            // 5 becomes set(2000, 2, 5), which is March 5.
            val cal = Calendar.getInstance().apply {
                set(year, month - 1, day)
            }
            // Shown as yyyy-MM-dd.
            findViewById<TextView>(R.id.completeInfoBirth).text = cal.timeInMillis.formatDate()
            TimeProfile.end(9269)
        }).show()
        TimeProfile.end(9870)
    }

    private fun uploadAvatar(path: String) {
        TimeProfile.begin(9872)
        // The next button stays disabled and the local file is shown as a preview until the upload
        // callback runs.
        findViewById<TextView>(R.id.completeInfoNext).isEnabled = false
        findViewById<SafetySimpleDraweeView>(R.id.completeInfoPhoto).setImageURI("file:///$path")
        avatarChecking = true
        UploadType.IMAGE.uploadAsync(path) { result ->
            TimeProfile.begin(10148)
            // On success the returned URL replaces portraitUrl; a null URL makes it empty, which
            // uploadInfo then rejects. On failure a toast is shown (the server message, or a
            // default upload-timeout text) and the preview goes back to the previous portraitUrl.
            // Both branches clear avatarChecking before calling nextCheckEnable.
            if (result.isSuccess) {
                avatarChecking = false
                nextCheckEnable()
                portraitUrl = result.data ?: ""
            } else {
                ToastUtils.show(result.errorMessage ?: "头像上传超时，请重新上传")
                findViewById<SafetySimpleDraweeView>(R.id.completeInfoPhoto).setImageURI(portraitUrl)
                avatarChecking = false
                nextCheckEnable()
            }
            TimeProfile.end(10148)
        }
        TimeProfile.end(9872)
    }

    /**
     * Checks the fields in a fixed order: avatar, nickname, gender, then birth. The first failure
     * shows a toast, closes its TimeProfile id and returns, so later checks never run. A missing
     * avatar opens the avatar menu through its listener, and a missing birth opens the picker.
     */
    internal fun uploadInfo() {
        TimeProfile.begin(9879)
        //check avatar
        if (portraitUrl.isBlank()) {
            findViewById<SafetySimpleDraweeView>(R.id.completeInfoPhoto).performClick()
            ToastUtils.show("请上传头像")
            TimeProfile.end(9879)
            return
        }
        //check nick
        val nick = findViewById<AppCompatEditText>(R.id.completeInfoNick).text.toString()
        if (nick.isBlank()) {
            ToastUtils.show("请填写昵称")
            findViewById<AppCompatEditText>(R.id.completeInfoNick).requestFocus()
            KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.completeInfoNick))
            TimeProfile.end(9879)
            return
        }
        if (!hasSelectedGender) {
            ToastUtils.show("请选择性别")
            TimeProfile.end(9879)
            return
        }
        val birth = findViewById<TextView>(R.id.completeInfoBirth).text.toString()
        if (birth.isBlank()) {
            ToastUtils.show(" 请选择出生日期")
            findViewById<TextView>(R.id.completeInfoBirth).performClick()
            TimeProfile.end(9879)
            return
        }
        val inviteCode = findViewById<AppCompatEditText>(R.id.completeInfoInviteCode).text.toString()
        //submitInfo
        SubmitRepository.submitInfo()
                .subscribe({
                    SubmitRepository.updateInfo(portraitUrl, nick, birth, inviteCode) { routeNext() }
                }, { it.printStackTrace() })
        TimeProfile.end(9879)
    }

    /**
     * Builds a new LoginTypeModel with the same login type, phone, name, portrait and uid and only
     * the gender replaced, then stores it. When no login type is cached, nothing is written.
     */
    internal fun updateUserLocalGender(gender: Int) {
        TimeProfile.begin(9886)
        val loginType: LoginTypeModel? = UserManager.ins().loginType
        if (loginType != null) {
            val tempLoginType = LoginTypeModel(loginType.loginType, loginType.loginPhone).apply {
                loginName = loginType.loginName
                loginGender = gender
                loginPortrait = loginType.loginPortrait
                loginUid = loginType.loginUid
            }
            UserManager.ins().setLoginType(tempLoginType)
        }
        TimeProfile.end(9886)
    }

    /**
     * Only ever enables the button; disabling is done in uploadAvatar.
     */
    internal fun nextCheckEnable() {
        TimeProfile.begin(9889)
        if (!nickChecking && !avatarChecking) findViewById<TextView>(R.id.completeInfoNext).isEnabled = true
        TimeProfile.end(9889)
    }

    /**
     * Uses the route URI that Starter put in the intent; when there is none, it falls back to the
     * homepage scheme URI. The activity finishes only when navigate reports true, so a failed
     * navigation leaves the form on screen.
     */
    internal fun routeNext() {
        TimeProfile.begin(9891)
        (intent.data ?: RouterManager.parseUri(AppSchemeConstants.SCHEME + "://app?pname=homepage")).let {
            RouterManager.navigate(this, it.toString(), false)
        }.observe(this, ChangeObserver<Boolean> {
            TimeProfile.begin(8873)
            if (it != null && it) {
                finish()
            }
            TimeProfile.end(8873)
        })
        TimeProfile.end(9891)
    }

    /**
     * Puts routeUri into the intent's data so that routeNext can open it after the form is
     * submitted; a null routeUri routes to the homepage.
     */
    class Starter(private val context: Context, private val routeUri: Uri?) {
        fun start() {
            TimeProfile.begin(22890)
            val intent = Intent(context, CompleteInfoActivity::class.java)
            intent.data = routeUri
            context.startActivity(intent)
            TimeProfile.end(22890)
        }
    }
}
