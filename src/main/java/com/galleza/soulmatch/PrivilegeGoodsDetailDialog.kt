/*
 * Shows one medal goods item in a bottom dialog and lets the user act on it, using one of two
 * layouts chosen by data.type. For price goods, up to three duration radio buttons drive the shown
 * coin price, and confirm sends a buy request built from the checked button; success runs
 * onFinishedBuy and dismisses, and failure posts a toast. For activity goods, the dialog shows a
 * gain progress bar, and confirm opens data.linkUrl either as a web page or through PageRouter.
 * Each click handler first checks shouldThrottle, then launches its work on the main dispatcher
 * and hands the job to attachNodeHost with the clicked view. Any other type dismisses the dialog
 * at once.
 */
package com.galleza.soulmatch

import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.http.ApiMedalBuyParam
import com.galleza.soulmatch.http.ApiUserMedalGoodsBean
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.ApiResponse
import com.galleza.windmoon.PageRouter
import com.galleza.windmoon.open
import com.galleza.windmoon.PrivilegeService as MedalApi
import com.galleza.windmoon.applyObserve
import com.galleza.windmoon.applyPressEffect
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.fragmentViewModel
import com.galleza.windmoon.loadImageFitHeight
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the activity used for the charge dialog, the goods bean that fills every view, and a
 * callback that runs only after a successful purchase.
 */
