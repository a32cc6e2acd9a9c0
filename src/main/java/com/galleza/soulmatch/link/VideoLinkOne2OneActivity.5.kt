package com.galleza.soulmatch.link

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.bean.UserBeautyConfigBean
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.windmoon.Camera2CameraImpl
import com.galleza.windmoon.CameraUseCaseAdapter
import com.galleza.windmoon.DiamondManager
import com.galleza.windmoon.K0
import com.galleza.windmoon.`K0$XI`
import com.galleza.windmoon.ResponseHandler
import com.galleza.windmoon.SpeakerStateManager
import com.galleza.windmoon.TaskCallback
import com.galleza.windmoon.Ui
import com.galleza.windmoon.UserLoader
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.handleMessage
import com.galleza.windmoon.setIconEnabled
import com.quavatro.meelivevideo.VideoManager
import kotlinx.android.synthetic.main.activity_video_link_one2one.*

class VideoLinkOne2OneActivity : BaseActivity() {
    companion object {

        private var debugEnabled = false

        private var isDebugMode = false
    }

    var videoManager: VideoManager? = null
    private var isRedPacketShown = false
    var linkReady = false
    lateinit var model: CameraUseCaseAdapter.CameraException

    private val one2oneViewModel by viewModels<LinkOne2OneViewModel>()
    private val beautySettingViewModel by viewModels<BeautySettingViewModel>()

    private lateinit var viewLinkOtherGroup: FrameLayout
    private lateinit var viewLinkMeGroup: FrameLayout
    var otherUid = 0
    var fromMatch = -1

