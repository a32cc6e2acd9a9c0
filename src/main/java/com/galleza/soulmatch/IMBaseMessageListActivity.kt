package com.galleza.soulmatch

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.link.UserBeautySettingActivity
import com.galleza.soulmatch.view.IMGiftWallView
import com.galleza.soulmatch.view.SVGAEffectView
import com.galleza.soulmatch.view.SpineControlView
import com.galleza.soulmatch.view.VideoGiftControlView
import com.galleza.windmoon.ApiCaller
import com.galleza.windmoon.ChatService
import com.galleza.windmoon.GiftComboController
import com.galleza.windmoon.GiftPlayController
import com.galleza.windmoon.GuardDialogHelper
import com.galleza.windmoon.IntimacyService
import com.galleza.windmoon.KeyboardUtil
import com.galleza.windmoon.LinkAlertManager
import com.galleza.windmoon.showChargeDialog
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The private chat page with one peer ([targetUserId], the intent's "uid"): the actions that its
 * message rows, dialogs and listeners start.
 */
abstract class IMBaseMessageListActivity : BaseActivity() {

    val targetUserId: Int by lazy { intent.getIntExtra("uid", 0) }

    val targetUid: Int
        get() = targetUserId

    /** The peer's message service, while the chat's messages are shown. */
    val messageService: ChatService?
        get() = ChatService.getService(targetUserId)

    private var giftWallView: IMGiftWallView? = null

    /** Played over the page; made on first use. */
    private var effectView: SVGAEffectView? = null

    /** Plays sent gifts over the page; made on first use. */
    private var giftPlayer: GiftPlayController? = null

    /** Closes the emoji panel and the soft keyboard. */
    fun hidePanelAndKeyboard() {
        findViewById<ImageView?>(R.id.messageListEmoji)?.isSelected = false
        findViewById<View?>(R.id.messageListSoftInputLayout)?.let { KeyboardUtil.hidePanelAndKeyboard(it) }
    }

    /** Opens the gift wall panel at the bottom of the page, with the peer as receiver. */
    fun showGiftWall() {
        hidePanelAndKeyboard()
        val wall = giftWallView ?: IMGiftWallView(this).also {
            it.peerUID = targetUserId
            // A gift sent from the wall: the chat fetches the gift message and plays the gift, as a gift sent again does.
            it.pGiftWall = GiftComboController(30000, it, it) { sent ->
                messageService?.updateFirst()
                giftPlayPush(sent.msg.toGiftBean())
            }.apply { setUsers(targetUserId) }
            findViewById<FrameLayout>(android.R.id.content).addView(
                it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            )
            giftWallView = it
        }
        wall.show()
    }

    /** Hides the emotion suggestions shown above the input. */
    fun hideEmotionLayer() {
        findViewById<View?>(R.id.messageItemEmotion)?.visibility = View.GONE
    }

    /** Starts a voice (0) or video (1) call with the peer. */
    fun startLink(type: Int) {
        LinkAlertManager.startLink(targetUserId, type = type)
    }

    /** The link button: a voice call with the peer, which checks the balance first. */
    fun requestLinkFinancial() = startLink(0)

    /** The video link tip's button: a video call with the peer. */
    fun startVideoLink() = startLink(1)

    fun startCharge(from: String) = showChargeDialog(this, from)

    fun showGuardianDialog(from: String) = GuardDialogHelper.showUserGuardDialog(from, this, targetUserId)

    fun startBeautySettings() = UserBeautySettingActivity.start(this, targetUserId)

    /** Opens the task center page. */
    fun goToTask() {
        InKeWebActivity.openLink(this, WebKitParam(getString(R.string.url_user_task), true))
    }

    /** Asks the peer to pass real-person verification; the server's tips are toasted. */
    fun inviteUserVerify() {
        val loading = IkLoadingDialog(this)
        loading.show()
        ApiCaller.call(IntimacyService::class.java, { getInvitePeerRealAuth(targetUserId) }, onSuccess = {
            IMMessageListActivity.inviteUserVerify4(loading)(it)
            IMMessageListActivity.inviteUserVerify2(it)
        }, onFailed = {
            IMMessageListActivity.inviteUserVerify4(loading)(it)
            IMMessageListActivity.inviteUserVerify3(it)
        })
    }

    /** Plays the peer's guard effect over the page. */
    fun startGuardEffect(user: UserModel, effect: Int) {
        val view = effectView ?: findViewById<ViewGroup>(android.R.id.content).let { content ->
            (layoutInflater.inflate(R.layout.view_im_guard_effect, content, false) as SVGAEffectView).also {
                content.addView(it)
                effectView = it
            }
        }
        view.startGuardEffect(0, user, effect)
    }

    /** Plays a gift sent on this page over it, after the gifts already queued. */
    fun giftPlayPush(gift: GiftBean) {
        val player = giftPlayer ?: findViewById<ViewGroup>(android.R.id.content).let { content ->
            val video = layoutInflater.inflate(R.layout.stub_group_chat_video_gift, content, false) as VideoGiftControlView
            val spine = layoutInflater.inflate(R.layout.stub_group_chat_spine, content, false) as SpineControlView
            content.addView(video)
            content.addView(spine)
            GiftPlayController(spine, video).also { giftPlayer = it }
        }
        player.playGift(gift)
    }

    override fun onDestroy() {
        super.onDestroy()
        giftPlayer?.release()
    }

    /** A tapped gift message: offers to send the gift back. */
    fun showGiftReSendDialog(gift: GiftBean, isSender: Boolean) {
        lifecycleScope.launch { GiftReSend(this@IMBaseMessageListActivity as IMMessageListActivity, gift, isSender).show() }
    }
}