internal class PrivilegeGoodsDetailDialog(
    val fragmentActivity: FragmentActivity,
    val data: ApiUserMedalGoodsBean,
    private val onFinishedBuy: () -> Unit,
) : BottomBaseDialog(fragmentActivity) {

    init {
        applyObserve.enter(18407)
        applyObserve.exit(18407)
    }

    override fun setupContent(parent: FrameLayout) {
        applyObserve.enter(18400)
        // Only types 1 and 2 inflate a layout. Any other value dismisses and returns early,
        // because the lookups below would find no views in the empty parent.
        when (data.type) {
            TYPE_PRICE_GOODS -> View.inflate(context, R.layout.dialog_privilege_price_goods_medal, parent)
            TYPE_ACT_GOODS -> View.inflate(context, R.layout.dialog_privilege_act_goods_medal, parent)
            else -> {
                dismissAllowingStateLoss()
                // Exit is called before the early return so that each enter has a matching exit on
                // this path as well.
                applyObserve.exit(18400)
                return
            }
        }
        parent.findViewById<TextView>(R.id.goodsName).text = data.name
        parent.findViewById<SimpleDraweeView>(R.id.medalImg).loadImageFitHeight(data.url)
        parent.findViewById<TextView>(R.id.tvGainDescContent).text = data.privilegeDesc
        // Lets a long privilege description scroll inside its own TextView instead of stretching
        // the dialog.
        parent.findViewById<TextView>(R.id.tvGainDescContent).movementMethod = ScrollingMovementMethod.getInstance()

        parent.findViewById<View>(R.id.btnClose).apply {
            applyPressEffect()
            setOnClickListener(CloseClickListener())
        }
        if (data.type == TYPE_PRICE_GOODS) {
            // Only indices 0 to 2 are mapped, so any price after the third is ignored. The second
            // and third buttons are made visible only when a matching price exists. The price text
            // starts from the first price; an empty list leaves it at the layout's text.
            data.prices.forEachIndexed { index, apiPriceBean ->
                when (index) {
                    0 -> {
                        parent.findViewById<RadioButton>(R.id.rbPriceOne).text =
                            "${apiPriceBean.day}天"
                        parent.findViewById<TextView>(R.id.goodsPriceText).text =
                            "${data.prices[0].price}金币"
                    }
                    1 -> {
                        parent.findViewById<RadioButton>(R.id.rbPriceTwo).text =
                            "${apiPriceBean.day}天"
                        parent.findViewById<RadioButton>(R.id.rbPriceTwo).visibility = View.VISIBLE
                    }
                    2 -> {
                        parent.findViewById<RadioButton>(R.id.rbPriceThree).text =
                            "${apiPriceBean.day}天"
                        parent.findViewById<RadioButton>(R.id.rbPriceThree).visibility = View.VISIBLE
                    }
                }
            }

            // Maps the checked button to a prices index: rbPriceOne to 0, rbPriceTwo to 1 and
            // rbPriceThree to 2. For example, with prices of 100 and 300, checking rbPriceTwo
            // shows "300金币".
            parent.findViewById<RadioGroup>(R.id.rgPrices)
                .setOnCheckedChangeListener { _, checkedId ->
                    // checkedId是你选中的checkable的id
                    applyObserve.enter(20387)
                    when (checkedId) {
                        R.id.rbPriceOne -> {
                            parent.findViewById<TextView>(R.id.goodsPriceText).text =
                                "${data.prices[0].price}金币"
                        }
                        R.id.rbPriceThree -> {
                            parent.findViewById<TextView>(R.id.goodsPriceText).text =
                                "${data.prices[2].price}金币"
                        }
                        R.id.rbPriceTwo -> {
                            parent.findViewById<TextView>(R.id.goodsPriceText).text =
                                "${data.prices[1].price}金币"
                        }
                        else -> {
                        }
                    }
                    applyObserve.exit(20387)
                }
            // Confirm is clickable only when data.isActive is true. The same rule applies to both
            // layouts.
            parent.findViewById<TextView>(R.id.btnConfirm).isEnabled =
                data.isActive
            parent.findViewById<TextView>(R.id.btnConfirm).apply {
                applyPressEffect()
                setOnClickListener(
                    BuyClickListener(
                        parent
                    )
                )
            }
        } else if (data.type == TYPE_ACT_GOODS) {
            // In this layout the price slot shows the gain-way text and the button shows
            // data.buttonDesc.
            parent.findViewById<TextView>(R.id.goodsPriceText).text = data.gainWay
            parent.findViewById<TextView>(R.id.btnConfirm).text = data.buttonDesc
            parent.findViewById<TextView>(R.id.tvGainWayContent).text = data.gainDesc
            parent.findViewById<TextView>(R.id.tvGainWayContent).movementMethod = ScrollingMovementMethod.getInstance()
            parent.findViewById<TextView>(R.id.btnConfirm).isEnabled =
                data.isActive

            parent.findViewById<TextView>(R.id.btnConfirm).apply {
                applyPressEffect()
                setOnClickListener(LinkClickListener())
            }

            parent.findViewById<FrameLayout>(R.id.flGainProgress).visibility = View.VISIBLE
            parent.findViewById<TextView>(R.id.tvGainProgress).visibility = View.VISIBLE
            parent.findViewById<TextView>(R.id.tvGainProgress).text = "(${data.existsNum}/${data.targetNum})"

            // The fill fraction is existsNum divided by targetNum, scaled to a 100dp track. For
            // example, 3 of 10 gives 0.3 and a 30dp width in pixels.
            val currentVal = data.existsNum.toFloat()/data.targetNum
            val progressWidth = (dpToPx(100) * currentVal).toInt()
            // Widths above 17dp are used as computed. Smaller widths are raised to at least 9dp,
            // and the point is narrowed to 9dp with the short background. So 5dp becomes 9dp, and
            // 12dp stays 12dp but gets the short point.
            if (progressWidth > dpToPx(17)) {
                parent.findViewById<LinearLayout>(R.id.pbGainProgress).layoutParams.width = progressWidth
            } else {
                parent.findViewById<LinearLayout>(R.id.pbGainProgress).layoutParams.width = if (progressWidth < dpToPx(9)) dpToPx(9) else progressWidth
                parent.findViewById<View>(R.id.progressPoint).layoutParams.width = dpToPx(9)
                parent.findViewById<View>(R.id.progressPoint).setBackgroundResource(R.mipmap.privilege_store_item_progress_position_short)
            }
            // The width was changed on the existing layoutParams object, so a layout request is
            // needed for the new width to be measured.
            parent.findViewById<LinearLayout>(R.id.pbGainProgress).requestLayout()
        }
        applyObserve.exit(18400)
    }

    override fun getEnterAnimation(): Animation {
        applyObserve.enter(18401)
        // Exit runs inside apply, after the animation is loaded and before it is returned.
        return AnimationUtils.loadAnimation(getHostContext(), R.anim.fragment_fade_enter).apply {
            applyObserve.exit(18401)
        }
    }

    override fun getExitAnimation(): Animation {
        applyObserve.enter(18402)
        return  AnimationUtils.loadAnimation(getHostContext(), R.anim.fragment_fade_exit).apply {
            applyObserve.exit(18402)
        }
    }

    /**
     * Keeps the inflated parent so that the checked radio button is read at click time, not at
     * setup time.
     */
    private inner class BuyClickListener(private val layout: FrameLayout) : View.OnClickListener {
        override fun onClick(view: View) {
            applyObserve.enter(11627)
            // On a throttled click the exit call is the return expression, so the enter/exit
            // pairing still holds and nothing is launched.
            if (view.shouldThrottle()) return applyObserve.exit(11627)

            GlobalScope.launch(Dispatchers.Main) {
                applyObserve.enter(10131)
                // Uses the same id-to-index mapping as the price text listener. When nothing is
                // checked, the RadioGroup reports -1 and the request is built with
                // ApiMedalBuyParam's default arguments.
                val bodyParam = when (layout.findViewById<RadioGroup>(R.id.rgPrices).checkedRadioButtonId) {
                    R.id.rbPriceOne -> {
                        ApiMedalBuyParam(
                            medalId = data.id,
                            price = data.prices[0].price
                        )
                    }
                    R.id.rbPriceThree -> {
                        ApiMedalBuyParam(
                            medalId = data.id,
                            price = data.prices[2].price
                        )
                    }
                    R.id.rbPriceTwo -> {
                        ApiMedalBuyParam(
                            medalId = data.id,
                            price = data.prices[1].price
                        )
                    }
                    else -> ApiMedalBuyParam()
                }

                // Passes the service class, a request lambda that calls buyMedal on it, and then
                // two callbacks that take an ApiResponse. The first finishes the purchase; the
                // second reports the error.
                fragmentViewModel(
                    MedalApi::class.java,
                    { buyMedal(bodyParam) },
                    { _: ApiResponse<*> ->
                        applyObserve.enter(24774)
                        // The caller's callback runs before the dialog is dismissed.
                        onFinishedBuy.invoke()
                        dismissAllowingStateLoss()
                        applyObserve.exit(24774)
                    },
                    { error: ApiResponse<*> ->
                        applyObserve.enter(16594)
                        val errorMsg = error.errorMsg
                        (if (errorMsg.isNullOrBlank()) "购买失败，请稍后重试" else errorMsg).postToast()
                        // Error code 5005 also opens UserChargeDialog with the host activity and
                        // "9", in addition to the toast.
                        if (error.errorCode == 5005) {
                            UserChargeDialog(fragmentActivity, "9").show()
                        }
                        applyObserve.exit(16594)
                    }
                )
                applyObserve.exit(10131)
            } attachNodeHost view
            applyObserve.exit(11627)
        }
    }

    private inner class LinkClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            applyObserve.enter(10473)
            if (view.shouldThrottle()) return applyObserve.exit(10473)
            GlobalScope.launch(Dispatchers.Main) {
                applyObserve.enter(8988)

                data.linkUrl?.takeIf { it.isNotBlank() }?.let {
                    if (it.startsWith("http://") || it.startsWith("https://")) {
                        InKeWebActivity.openLink(view.context, WebKitParam(it, true))
                    } else {
                        PageRouter.open(hostActivity(), it, false)
                    }
                }
                applyObserve.exit(8988)
            } attachNodeHost view
            applyObserve.exit(10473)
        }
    }

    private inner class CloseClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            applyObserve.enter(24563)
            if (view.shouldThrottle()) return applyObserve.exit(24563)

            GlobalScope.launch(Dispatchers.Main) {
                applyObserve.enter(3202)
                // Closing uses the same state-loss-tolerant dismiss as the purchase and
                // unknown-type paths.
                dismissAllowingStateLoss()
                applyObserve.exit(3202)
            } attachNodeHost view
            applyObserve.exit(24563)
        }
    }

    /**
     * Outside taps do not close the dialog. Within this class, it closes only through the close
     * button, a successful purchase or an unknown type.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER_HORIZONTAL
    }

    override fun useOverlayWindow(): Boolean {
        return false
    }

    /**
     * Returns true alongside the overridden fade enter and exit animations above.
     */
    override fun useCustomAnimation(): Boolean {
        return true
    }

    override fun onDestroyView() {
        applyObserve.enter(18414)
        super.onDestroyView()
        applyObserve.exit(18414)
    }

    companion object {
        /**
         * These values are compared against data.type to choose the layout and the behaviour of
         * the confirm button.
         */
        private const val TYPE_PRICE_GOODS = 1
        private const val TYPE_ACT_GOODS = 2
    }

}