    private var homeKeyListener: HomePressedListener? = null
    private var giftScale = 0f
    var giftImage: CloseableReference<CloseableImage>? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_link_one2one)
        // Portrait is forced on every release except Android 8.0 (API 26), which keeps whatever
        // orientation the activity already has.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        toFloating.let {
            it.K0()
            it.setOnClickListener(FloatClickListener(this@VideoLinkOne2OneActivity))
        }
        otherUid = intent.getIntExtra("other", 0)
        fromMatch = intent.getIntExtra("from_match", -1)
        viewLinkOtherGroup = findViewById(R.id.link_other_group)
        viewLinkMeGroup = findViewById(R.id.link_me_group)
        // A missing "other" extra reads as 0, so the activity closes here; the return keeps the
        // lateinit model and everything below from being set up.
        if (otherUid <= 0) {
            finish()
            return
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)//两人通视频的过程中，不熄屏
        // With no "status" extra the call type is 1.
        val callType = intent.getIntExtra("status", 1)
        model = CameraUseCaseAdapter.CameraException(this, otherUid, callType).apply {
            XI(this@VideoLinkOne2OneActivity::observeLinkMessage)
        }
        // The red packet applies only to a timeout-state entry whose call type is 1.
        isRedPacketShown = isTimeoutState(fromMatch) && callType == 1
        UserLoader.loadUserWrapper(
                UserRepository.getUser(otherUid), this,
                object : TaskCallback<UserModelWrapper?> {
                    override fun onTaskCallback(wrapper: UserModelWrapper?) {
                        wrapper?.user?.run {
                            link_other_avatar.handleMessage(portrait, gender)
                            link_other_nick.text = nick.handleMessage(8)
                            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(portrait))
                                    .setPostprocessor(IterativeBoxBlurPostProcessor(6, 6))
                                    .build()
                            link_other_foreground.setImageRequest(request)

                            floatWindow.avatarView.handleMessage(portrait, gender)
                        }
                    }
                })

        model.onChange()?.run {
            link_me_avatar.handleMessage(portrait, gender)
            model.`XI$K0$K0`()
        }

        viewLinkOtherGroup.layoutParams.apply {
            width = Ui.getScreenWidth(this@VideoLinkOne2OneActivity)
            height = Ui.getRealScreenHeight(this@VideoLinkOne2OneActivity)
        }

        linkGold.let {
            it.K0()
            it.setOnClickListener(GoldClickListener(this@VideoLinkOne2OneActivity))
        }
        updateWallet()

        initViewWithStatus(model.`XI$XI`())

        prepareSDK()
        preparePreview()

        listenPhoneCallState()
        initRedPacketRain()
        mHomeKeyReceiver.setOnHomePressedListener(homeKeyListener)
        mHomeKeyReceiver.startWatch()

        SpeakerStateManager.getSelectedSpeakerState().observe(this, object : TaskCallback<Boolean?> {
            override fun onTaskCallback(state: Boolean?) {
                state?.run {
                    // The selected speaker state is passed inverted: true here means
                    // setUseSpeaker(false, true).
                    videoManager?.setUseSpeaker(!this, true)
                }
            }
        })

        beautySettingViewModel.userBeautyConfig.observe(this, object : TaskCallback<UserBeautyConfigBean?> {
            override fun onTaskCallback(config: UserBeautyConfigBean?) {
                beautySettingView.applyConfig(beautySettingViewModel.settings, config, videoManager)
            }
        })
        beautySettingViewModel.reqConfig()

        initGift()

        one2oneViewModel.reqCopyWriteContent()

        //初始化计费相关信息
        if (!isFromMatch(fromMatch) && !isTimeoutState(fromMatch)) {
            if (model.`XI$XI`() == 2 && !DiamondManager.isReady()) {

                `K0$XI`(Camera2CameraImpl.InternalState::class.java, { api ->
                    api.kM(otherUid)
                }, onResult@{
                    // A null response body is not treated as "hide"; it falls through and the
                    // null-safe item lookup shows nothing.
                    if (it.getDataOrNull()?.showCost() == false) {//不展示计费信息
                        return@onResult
                    }
                    // Only the first item of type 1 is used; later items of that type are ignored.
                    it.getDataOrNull()?.items?.firstOrNull { item ->
                        item.type == 1
                    }?.let { item ->
                        if (model.`XI$XI`() != 2) {//状态己变化不用展示此信息
                            return@onResult
                        }
                        // A peer-deductor item is checked before cost, and a free minute wins over
                        // earnings: times=0, earn=30 shows "30积分收益/分钟".
                        if (item.isPeerDeductor) {
                            link_gold_info.visibility = View.VISIBLE
                            link_gold_info.text =
                                if (item.times > 0) "免费一分钟" else {
                                    if (item.earn > 0) "${item.earn}积分收益/分钟" else "无收益"
                                }
                            return@onResult
                        }
                        // With times=0 and cost=10 the label is "10金币/分钟"; cost 0 leaves the label
                        // hidden.
                        if (item.cost > 0) {//消费计费项
                            link_gold_info.visibility = View.VISIBLE
                            link_gold_info.text =
                                if (item.times > 0) "免费一分钟" else "${item.cost}金币/分钟"
                            return@onResult
                        }
                    }

                }, onFailure = {}, handlerClass = ResponseHandler::class.java)
            }
        }

        model.kM().observe(this, object : TaskCallback<Pair<Int, String>?> {
            override fun onTaskCallback(pair: Pair<Int, String>?) {
                if (pair != null) {
                    // The audit notice needs both a positive code and non-blank text; otherwise
                    // its icon is turned off.
                    if (pair.first > 0 && pair.second.isNotBlank()) {
                        link_audit_forbid?.text = pair.second
                        link_audit_forbid?.setIconEnabled(true)
                    } else {
                        link_audit_forbid?.setIconEnabled(false)
                    }
                    // Codes 2 and 3 enable the foreground, whether or not the notice text was
                    // shown.
                    link_other_foreground?.setIconEnabled(pair.first == 2 || pair.first == 3)
                }
            }
        })
    }

    private fun setBeauty() {
        // Runs 1000 ms later.
        link_beauty_setting.postDelayed(BeautyDelayRunnable(this@VideoLinkOne2OneActivity), 1000)
    }
}
