/*
 * Shows a group-chat red packet in a bottom dialog that holds two screens in one inflated layout.
 * The first is an open card with a tappable SVGA opener; the second is a detail card listing who
 * drew how many gold coins. The companion factories choose the starting screen. setupContent then
 * either animates the open card in, or fetches details and slides the detail card in from the
 * right. Tapping the opener calls requestOpen, whose success chains into reqDetail and then
 * showDetailWithOpenAnim. The flags loading, done and requestSuccess are shared by these requests
 * and the opener's repeat callback, which stops the looping animation after a failed request.
 */
package com.galleza.soulmatch.family.red_package

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.GroupChatRedPackContent
import com.galleza.soulmatch.family.http.ApiChatGroupOpenRedPackParam
import com.galleza.soulmatch.family.http.ApiChatGroupRedPackInfoBean
import com.galleza.soulmatch.family.http.RedPackageDraw
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.RedPackApi
import com.galleza.windmoon.DefaultErrorHandler
import com.galleza.windmoon.SystemBarStyle
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.applyClickEffect
import com.galleza.windmoon.avatar
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.logInfo
import com.galleza.windmoon.request
import com.galleza.windmoon.resFormatString
import com.galleza.windmoon.resString
import com.galleza.windmoon.screenWidth
import com.galleza.windmoon.showToast
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.utils.SVGARange
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Built only through showDetail or showWithOpen. showOpen picks the first screen, and openCallback
 * receives the packet content each time details load.
 */
