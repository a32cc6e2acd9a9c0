/*
 * Builds a bottom gift-sending dialog with the gift image, description and confirm button, plus
 * either a tappable quantity selector or a fixed total, as the decor decides. The count lives in
 * gift.num. The popup's change callback and the initial resolveCount both write it, and then
 * refreshPriceViews redraws the price, intimacy and xN labels. The selector reads its starting
 * count back from the xN label, so the label format and the parsing must stay in step. Confirm
 * hands the same gift object to onSend and then dismisses, which also closes any open popup.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ClickUtils
import com.galleza.windmoon.GiftConfig
import com.galleza.windmoon.GiftNumPopup
import com.galleza.windmoon.SendGiftDecor
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 底部送礼弹窗：负责数量选择弹窗的展示及价格/亲密度信息回显。
 * 文案与数量规则由 [SendGiftDecor] 提供。
 */
class SendGiftDialog(
    fragmentActivity: FragmentActivity,
    private val gift: GiftBean,
    private val decor: SendGiftDecor,
    private val onSend: ((GiftBean) -> Unit)?,
) : BottomBaseDialog(fragmentActivity) {

    // 当前打开的数量选择浮层，关闭时置空。
    private var popupWindow: GiftNumPopup? = null

    @SuppressLint("SetTextI18n")
    override fun setupContent(layout: FrameLayout) {
        View.inflate(context, R.layout.dialog_send_gift, layout)
        layout.findViewById<SafetySimpleDraweeView>(R.id.giftImg).setImageURI(
            if (gift.giftResId > 0) {
                GiftConfig.getGiftPic(gift.giftResId)
            } else {
                gift.image
            }
        )

        if (decor.canFeedBack()) {
            // 数量可选场景，通过 PopupWindow 打开选择面板。
            val numSel = layout.findViewById<LinearLayout>(R.id.giftNumSelectLayout)
            ClickUtils.installAccessibilityClick(numSel)
            numSel.setOnClickListener { view ->
                if (ClickThrottle.shouldThrottle(view)) return@setOnClickListener
                val job = GlobalScope.launch(Dispatchers.Main) {
                    // 从数量文案（形如 x1）中解析当前数量，失败时默认为 1。
                    var curNum = 1
                    try {
                        // Drops the first character and parses the rest, so "x12" gives 12; an
                        // empty label or a lone "x" throws and leaves curNum at 1.
                        curNum = layout.findViewById<TextView>(R.id.giftNum).text.let { it.subSequence(1, it.length) }.toString().toInt()
                    } catch (e: IndexOutOfBoundsException) {
                    } catch (e: NumberFormatException) {
                    }
                    // Integer division caps the selectable count, e.g. a max of 1000 with a gold
                    // price of 300 gives 3.
                    val maxNum = GiftConfig.getMaxGold() / gift.gold
                    popupWindow = GiftNumPopup(view.context, layout, gift.isFromLuckyGift).apply {
                        // Clearing the field on dismissal keeps dismiss() from acting on a popup
                        // that is already closed.
                        setOnDismissListener { popupWindow = null }
                    }.selectNum(curNum, maxNum).setOnChange { num ->
                        gift.num = num
                        refreshPriceViews()
                    }
                    popupWindow?.showAtAnchor(layout.findViewById<LinearLayout>(R.id.giftNumSelectLayout))
                }
                ClickUtils.attachJob(job, view)
            }
        } else {
            // 固定数量场景，按需显示总数。
            layout.findViewById<TextView>(R.id.giftTotalNum).apply {
                visibility = if (decor.isEnabled()) View.VISIBLE else View.GONE
                text = "共${gift.num}个"
            }
            layout.findViewById<LinearLayout>(R.id.giftNumSelectLayout).apply {
                // When enabled, the selector stays INVISIBLE so it still takes its layout space;
                // otherwise both views are GONE.
                visibility = if (decor.isEnabled()) View.INVISIBLE else View.GONE
            }
        }

        layout.findViewById<TextView>(R.id.giftContent).apply {
            text = decor.describe(gift)
        }
        layout.findViewById<TextView>(R.id.giftConfirm).apply {
            text = decor.buttonText()
            ClickUtils.installAccessibilityClick(this)
            setOnClickListener { view ->
                if (ClickThrottle.shouldThrottle(view)) return@setOnClickListener
                val job = GlobalScope.launch(Dispatchers.Main) {
                    onSend?.invoke(gift)
                    // The callback runs before dismiss, so it receives the gift with its final
                    // count.
                    dismiss()
                }
                ClickUtils.attachJob(job, view)
            }
        }
        // 约束数量并刷新价格信息。
        gift.num = decor.resolveCount(gift.num)
        // Runs after the listeners are set, so the first render already shows the count that
        // resolveCount allows.
        refreshPriceViews()
    }

    /**
     * Recomputes all three labels from gift.num: for 3 gifts at 10 gold and 0.5 intimacy it shows
     * 30金币, 亲密度+1.5℃ and x3, and the selector later parses the x3 back.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshPriceViews() {
        // 幸运礼物且可选数量时显示幸运金币总价，否则显示金币总价。
        parent.findViewById<TextView>(R.id.giftPriceText).text =
            if (gift.isFromLuckyGift && decor.canFeedBack()) {
                (gift.num * gift.luckyGold).toString()
            } else {
                (gift.num * gift.gold).toString() + "金币"
            }
        // 亲密度保留一位小数。
        parent.findViewById<TextView>(R.id.giftIntimacyText).text =
            "（亲密度+${String.format("%.1f", gift.num * gift.intimacyValue)}℃）"
        // 数量文案与 gift.num 对齐。
        parent.findViewById<TextView>(R.id.giftNum).text = "x" + gift.num
    }

    override fun getEnterAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.no_anim)

    override fun getExitAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.no_anim)

    override fun getGravity(): Int = 1

    override fun useOverlayWindow(): Boolean = false

    override fun dismiss() {
        // 同时关闭数量选择浮层。
        super.dismiss()
        // The popup is closed after the dialog, and only if one is still open.
        popupWindow?.dismiss()
    }

    override fun isOutsideClickDismissEnabled(): Boolean = true
}
