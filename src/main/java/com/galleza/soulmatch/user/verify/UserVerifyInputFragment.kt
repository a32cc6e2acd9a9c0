/*
 * Runs the identity-check input screen: it shows the user's stored portrait beside a verification
 * photo, checks each image for a face, and submits both to UserApi.authenticate. Screen state
 * lives in a UserVerifyModel taken from the host activity, so its portrait, verify and stage
 * values are shared with the activity's other users. Observers on portrait and verify redraw the
 * two images, and stage is posted as 1 on back navigation and 3 after a successful submission.
 * Clicks go to separate listener classes that receive this fragment, while submitVerify,
 * uploadImages and the uploading flag form a guarded path that allows one submission at a time.
 * showResultError, refreshFailureState and lastErrorCode keep the two failure labels and the
 * message line in step.
 */
package com.galleza.soulmatch.user.verify

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.bean.UserVerifyParam
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.track.AuthenticationResultTrack
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.AppMessage
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.ImageFileFetcher
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.CacheDirs
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.ViewModelHelper
import com.galleza.windmoon.attachLifecycle
import com.galleza.windmoon.detectFaceByGoogle
import com.galleza.windmoon.disableFastClick
import com.galleza.windmoon.dpToPxFloat
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.handleApiResult
import com.galleza.windmoon.logInfo
import com.galleza.windmoon.md5Of
import com.galleza.windmoon.postToast
import com.quavatro.ingkee.network.http.DefaultSubscriber
import kotlinx.android.synthetic.main.fragment_user_verify_input.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers
import java.io.File

class UserVerifyInputFragment : BaseFragment() {