class RedPackageOpenDialog private constructor(
    activity: FragmentActivity,
    private val liveId: Int,
    private val bean: GroupChatBean,
    private val showOpen: Boolean,
    private val openCallback: (GroupChatRedPackContent) -> Unit,
) : BottomBaseDialog(activity) {
    /**
     * Shared parser instance; decoding reports back later through ParseCompletion rather than
     * returning a result.
     */
    private val svgaParser = SVGAParser.shareParser()
    /**
     * Set when an open request starts, so repeated taps on the opener do not send it again. It is
     * cleared on open failure or when the following detail request completes.
     */
    private var loading = false
    /**
     * Read together with done in the opener's onRepeat: done true with requestSuccess false means
     * the last request failed, so the loop is stopped.
     */
    internal var requestSuccess = false
    internal var done = false
    private val sender = bean.sendUser

    /**
     * Runs when the dialog builds its content. The layout must be inflated first, because every
     * later step looks views up in parent.
     */
    override fun setupContent(parent: FrameLayout) {
        View.inflate(context, R.layout.dialog_red_package_open, parent)
        parseRewardSvga()
        bindCloseAndBack()
        // In detail mode the open card is never initialised, and nothing new is shown until the
        // detail request returns data.
        if (showOpen) {
            initOpenViews()
            showOpenWithAnim()
        } else {
            reqDetail {
                showDetailWithTrans()
            }
        }
    }

    /**
     * Loads the opener animation from assets. The result may arrive after setupContent has
     * returned, so the views are looked up with safe calls.
     */
    private fun parseRewardSvga() {
        svgaParser.decodeFromAssets(
            "svga/message_system_reward_open.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    logInfo("RedPackageOpenDialog parse message_system_reward_open.svga done!")
                    // parent holds the layout inflated in setupContent; a missing view simply
                    // skips the step.
                    parent.apply {
                        findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen)?.run {
                            setVideoItem(videoItem)
                        }
                        findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen)?.run {
                            startAnimation(SVGARange(0, 1))
                        }
                    }
                }

                override fun onError() {
                    logInfo("RedPackageOpenDialog  parse message_system_reward_open.svga error!")
                }
            })
    }

    /**
     * Both the close and back icons just dismiss the dialog; touching outside does not, see
     * isOutsideClickDismissEnabled.
     */
    fun bindCloseAndBack() {
        parent.findViewById<ImageView>(R.id.close).apply {
            applyClickEffect()
            setOnClickListener {
                dismiss()
            }
        }
        parent.findViewById<ImageView>(R.id.back).apply {
            applyClickEffect()
            setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Fills the open card from the packet content carried by the chat message itself, without a
     * network call.
     */
    private fun initOpenViews() {
        parent.apply {
            // 点击拆开
            findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen).apply {
                applyClickEffect()
                setOnClickListener {
                    requestOpen()
                }
            }

            // init头像/昵称
            findViewById<SafetySimpleDraweeView>(R.id.redPackageOpenAvatar).apply {
                avatar(sender.portrait, sender.gender)
            }
            findViewById<TextView>(R.id.redPackageOpenDetail).apply {
                applyClickEffect()
                setOnClickListener {
                    reqDetail {
                        showDetailWithTrans()
                    }
                }
            }
            // The sender nickname is cut with ellipsizeWith(8) before being placed into the
            // formatted title.
            findViewById<TextView>(R.id.redPackageOpenInfo).text =
                resFormatString(R.string.family_red_package_open_title, sender.nick.ellipsizeWith(8))
            // init文案
            val redPackContent = bean.messageContent.redPackContent
            // Three exclusive states. Already taken shows the earned amount; past due or empty
            // shows the packet's status text; otherwise the greeting and the opener are shown.
            if (redPackContent.hasGet()) {
                // 已经领取的红包
                findViewById<TextView>(R.id.redPackageOpenContent).run {
                    visibility = View.INVISIBLE
                }
                // 金币
                findViewById<TextView>(R.id.redPackageOpenGold).run {
                    visibility = View.VISIBLE
                    // Example: earnGolds 120 gives "120" at 60 dp in bold, followed by "金币" at the
                    // text view's own size. Both spans cover exactly the digits.
                    text = SpannableStringBuilder().run {
                        val golds = redPackContent.earnGolds.toString()
                        append(
                            golds,
                            AbsoluteSizeSpan(60, true),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            golds.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        append("金币")
                    }
                }
            } else if (redPackContent.isPastDue() || redPackContent.isEmpty()) { // 过期
                // The same status text view serves both the past-due and the empty case; the
                // wording comes from the packet.
                findViewById<TextView>(R.id.redPackageOpenInfoContent).run {
                    visibility = View.VISIBLE
                    text = redPackContent.statusContent
                }
                findViewById<TextView>(R.id.redPackageOpenContent).run {
                    visibility = View.INVISIBLE
                }
            } else { // 未领取
                // The greeting is cut with ellipsizeWith(9).
                findViewById<TextView>(R.id.redPackageOpenContent).run {
                    text = redPackContent.content.ellipsizeWith(9)
                }
                // 一键拆开
                findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen).run {
                    visibility = View.VISIBLE
                }
            }
            // 控制[红包详情]
            if (!redPackContent.hasGet() && redPackContent.canGet() && sender.id != UserManager.ins().uid) {
                // The detail link is hidden only while the current user can still take the packet
                // and is not its sender. Senders, takers and anyone facing an expired or empty
                // packet can open the details.
                findViewById<TextView>(R.id.redPackageOpenDetail).run {
                    visibility = View.INVISIBLE
                }
                findViewById<ImageView>(R.id.redPackageOpenArrow).run {
                    visibility = View.INVISIBLE
                }
            } else {
                findViewById<TextView>(R.id.redPackageOpenDetail).run {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.redPackageOpenArrow).run {
                    visibility = View.VISIBLE
                }
            }
            // Runs after the branches above, so a taken packet never shows the opener.
            if (redPackContent.hasGet()) {
                findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen).run {
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Fills the detail card from a server response. It runs on every successful detail load, so
     * the layout manager and adapter are replaced each time.
     */
    @SuppressLint("SetTextI18n")
    private fun bindRedPackInfo(packInfo: ApiChatGroupRedPackInfoBean) {
        parent.apply {
            val redPackContent = packInfo.redPackContent
            // 充值
            findViewById<TextView>(R.id.redPackageAccount).run {
                applyClickEffect()
                setOnClickListener {
                    UserChargeDialog(hostActivity()).show()
                }
            }
            // 当前领取金币
            findViewById<TextView>(R.id.redPackageGold).run {
                text = redPackContent.earnGolds.toString()
            }
            // 头像
            findViewById<SafetySimpleDraweeView>(R.id.redPackageAvatar).apply {
                avatar(sender.portrait, sender.gender)
            }
            // 标题
            findViewById<TextView>(R.id.redPackageTitle).run {
                text = redPackContent.title
            }
            // 内容
            findViewById<TextView>(R.id.redPackageContent).run {
                text = redPackContent.content
            }
            // 描述
            findViewById<TextView>(R.id.redPackageInfo).run {
                text = packInfo.recDesc
            }
            // 提示
            packInfo.extraComment?.takeIf { it.isNotEmpty() }?.let { tips ->
                findViewById<TextView>(R.id.redPackageTip).run {
                    // Only the first extra comment is shown. With a null or empty list, the tip
                    // keeps its layout visibility.
                    text = tips[0]
                    visibility = View.VISIBLE
                }
            }
            // 领取记录
            findViewById<RecyclerView>(R.id.redPackageRecord).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = DrawListAdapter(context, packInfo)
            }
            // 未领取时隐藏金币
            if (!redPackContent.hasGet()) {
                // When the user has not taken the packet, the amount, its unit, the arrow and the
                // recharge entry are removed with GONE so they take no space.
                findViewById<ImageView>(R.id.redPackageArrow).visibility = View.GONE
                findViewById<TextView>(R.id.redPackageGold).visibility = View.GONE
                findViewById<TextView>(R.id.redPackageGoldUnit).visibility = View.GONE
                findViewById<TextView>(R.id.redPackageAccount).visibility = View.GONE
            }
        }
    }

    /**
     * Opens the packet. The opener's callback is installed before the request, so a failure can
     * stop the loop on a later repeat. On success the detail request follows, and its completion,
     * not this method, clears loading.
     */
    internal fun requestOpen() {
        if (loading) return
        loading = true

        // Reset so that an earlier failure does not stop the animation of this attempt.
        done = false
        parent.let {
            it.findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen).handleMessage()
            it.findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen).setCallback(object :
                SVGACallback {
                override fun onFinished() {
                }

                override fun onPause() {
                }

                override fun onRepeat() {
                    // 开启失败时停止动画
                    if (done && !requestSuccess) {
                        // Stops only at a repeat boundary, so the running loop is not cut off
                        // mid-way.
                        it.findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen).stopAnimation()
                    }
                }

                override fun onStep(frame: Int, percentage: Double) {
                }

            })
        }
        request(RedPackApi::class.java, {
            openRedPack(
                ApiChatGroupOpenRedPackParam(
                    liveId,
                    bean.msgId
                )
            )
        }, {
            // The open response itself is not read. The detail data is fetched and bound before
            // the detail card is shown.
            reqDetail {
                showDetailWithOpenAnim()
            }
        }, { result ->
            showToast(result.errorMsg?.takeIf {
                it.isNotBlank()
            } ?: "红包开启失败")

            // A failure leaves the open card in place, and clearing loading lets the user tap
            // again.
            requestSuccess = false
            done = true
            loading = false
        }, onError = {
            requestSuccess = false
            done = true
            loading = false
        }, errorHandler = DefaultErrorHandler::class.java)
    }

    /**
     * Fetches the packet info for this message. Only when data is present does it bind that data,
     * report the content through openCallback and run onSuccess, in that order. A response without
     * data runs none of them.
     */
    internal fun reqDetail(onSuccess: () -> Unit) {
        logInfo("red package reqDetail".formatLogMessage())
        request(RedPackApi::class.java, {
            getRedPackInfo(
                ApiChatGroupOpenRedPackParam(
                    liveId,
                    bean.msgId
                )
            )
        }, { result ->
            result.data?.let { packInfo ->
                bindRedPackInfo(packInfo)
                openCallback(packInfo.redPackContent)
                onSuccess()
            }
        }, { result ->
            result.errorMsg?.let { showToast(it) }
        }, { result ->
            if (result == null) {
                showToast(resString(R.string.net_tips))
            }
            // Example: a null result shows the network tip and sets requestSuccess to false, while
            // errorCode 0 sets it to true. After an open, this also decides whether the opener
            // loop stops.
            requestSuccess = result != null && result.errorCode == 0
            done = true
            loading = false
        }, errorHandler = DefaultErrorHandler::class.java)
    }

    /**
     * Used only when the dialog starts on the open card. The card and its background become
     * visible and scale in with center_scale.
     */
    private fun showOpenWithAnim() {
        logInfo("red package showOpenWithAnim".formatLogMessage())
        // 显示[点击拆开]
        parent.run {
            findViewById<View>(R.id.redPackageOpenBg).run {
                isVisible = true
            }
            findViewById<ConstraintLayout>(R.id.redPackageOpenLayout).run {
                isVisible = true
            }
            findViewById<ConstraintLayout>(R.id.redPackageOpenLayout).startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.center_scale)
            )
        }
    }

    /**
     * Called after a successful open. The close icon is hidden at once, and the swap from the open
     * card to the detail card happens 300 ms later.
     */
    internal fun showDetailWithOpenAnim() {
        logInfo("red package showDetailWithOpenAnim".formatLogMessage())
        runExitAnimation()
        parent.apply {
            findViewById<ImageView>(R.id.close).run {
                isInvisible = true
            }
            // MainScope dispatches on the main thread, so views may be changed inside this
            // coroutine.
            MainScope().launch {
                delay(300)
                findViewById<ConstraintLayout>(R.id.redPackageDetailLayout).isVisible = true
                findViewById<ConstraintLayout>(R.id.redPackageOpenLayout).isInvisible = true
            }
        }
    }

    /**
     * The detail card becomes visible and slides in from one screen width to the right over 300
     * ms. The open card is hidden at once.
     */
    internal fun showDetailWithTrans() {
        logInfo("red package showDetailWithTrans".formatLogMessage())
        runExitAnimation()
        parent.run {
            findViewById<ConstraintLayout>(R.id.redPackageDetailLayout).run {
                isVisible = true
            }
            // 从屏幕右侧滑入
            val transAnim = TranslateAnimation(screenWidth(context).toFloat(), 0f, 0f, 0f).apply {
                duration = 300
            }
            findViewById<ConstraintLayout>(R.id.redPackageDetailLayout).startAnimation(
                transAnim
            )
            findViewById<ConstraintLayout>(R.id.redPackageOpenLayout).isInvisible = true
        }
    }

    /**
     * Switches the status bar to light text and commits the change; no view animation runs here.
     */
    private fun runExitAnimation() {
        SystemBarStyle.of(this).apply {
            statusBarDarkFont(false)
        }.commit()
    }

    /**
     * Left empty, so no extra window settings are applied.
     */
    override fun configureDialog(dialog: Dialog) {
    }

    /**
     * Enter and exit both use no_anim, so the dialog appears and leaves without motion; the card
     * animations above supply all movement.
     */
    override fun getEnterAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)

    override fun getExitAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)

    /**
     * With this false, outside touches never close the dialog; the close and back icons do.
     */
    override fun isOutsideClickDismissEnabled() = false

    override fun useSubWindowType() = false

    override fun isTransparentBar() = true

    companion object {
        /**
         * Starts on the detail screen, which appears only once the detail request returns data.
         */
        fun showDetail(
            activity: FragmentActivity,
            liveId: Int,
            bean: GroupChatBean,
            openCallback: (GroupChatRedPackContent) -> Unit,
        ) {
            RedPackageOpenDialog(
                activity, liveId, bean, false, openCallback
            ).show()
        }

        /**
         * Starts on the tappable open card, filled from the message's own content.
         */
        fun showWithOpen(
            activity: FragmentActivity,
            liveId: Int,
            bean: GroupChatBean,
            openCallback: (GroupChatRedPackContent) -> Unit,
        ) {
            RedPackageOpenDialog(
                activity, liveId, bean, true, openCallback
            ).show()
        }
    }

    /**
     * One draw record row; its views are looked up once, when the holder is created.
     */
    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView = itemView.findViewById<SafetySimpleDraweeView>(
            R.id.redPackageItemAvatar
        )
        private val nameView = itemView.findViewById<TextView>(
            R.id.redPackageItemName
        )
        private val timeView = itemView.findViewById<TextView>(
            R.id.redPackageItemTime
        )
        private val goldView = itemView.findViewById<TextView>(
            R.id.redPackageItemGold
        )
        private val bestView = itemView.findViewById<TextView>(
            R.id.redPackageItemBest
        )
        private val bestImgView = itemView.findViewById<ImageView>(
            R.id.redPackageItemBestImg
        )

        fun bindDraw(
            draw: RedPackageDraw,
        ) {
            draw.user.apply {
                avatarView.avatar(portrait, gender)
                nameView.text = nick.ellipsizeWith()
            }
            timeView.text = draw.recTime
            // Example: earnGolds 50 gives "50 金币", with only the unit at 18 dp.
            goldView.text = SpannableStringBuilder().run {
                append("${draw.earnGolds}")
                append(" ")
                append("金币", AbsoluteSizeSpan(18, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The best label and its image both follow isBestWinner.
            bestView.isVisible = draw.isBestWinner()
            bestImgView.isVisible = draw.isBestWinner()
        }
    }

    /**
     * Reads drawList of the given response directly. A new adapter is made for each response, so
     * the list is never updated in place.
     */
    class DrawListAdapter(private val context: Context, private val packInfo: ApiChatGroupRedPackInfoBean) :
        RecyclerView.Adapter<RecordViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
            return RecordViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_red_package_open_detail,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            // position stays within drawList because getItemCount returns its size.
            holder.bindDraw(packInfo.drawList[position])
        }

        override fun getItemCount(): Int {
            return packInfo.drawList.count()
        }

    }
}
