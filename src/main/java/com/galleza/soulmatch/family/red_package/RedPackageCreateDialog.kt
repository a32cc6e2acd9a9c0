/*
 * Builds a bottom dialog where the user enters a gold total, a packet count and an optional
 * message, then sends a red packet to the group identified by liveId. setupContent inflates the
 * layout, wires every listener through runExitAnimation and fetches a server config that
 * overwrites the four limit fields. Each edit to the gold or count field runs validateInput, which
 * checks the limits, colours the offending fields, shows or hides the tip and enables or disables
 * the send button. A send tap reaches send(), whose success result goes to createSuccessCallback
 * before the dialog dismisses itself. The fade-in and fade-out of the tip are coordinated through
 * three flags that TipHideListener also reads and writes.
 */
package com.galleza.soulmatch.family.red_package

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.GroupChatContent
import com.galleza.soulmatch.bean.GroupChatRedPackContent
import com.galleza.soulmatch.family.http.RedPackageSendParam
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.MessageChargeDialog
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.RedPackApi
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachJob
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.errorLine
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getScreenHeight
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.hideKeyboard
import com.galleza.windmoon.info
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.isFastClick
import com.galleza.windmoon.launchRequest
import com.galleza.windmoon.postToast
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * name is shown in bold in the title; createSuccessCallback receives the server's message bean
 * only when sending succeeds, and is not called on failure.
 */
