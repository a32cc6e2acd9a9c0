package com.galleza.soulmatch.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.track.BagPanelShowTrack
import com.galleza.windmoon.GiftBeanConfig
import com.galleza.windmoon.GiftWallSendNumPopupWindow
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.sendLimitOf
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.traceEnd
import com.galleza.windmoon.traceStart
import com.quavatro.ingkee.base.ui.viewpager.SafeViewPager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.dinuscxj.progressbar.CircleProgressBar
import com.ogaclejapan.smarttablayout.SmartTabLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Empty callback of the panel's popUp. */
internal val popUpNoOp: () -> Unit = {
    traceStart(6681)
    traceEnd(6681)
}

/** Empty callback of the panel's peekUp. */
internal val peekUpNoOp: () -> Unit = {
    traceStart(7210)
    traceEnd(7210)
}

/** Shows no text inside the progress circle. */
internal object EmptyProgressTextFormatter : CircleProgressBar.ProgressFormatter {
    override fun format(progress: Int, max: Int): CharSequence? {
        return ""
    }
}

class TabPackageClickListener(private val mThis: IMGiftWallView, private val drawable: Drawable?) : View.OnClickListener {
    override fun onClick(p0: View) {
        traceStart(6980)
        // Throttled taps return early, and traceEnd is called so each start/end pair stays
        // balanced.
        if (p0.shouldThrottle()) {
            traceEnd(6980)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            traceStart(6468)
            mThis.viewModel?.setHideGiftBagTips()
            // This runs only while the package area is still hidden, so tapping the tab again when
            // it is already open changes nothing and sends no track event.
            if (mThis.findViewById<FrameLayout>(R.id.giftWallPackageArea).visibility == View.INVISIBLE) {
                mThis.isSynthesisMode = true
                mThis.findViewById<TextView>(R.id.giftWallTabPackage).apply {
                    setTextColor(Color.parseColor("#DB8CFD"))
                    setCompoundDrawables(null, null, null, drawable)
                }
                mThis.findViewById<TextView>(R.id.giftWallTabOriginal).apply {
                    setTextColor(Color.parseColor("#999999"))
                    setCompoundDrawables(null, null, null, null)
                }
                mThis.findViewById<SafeViewPager>(R.id.giftWallViewPager).apply {
                    visibility = View.INVISIBLE
                }
                mThis.findViewById<SmartTabLayout>(R.id.giftWallTab).apply {
                    visibility = View.INVISIBLE
                }
                mThis.findViewById<FrameLayout>(R.id.giftWallPackageArea).apply {
                    visibility = View.VISIBLE
                }
                // The send row is hidden only when the bag shows its empty view.
                if (mThis.findViewById<SoulMatchListEmptyImageView>(R.id.giftWallBagEmptyView).visibility == View.VISIBLE) {
                    mThis.findViewById<LinearLayout>(R.id.giftWallSendLayout).apply {
                        visibility = View.INVISIBLE
                    }
                }
                mThis.findViewById<TextView>(R.id.giftWallNum).apply {
                    mThis.setDefaultText(text.toString())
                    mThis.setDefaultText(mThis.getDefaultText())
                    text = mThis.lastBusiKey
                }
                mThis.giftSelectItem?.apply {
                    mThis.showGiftDetailOf(this)
                } ?: run {
                    mThis.findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc).apply {
                        visibility = View.INVISIBLE
                    }
                    mThis.findViewById<TextView>(R.id.tvIntimacy).apply {
                        visibility = View.GONE
                    }
                }
                BagPanelShowTrack().send()
            }
            traceEnd(6468)
        }
        job.bindTo(p0)
        traceEnd(6980)
    }
}

class ActionClickListener(private val mThis: IMGiftWallView) : View.OnClickListener {
    override fun onClick(p0: View) {
        traceStart(6531)
        if (p0.shouldThrottle()) {
            traceEnd(6531)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            traceStart(6911)
            mThis.onActionClick()
            traceEnd(6911)
        }
        job.bindTo(p0)
        traceEnd(6531)
    }
}

class SendNumClickListener(private val mThis: IMGiftWallView, private val cxt: Context) : View.OnClickListener {
    override fun onClick(p0: View) {
        traceStart(7004)
        if (p0.shouldThrottle()) {
            traceEnd(7004)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            traceStart(6280)
            // Synthesis mode reads the selection from the bag adapter, and the gift tab reads it
            // from the gift adapter.
            val gift = when (mThis.isSynthesisMode) {
                true -> mThis.bagAdapter.selectedGift()
                else -> mThis.giftAdapter.selectedGift()
            }
            // When the adapter's selection differs from the remembered gift, the count is reset to
            // "x1" before it is read, so the popup starts at 1 for a newly chosen gift.
            if (gift != mThis.giftSelectItem) mThis.findViewById<TextView>(R.id.giftWallNum).apply { text = "x1" }
            // The count is shown as "x<n>"
            val currentSelection = try {
                // The count text is "x<n>", so the first character is dropped and the rest parsed:
                // "x12" gives 12. Empty text throws IndexOutOfBoundsException and a non-numeric
                // rest throws NumberFormatException; both fall back to 1.
                mThis.findViewById<TextView>(R.id.giftWallNum).text.let { it.subSequence(1, it.length).toString().toInt() }
            } catch (exception: IndexOutOfBoundsException) {
                1
            } catch (exception: NumberFormatException) {
                1
            }
            // With no selected gift, the unit price defaults to 10.
            val gold = gift?.gold ?: 10
            // The cap is the smaller of the gift's maxNum and sendLimitOf. Without maxNum, it is
            // max gold divided by the unit price, or by 10 when the price is zero or negative,
            // which avoids dividing by zero. For example, a max gold of 1000 at price 0 gives 100.
            val max = minOf(
                gift?.maxNum ?: (GiftBeanConfig.getMaxGold() / if (gold <= 0) 10 else gold),
                sendLimitOf(if (gold > 0) gold else 10)
            )
            mThis.findViewById<ImageView>(R.id.giftSendNumArrow).apply {
                isSelected = true
            }
            mThis.popupWindow = GiftWallSendNumPopupWindow(cxt, mThis, gift?.isLuckyGift ?: false).apply {
                // Dismissing the popup clears the arrow state that was set just above.
                setOnDismissListener {
                    mThis.findViewById<ImageView>(R.id.giftSendNumArrow).isSelected = false
                }
            }.setRange(currentSelection, max).setOnNumChangeListener { value ->
                traceStart(5847)
                traceStart(5853)
                mThis.findViewById<TextView>(R.id.giftWallNum).text = "x$value"
                mThis.findViewById<TextView>(R.id.tvIntimacy).text = cxt.getString(R.string.chat_git_wall_intimacy, mThis.giftAdapter.selectedGift()?.intimacyValue?.let { mThis.formatNumberOf(it * value) })
                traceEnd(5853)
                traceEnd(5847)
            }
            mThis.popupWindow?.showAtLocation(mThis.findViewById<LinearLayout>(R.id.giftWallNumLayout))
            traceEnd(6280)
        }
        job.bindTo(p0)
        traceEnd(7004)
    }
}