    /**
     * Loaded once, on first access, from the repository of the current uid. It may be null, and
     * then portrait face detection is skipped and the gender check picks the female placeholder.
     */
    private val user: UserModelEntity? by lazy { UserRepository.of(UserManager.ins().uid).loadUserModel() }
    /**
     * Assigned in onViewCreated only when an activity is present, which is why onBackPressed
     * checks isInitialized before using it.
     */
    lateinit var model: UserVerifyModel
    /**
     * Set by submitVerify to refuse a second submission. uploadImages clears it on each validation
     * failure and in every API callback.
     */
    internal var uploading = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each method brackets its body with MethodTracer enter and exit using the same number,
        // and every early return calls exit first so each enter stays matched.
        MethodTracer.enter(19075)
        val onCreateView = inflater.inflate(R.layout.fragment_user_verify_input, container, false)
        MethodTracer.exit(19075)
        return onCreateView
    }

    /**
     * Always returns true, so the back press is consumed here and stage 1 is posted instead.
     */
    override fun onBackPressed(): Boolean {
        MethodTracer.enter(19077)
        if (::model.isInitialized) {
            model.stage.postValue(1)
        }
        MethodTracer.exit(19077)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTracer.enter(19101)
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity != null) {
            model = ViewModelHelper.of(activity).get(UserVerifyModel::class.java)
            titleBar.setLeftClick {
                MethodTracer.enter(19132)
                model.stage.postValue(1)
                MethodTracer.exit(19132)
            }
            // Seeding an unset portrait before observing makes the observer draw the stored
            // portrait at once. A portrait already chosen in the shared model is kept.
            if (model.portrait.value == null) {
                model.portrait.value = user?.portrait
            }
            model.portrait.observe(viewLifecycleOwner, object : AppMessage<String?>() {
                override fun handleMessage(portrait: String?) {
                    MethodTracer.enter(19052)
                    if (portrait != null) {
                        if (portrait.startsWith("/")) {
                            portraitLeft.setImageURI("file://${portrait}")
                        } else {
                            portraitLeft.setImageURI(portrait)
                        }
                    }
                    MethodTracer.exit(19052)
                }
            })
            val clickLeftView = requireView().findViewById<TextView>(R.id.clickLeft)
            clickLeftView.disableFastClick()
            clickLeftView.setOnClickListener(
                SelectPortraitClickListener(
                    this@UserVerifyInputFragment
                )
            )
            // Applies the same local-path rule as the portrait observer to the verification photo
            // on the right.
            model.verify.observe(viewLifecycleOwner, object : AppMessage<String?>() {
                override fun handleMessage(verify: String?) {
                    MethodTracer.enter(19060)
                    if (verify != null) {
                        if (verify.startsWith("/")) {
                            portraitRight.setImageURI("file://${verify}")
                        } else {
                            portraitRight.setImageURI(verify)
                        }
                    }
                    MethodTracer.exit(19060)
                }
            })
            val clickRightView = requireView().findViewById<TextView>(R.id.clickRight)
            clickRightView.disableFastClick()
            clickRightView.setOnClickListener(TakePhotoClickListener(activity, this@UserVerifyInputFragment))
            val verifyView = requireView().findViewById<TextView>(R.id.verify)
            verifyView.disableFastClick()
            verifyView.setOnClickListener(SubmitClickListener(this@UserVerifyInputFragment))
            val leftHeader = portraitLeft
            // Both images get the same hierarchy: a placeholder chosen by gender (1 selects the
            // male image), 5 dp rounded corners and no fade, so a replaced photo shows at once.
            val options = GenericDraweeHierarchyBuilder(resources)
                .setPlaceholderImage(
                    if (user?.gender == 1) R.mipmap.ic_avatar_default_male else R.mipmap.ic_avatar_default_female
                )
                .setRoundingParams(RoundingParams.fromCornersRadius(5f.dpToPxFloat()))
                .setFadeDuration(0)
                .build()
            leftHeader.hierarchy = options
            val rightHeader = portraitRight
            val options2 = GenericDraweeHierarchyBuilder(resources)
                .setPlaceholderImage(
                    if (user?.gender == 1) R.mipmap.ic_avatar_default_male else R.mipmap.ic_avatar_default_female
                )
                .setRoundingParams(RoundingParams.fromCornersRadius(5f.dpToPxFloat()))
                .setFadeDuration(0)
                .build()
            rightHeader.hierarchy = options2
            // Detect left header face
            val userModel = this@UserVerifyInputFragment.user
            if (userModel != null) {
                val portrait = userModel.portrait
                if (!portrait.isNullOrBlank()) {
                    val directory = CacheDirs.getTempDir()
                    // The temp file name comes from md5Of of the portrait string, so the same
                    // portrait maps to the same cached file on every visit.
                    val fileName = portrait.md5Of() + "_verify"
                    val file = File(directory, fileName)
                    // Reuse the cached copy of the portrait if present, otherwise download it first
                    if (FileUtils.isFileNonEmpty(file.absolutePath)) {
                        val isFaceDetected = detectFaceByGoogle(file.absolutePath, 0, false)
                        if (!isFaceDetected) {
                            // The error is shown only while the shared model still holds this same
                            // portrait, because an earlier pick in the model is not overwritten by
                            // the seeding above.
                            if (portrait == model.portrait.value) {
                                showResultError(4001, "当前头像未检测到人脸，请更换头像")
                            }
                        }
                    } else {
                        // On a cache miss the portrait is fetched under that file name, and
                        // PortraitCheckAction receives the result on the main thread.
                        ImageFileFetcher.fetchImageFile(portrait, fileName, 0, 0)
                            .observeOn(AndroidSchedulers.mainThread()).doOnNext(
                                PortraitCheckAction(
                                    portrait,
                                    this@UserVerifyInputFragment
                                )
                            ).subscribe(
                                DefaultSubscriber("detect portrait error.$portrait")
                            )
                    }
                }
            }
            // Detect right header face
            val verify = model.verify.value
            // A null verify means there is no photo yet, so the camera click is triggered
            // automatically. An empty or blank string skips both this click and detection.
            if (verify == null) {
                requireView().findViewById<TextView>(R.id.clickRight).performClick()
            } else if (!verify.isNullOrBlank()) {
                // Unlike the portrait check, this runs directly on the stored value with mode 1,
                // and the 4002 error is shown without comparing against the model.
                val isFaceDetected = detectFaceByGoogle(verify, 1)
                if (!isFaceDetected) {
                    showResultError(4002, "真人认证照片未检测到人脸，请使用原相机并关闭美颜重新拍摄")
                }
            }
            // Service link.
            val textView = requireView().findViewById<TextView>(R.id.tipContent)
            // length is read before the suffix is appended, so the range from length to length + 4
            // covers exactly the four appended characters. For a 30-character tip, all four spans
            // cover 30 to 34.
            val length = textView.text.length
            val tip = requireView().findViewById<TextView>(R.id.tipContent).text.toString() + "在线客服"
            val spans = SpannableStringBuilder(tip)
            spans.setSpan(UnderlineSpan(), length, length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spans.setSpan(
                ServiceLinkSpan(
                    activity,
                    this
                ), length, length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spans.setSpan(
                StyleSpan(Typeface.BOLD),
                length,
                length + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spans.setSpan(
                ForegroundColorSpan(Color.parseColor("#C08FFD")),
                length,
                length + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.tipContent).text = spans
            // LinkMovementMethod lets clickable spans in the text receive taps; without it the
            // appended link would only be styled.
            requireView().findViewById<TextView>(R.id.tipContent).movementMethod =
                LinkMovementMethod.getInstance()
        }
        MethodTracer.exit(19101)
    }

    /**
     * Checks both images and the uploading flag, then either uploads local files first on an IO
     * coroutine or, when no entry is a non-empty local file, hands both values straight to
     * uploadImages.
     */
    internal fun submitVerify() {
        MethodTracer.enter(19110)
        val portrait = model.portrait.value
        if (portrait.isNullOrBlank()) {
            "请更换用户头像".postToast()
            MethodTracer.exit(19110)
            return
        }
        val verify = model.verify.value
        if (verify.isNullOrBlank()) {
            "请更换认证照片".postToast()
            MethodTracer.exit(19110)
            return
        }
        // This check comes after the field checks, so a blank image still gets its own prompt
        // while an upload runs.
        if (uploading) {
            "正在上传认证照片，请稍后".postToast()
            MethodTracer.exit(19110)
            return
        }
        uploading = true
        val originUrls = arrayListOf(portrait, verify)
        // Only non-http entries that name a non-empty file count as local. With an http portrait
        // and an existing local photo, one file is found and the upload branch runs. If that photo
        // were missing or empty, the list would be empty and uploadImages would reject the path.
        val localFileUrls = originUrls.filter { !it.startsWith("http") && FileUtils.isFileNonEmpty(it) }
        if (localFileUrls.isNotEmpty()) {
            // This cast requires the host activity to be a BaseActivity; any other host throws
            // ClassCastException here.
            val baseActivity = requireActivity() as BaseActivity
            val progressDialog = UploadProgressDialog(baseActivity)
            progressDialog.setState("正在上传认证照片")
            progressDialog.show()
            val onProgressUpdateListener = UploadProgressListener(progressDialog)
            // The job runs in GlobalScope, outside any fragment scope, and the returned job is
            // passed to attachLifecycle together with this fragment.
            GlobalScope.launch(Dispatchers.IO) {
                uploadImagesWork(this, localFileUrls, progressDialog, onProgressUpdateListener)
            }.attachLifecycle(this)
        } else {
            uploadImages(originUrls)
        }
        MethodTracer.exit(19110)
    }

    /**
     * Sends the portrait and the verification value, in that order, as the two UserVerifyParam
     * arguments.
     */
    internal fun uploadImages(originUrls: List<String>) {
        MethodTracer.enter(19116)
        formatLogMessage("urls=$originUrls").logInfo()
        // Exactly two entries are required: the portrait first, then the verification photo.
        if (originUrls.size != 2) {
            "数据异常，请重新认证".postToast()
            uploading = false
            MethodTracer.exit(19116)
            return
        }
        // Finds the first entry that is neither an http URL nor a non-empty file. A blank result
        // means every entry passed.
        val fileId = originUrls.firstOrNull {
            !it.startsWith("http") && !FileUtils.isFileNonEmpty(it)
        } ?: ""
        formatLogMessage("illegal=$fileId").logInfo()
        if (fileId.isNotBlank()) {
            "数据异常，请重新认证".postToast()
            uploading = false
            MethodTracer.exit(19116)
            return
        }
        val param = UserVerifyParam(originUrls[0], originUrls[1])
        handleApiResult(
            UserApi::class.java,
            { authenticate(param) },
            success = {
                MethodTracer.enter(19040)
                "上传成功".postToast()
                val userRepository = UserRepository.of(UserManager.ins().uid)
                val userModel = userRepository.loadUserModel()
                if (userModel?.portrait != originUrls[0]) {
                    userRepository.refresh()
                }
                model.stage.postValue(3)
                uploading = false
                AuthenticationResultTrack("1").send()
                MethodTracer.exit(19040)
            },
            failure = {
                MethodTracer.enter(19013)
                showResultError(it.errorCode, it.errorMsg.takeUnless { it.isNullOrBlank() } ?: "请确认当前头像与认证照片是您本人，否则将无法通过认证")
                uploading = false
                when (it.errorCode) {
                    // Only codes 4001, 4002 and 4003 are tracked, as results 2, 3 and 4, and other
                    // codes send nothing. A successful submission sends 1.
                    4001 -> AuthenticationResultTrack("2").send()
                    4002 -> AuthenticationResultTrack("3").send()
                    4003 -> AuthenticationResultTrack("4").send()
                }
                MethodTracer.exit(19013)
            },
            error = {
                MethodTracer.enter(19150)
                "上传失败".postToast()
                uploading = false
                MethodTracer.exit(19150)
            })
        MethodTracer.exit(19116)
    }

    /**
     * Holds the code last passed to showResultError while a view existed. refreshFailureState
     * reads it to tell a 4003 result, which marks both labels, from separate per-image failures.
     */
    private var lastErrorCode = 0

    /**
     * Returns false when the fragment is detached or has no view; otherwise it reports whether
     * either failure label is visible.
     */
    internal fun isFailureShown(): Boolean {
        MethodTracer.enter(19117)
        val isShown = if (isDetached) {
            false
        } else if (view != null) {
            val fail1Shown = requireView().findViewById<TextView>(R.id.fail4001).visibility == View.VISIBLE
            val fail2Shown = requireView().findViewById<TextView>(R.id.fail4002).visibility == View.VISIBLE
            fail1Shown or fail2Shown
        } else {
            false
        }
        MethodTracer.exit(19117)
        return isShown
    }

    internal fun showResultError(errorCode: Int, errorMsg: String?) {
        MethodTracer.enter(19118)
        if (isDetached) {
            MethodTracer.exit(19118)
            return
        }
        if (view != null) {
            // 4003 marks both images with the same mismatch text, while 4001 and 4002 each mark
            // one image with the other label text.
            val text = if (errorCode == 4003) "非同一人" else "不合格"
            // Code 0 clears both labels. Any code outside 0, 4001, 4002 and 4003 leaves the labels
            // unchanged but still shows the error icon and message and is recorded in
            // lastErrorCode.
            when (errorCode) {
                0 -> {
                    requireView().findViewById<TextView>(R.id.fail4001).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.fail4002).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.fail4001).text = ""
                    requireView().findViewById<TextView>(R.id.fail4002).text = ""
                }
                4001 -> {
                    requireView().findViewById<TextView>(R.id.fail4001).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.fail4001).text = text
                }
                4002 -> {
                    requireView().findViewById<TextView>(R.id.fail4002).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.fail4002).text = text
                }
                4003 -> {
                    requireView().findViewById<TextView>(R.id.fail4001).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.fail4002).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.fail4001).text = text
                    requireView().findViewById<TextView>(R.id.fail4002).text = text
                }
            }

            // The message line is always replaced. Only the icon depends on whether this is an
            // error (non-zero) or the neutral hint (0).
            if (errorCode == 0) {
                requireView().findViewById<View>(R.id.icError).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.error).text = errorMsg
            } else {
                requireView().findViewById<View>(R.id.icError).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.error).text = errorMsg
            }
            lastErrorCode = errorCode
        }
        MethodTracer.exit(19118)
    }

    /**
     * Hides the label for one image (4001 left, 4002 right; other codes hide nothing), then
     * updates the message line to match the labels that remain.
     */
    internal fun refreshFailureState(errorCode: Int) {
        MethodTracer.enter(19119)
        if (isDetached) {
            MethodTracer.exit(19119)
            return
        }
        if (view != null) {
            when (errorCode) {
                4001 -> {
                    requireView().findViewById<TextView>(R.id.fail4001).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.fail4001).text = ""
                }
                4002 -> {
                    requireView().findViewById<TextView>(R.id.fail4002).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.fail4002).text = ""
                }
            }
            // With no label left, the screen returns to the neutral state through code 0. For
            // example, with both labels shown and lastErrorCode 4002, refreshing 4002 leaves the
            // 4001 label visible. The 4001 branch below then restores the portrait message and
            // sets lastErrorCode to 4001.
            if (!isFailureShown()) {
                showResultError(0, "请确认当前头像与认证照片是您本人，否则将无法通过认证")
            } else if (lastErrorCode != 4003) {
                if (requireView().findViewById<TextView>(R.id.fail4001).visibility == View.VISIBLE) {
                    showResultError(4001, "当前头像未检测到人脸，请更换头像")
                } else if (requireView().findViewById<TextView>(R.id.fail4002).visibility == View.VISIBLE) {
                    showResultError(4002, "真人认证照片未检测到人脸，请使用原相机并关闭美颜重新拍摄")
                }
            }
        }
        MethodTracer.exit(19119)
    }

    override fun onDestroyView() {
        MethodTracer.enter(19128)
        super.onDestroyView()
        MethodTracer.exit(19128)
    }
    /**
     * Construction runs only the trace pair.
     */
    init {
        MethodTracer.enter(19120)
        MethodTracer.exit(19120)
    }
}