class RedPackageCreateDialog(
    fragmentActivity: FragmentActivity,
    private val liveId: Int,
    private val name: String,
    private val createSuccessCallback: (GroupChatBean?) -> Unit
) : BottomBaseDialog(fragmentActivity) {

    override fun shouldKeepDefaultWindowType(): Boolean = false

    /**
     * Taps outside do not close the dialog, so the back button is the visible way out.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = false

    override fun isTransparentBar(): Boolean = true

    /**
     * Shown, or fading in; set by showTip and cleared by hideTip.
     */
    private var tipVisible = false
    /**
     * True while a fade-out runs; TipHideListener clears it when that fade ends.
     */
    private var tipHidden = false
    /**
     * True while a fade-in runs, so repeated showTip calls do not restart it.
     */
    private var tipAnimating = false

    /**
     * These are the defaults, replaced by the server config in setupContent.
     */
    private var maxGold = 500
    private var maxNum = 100
    private var leastSingleGold = 1
    private var mostSingleGold = 200

    override fun setupContent(parent: FrameLayout) {
        View.inflate(context, R.layout.dialog_red_package_create, parent)
        parent.findViewById<Guideline>(R.id.titleGuideline).let {  // 添加状态栏高度
            it.setGuidelineBegin(getStatusBarHeight(context))
        }
        // Listeners are wired before the config request, so validation runs with the defaults
        // until the response arrives; if result.data is null the defaults stay.
        runExitAnimation()
        launchRequest(
            service = RedPackApi::class.java,
            request = {
                getRedPackConfig(liveId)
            },
            onSuccess = { result ->
                result.data?.let { config ->
                    maxGold = config.maxGolds
                    maxNum = config.maxNum
                    leastSingleGold = config.leastSingleGolds
                    mostSingleGold = config.maxSingleGolds
                }
            },
            onError = {
                errorLine("get send redPackage config fail".formatLogMessage())
            },
            onComplete = {
                if (it == null) errorLine("get send redPackage config fail".formatLogMessage())
            }
        )
    }

    override fun configureDialog(dialog: Dialog) {
    }

    /**
     * Wires all views once: back button, scroll touch handling, avatar observer, title, the three
     * text watchers, the send button and the bottom spacer, then focuses the gold field.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun runExitAnimation() {
        val layout = parent
        val back = layout.findViewById<ImageView>(R.id.back)
        back.installAccessibilityClick()
        back.setOnClickListener(BackClickListener(this))
        // Any touch on the scroll area hides the keyboard for all three inputs.
        layout.findViewById<ScrollView>(R.id.redPackageCreateScrollView).setOnTouchListener(TouchHideKeyboardListener(layout, this))
        // 监听用户信息变化，加载头像
        UserRepository.getCurrent().observeUser(this, AvatarBinder<UserModelWrapper>(layout))

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold style on name only, so the closing bracket
        // appended next stays regular.
        SpannableStringBuilder("发给「").apply {
            append(name, StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("」")
        }.let {  // 发给 「xxx」
            layout.findViewById<TextView>(R.id.redPackageCreateSendTitle).text = it
        }
        layout.findViewById<AppCompatEditText>(R.id.redPackageCreateGoldNum).addTextChangedListener(
            GoldInputWatcher(layout, this)
        )
        layout.findViewById<AppCompatEditText>(R.id.redPackageCreateNumNum).addTextChangedListener(
            NumInputWatcher(layout, this)
        )

        layout.findViewById<AppCompatEditText>(R.id.redPackageCreateContent).addTextChangedListener(
            ContentLengthWatcher(layout)
        )
        layout.findViewById<TextView>(R.id.redPackageCreateSend).let {
            it.installAccessibilityClick()
            it.setOnClickListener(SendClickListener(this))
        }

        layout.findViewById<Space>(R.id.redPackageBottomTipSpace).let {  // 动态设置底部间距
            // Space height is screen height minus 575 dp minus the status bar, never below 15 dp;
            // for example, a 2000 px screen with dpToPx(575) = 1725 and a 75 px status bar gives
            // 200 px, while a shorter screen falls back to dpToPx(15).
            it.layoutParams.height = max(
                getScreenHeight(layout.context) - dpToPx(575) - getStatusBarHeight(layout.context),
                dpToPx(15)
            )
        }
        layout.findViewById<AppCompatEditText>(R.id.redPackageCreateGoldNum).requestFocus()
    }

    /**
     * skipMoneyCheck is true only when called from the count field. The "too many packets" check
     * runs for edits to either field. A blank or unparsable field, including a
     * number too large for Int, becomes -1. That value passes every upper-bound check, and the
     * per-packet checks skip it.
     */
    private fun validateInput(skipMoneyCheck: Boolean) {
        val layout = parent
        val goldNumView = layout.findViewById<AppCompatEditText>(R.id.redPackageCreateGoldNum)
        val goldUnit = layout.findViewById<TextView>(R.id.redPackageCreateGoldUnit)
        val numUnit = layout.findViewById<TextView>(R.id.redPackageCreateNumUnit)
        val numView = layout.findViewById<AppCompatEditText>(R.id.redPackageCreateNumNum)

        val gold: Int = try {  // 金币数量
            goldNumView.text.toString().toInt()
        } catch (e: NumberFormatException) {
            -1
        }
        val num: Int = try {  // 红包个数
            numView.text.toString().toInt()
        } catch (e: NumberFormatException) {
            -1
        }

        // Colours are reset before the checks so a field flagged earlier turns normal once back in
        // range; the checks then stop at the first failure in this order: count, total, minimum
        // per packet, maximum per packet.
        if (num <= maxNum) {
            resetTextColor(numView, numUnit)
        }

        if (gold <= maxGold) {
            resetTextColor(goldNumView, goldUnit)
        }

        if (
            num > maxNum  // 超过最大红包数
        ) {
            showTip(GlobalContext.getString(R.string.family_red_package_tips_num, maxNum))
            markInvalid(numView, numUnit)  // 标记无效金额红色
            return
        }

        if (gold > maxGold) {  // 超过最大金额
            showTip(GlobalContext.getString(R.string.family_red_package_tips_total, maxGold))
            markInvalid(goldNumView, goldUnit)  // 标记无效金额红色
            return
        }

        // Example with limits 1 and 200: 3 packets and 2 gold fail here because 2 < 1 × 3, and
        // both fields turn red.
        if (
            gold != -1 && num != -1 && gold < leastSingleGold * num // 金币数量低于最低标准
        ) {
            showTip(GlobalContext.getString(R.string.family_red_package_tips_single_less, leastSingleGold))
            markInvalid(goldNumView, goldUnit, numUnit, numView) // 标记无效金额红色
            return
        }

        // Example: 3 packets and 650 gold with a total limit of 1000 fail here because 650 > 200 ×
        // 3 = 600.
        if (
            gold != -1 && num != -1 && gold > mostSingleGold * num // 金币数量高于最高标准
        ) {
            showTip(GlobalContext.getString(R.string.family_red_package_tips_single_most, mostSingleGold))
            markInvalid(goldNumView, goldUnit, numUnit, numView) // 标记无效金额红色
            return
        }

        // Every check passed, yet a blank field still leaves send disabled without showing a tip.
        hideTip()
        layout.findViewById<TextView>(R.id.redPackageCreateSend).isEnabled =
            gold != -1 && num != -1
    }

    /**
     * Besides painting the views red, this always disables send, so every failed check blocks
     * sending.
     */
    private fun markInvalid(vararg views: TextView) {
        for (view in views) {
            view.setTextColor(Color.parseColor("#EE5345"))
        }
        requireView().findViewById<TextView>(R.id.redPackageCreateSend).isEnabled = false
    }

    private fun resetTextColor(vararg views: TextView) {
        for (view in views) {
            view.setTextColor(GlobalContext.getResources().getColor(R.color.soul_match_fort_color_333))
        }
    }

    /**
     * The text is replaced even when the tip is already showing, so a new message appears without
     * restarting the fade.
     */
    private fun showTip(text: String) {
        val tip = parent.findViewById<TextView>(R.id.redPackageCreateTip)
        tip.text = text

        if (tipVisible || tipAnimating) {
            return
        }

        // Setting tipVisible here means a fade-out that ends after this call finds tipVisible true
        // in TipHideListener and leaves the tip visible.
        tipVisible = true
        tipAnimating = true
        tipHidden = false

        tip.visibility = View.VISIBLE

        val alpha = AlphaAnimation(0f, 1f)
        alpha.duration = 300
        alpha.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                tipAnimating = false
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        tip.startAnimation(alpha)
    }

    /**
     * Returns when the tip is not shown or is already fading out. tipAnimating is cleared so a
     * showTip during the fade-out can start a new fade-in; TipHideListener sets the view INVISIBLE
     * afterwards, which keeps its layout space.
     */
    private fun hideTip() {
        val tip = parent.findViewById<TextView>(R.id.redPackageCreateTip)

        if (!tipVisible || tipHidden) {
            return
        }

        tipVisible = false
        tipHidden = true
        tipAnimating = false

        val alpha = AlphaAnimation(1f, 0f)
        alpha.duration = 300
        alpha.setAnimationListener(TipHideListener(tip, this))
        tip.startAnimation(alpha)
    }

    /**
     * Re-reads both fields rather than reusing validateInput's values; send is only enabled when
     * both fields parsed and passed validation.
     */
    private fun send() {
        val layout = parent

        val goldNum: Int = try {
            layout.findViewById<AppCompatEditText>(R.id.redPackageCreateGoldNum).text.toString().toInt()
        } catch (e: NumberFormatException) {
            -1
        }
        val num: Int = try {
            layout.findViewById<AppCompatEditText>(R.id.redPackageCreateNumNum).text.toString().toInt()
        } catch (e: NumberFormatException) {
            -1
        }
        val contentEdit = layout.findViewById<AppCompatEditText>(R.id.redPackageCreateContent)
        // A blank message falls back to the hint string, so the packet always carries text.
        val content = contentEdit.text.toString().let {
            if (it.isNotBlank()) {
                it
            } else {
                GlobalContext.getString(R.string.family_red_package_content_hint)
            }
        }

        launchRequest(
            service = RedPackApi::class.java,
            request = {
                sendRedPack(
                    RedPackageSendParam(
                        liveId,
                        GroupChatContent(redPackContent = GroupChatRedPackContent(
                            content = content,
                            golds = goldNum,
                            num = num
                        ))
                    )
                )
            },
            onSuccess = { result ->
                result.data?.msg?.let { msg ->
                    info("red package create success".formatLogMessage())
                    createSuccessCallback(msg)
                    dismiss()
                }
            },
            onError = { result ->
                if (result.errorCode == 5005) {
                    MessageChargeDialog(requireActivity(), result.errorMsg ?: "").show()
                } else {
                    ("发送红包失败".let { msg ->
                        if (!result.errorMsg.isNullOrBlank()) {
                            result.errorMsg ?: ""
                        } else {
                            msg
                        }
                    }).postToast()
                }
            },
        )
    }

    /**
     * Updates the gold field's bold style, revalidates, then mirrors the total into
     * redPackageCreateTotalGold.
     */
    class GoldInputWatcher(private val layout: FrameLayout, private val dialog: RedPackageCreateDialog) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            layout.findViewById<AppCompatEditText>(R.id.redPackageCreateGoldNum).paint.isFakeBoldText = s.isNotBlank()

            dialog.validateInput(skipMoneyCheck = false)

            val gold = layout.findViewById<TextView>(R.id.redPackageCreateTotalGold)
            try {
                // Round-tripping through Int strips leading zeros, so "007" shows as 7; blank or
                // unparsable input shows 0.
                gold.text = s.toString().toInt().toString()
            } catch (e: NumberFormatException) {
                gold.text = "0"
            }
        }
    }

    /**
     * Revalidates on count edits and bolds the count text when it is not blank.
     */
    class NumInputWatcher(private val layout: FrameLayout, private val dialog: RedPackageCreateDialog) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            dialog.validateInput(skipMoneyCheck = true)

            layout.findViewById<AppCompatEditText>(R.id.redPackageCreateNumNum).paint.isFakeBoldText = s.isNotBlank()
        }
    }

    class AvatarBinder<T>(
        private val layout: FrameLayout
    ) : DataObserver<UserModelWrapper?> {
        override fun onChanged(t: UserModelWrapper?) {
            loadAvatar(t)
        }

        /**
         * A null wrapper or user leaves the current avatar image unchanged.
         */
        fun loadAvatar(t: UserModelWrapper?) {
            t?.user?.let {
                layout.findViewById<SafetySimpleDraweeView>(R.id.redPackageCreateAvatar).setImageURI(it.portrait)
            }
        }
    }

    class TipHideListener(
        private val view: View,
        private val dialog: RedPackageCreateDialog
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        /**
         * Clearing tipHidden lets the next hideTip run. The view is hidden only if no showTip
         * arrived during the fade.
         */
        override fun onAnimationEnd(animation: Animation?) {
            dialog.tipHidden = false
            if (!dialog.tipVisible) {
                view.visibility = View.INVISIBLE
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * Fast repeat taps are ignored; dismissIfCancelable runs in a main-thread coroutine whose job
     * is passed to attachJob with the tapped view.
     */
    class BackClickListener(private val dialog: RedPackageCreateDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            // 忽略快速重复点击
            if (isFastClick(view)) {
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                dialog.dismissIfCancelable()
            }
            attachJob(job, view)
        }
    }

    /**
     * Same tap filtering as BackClickListener; send() only starts the request, and the outcome is
     * handled in its callbacks.
     */
    class SendClickListener(private val dialog: RedPackageCreateDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            // 忽略快速重复点击
            if (isFastClick(view)) {
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                dialog.send()
            }
            attachJob(job, view)
        }
    }

    class TouchHideKeyboardListener(
        private val layout: FrameLayout,
        private val dialog: RedPackageCreateDialog
    ) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                hideKeyboard(
                    dialog.requireContext(),
                    listOf(
                        layout.findViewById<AppCompatEditText>(R.id.redPackageCreateContent),
                        layout.findViewById<AppCompatEditText>(R.id.redPackageCreateGoldNum),
                        layout.findViewById<AppCompatEditText>(R.id.redPackageCreateNumNum)
                    )
                )
            }
            // Returning false leaves the event to the scroll view, so it still scrolls while the
            // keyboard hides.
            return false
        }
    }

    class ContentLengthWatcher(private val layout: FrameLayout) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Caps the message at 16 UTF-16 chars; pasting 20 chars deletes positions 16 to 20,
         * leaving the first 16, and shows a toast.
         */
        override fun afterTextChanged(s: Editable) {
            if (s.length > 16) {
                // 失效TextWatcher防止无限嵌套
                layout.findViewById<AppCompatEditText>(R.id.redPackageCreateContent).removeTextChangedListener(this)
                "最多输入16个字符".postToast()
                // This delete triggers afterTextChanged again, which is why the listener was
                // removed just before.
                s.delete(16, s.length)
                // 截断后恢复监听
                layout.findViewById<AppCompatEditText>(R.id.redPackageCreateContent).addTextChangedListener(this)
            }
        }
    }
}
