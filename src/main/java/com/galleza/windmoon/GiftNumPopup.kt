/*
 * Shows a popup list of gift quantities, each with a caption, above an anchor view. selectNum must
 * run before showAtAnchor: it rebuilds the rows from the preset list, marks the current choice,
 * styles the end rows and measures the content. Those measured sizes then position the popup. A
 * tapped row goes through GiftNumClickListener, which passes its number to the callback set by
 * setOnChange and closes the popup.
 */
package com.galleza.windmoon

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.galleza.soulmatch.R

class GiftNumPopup(
        context: Context,
        controlView: View,
        isLuckyGift: Boolean
) : PopupWindow(controlView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    /**
     * Kotlin runs init blocks and property initializers in source order, so this enter and the
     * exit in the later init block bracket every property set up between them.
     */
    init {
        MethodTrace.enter(5283)
    }

    private val container = View.inflate(context, R.layout.dialog_gift_num, null) as LinearLayout
    private val itemHeight = context.dpToPx(35f)
    private var measuredHeight: Int = 0
    private var measuredWidth: Int = 0
    private var selectedNum: Int = 0
    internal var onChange: ((Int) -> Unit)? = null
    /**
     * Lucky gifts offer six quantities up to 99, other gifts eight up to 3344; both lists run from
     * largest to smallest, which is the order the rows appear.
     */
    private val options = if (isLuckyGift) {
        listOf(
                GiftNumBean(99, "长长久久"),
                GiftNumBean(30, "想你"),
                GiftNumBean(10, "十全十美"),
                GiftNumBean(5, "吾心所爱"),
                GiftNumBean(3, "三生有你"),
                GiftNumBean(1, "一心一意")
        )
    } else {
        listOf(
                GiftNumBean(3344, "生生世世"),
                GiftNumBean(1314, "一生一世"),
                GiftNumBean(520, "我爱你"),
                GiftNumBean(188, "要抱抱"),
                GiftNumBean(99, "长长久久"),
                GiftNumBean(30, "想你"),
                GiftNumBean(10, "十全十美"),
                GiftNumBean(1, "一心一意")
        )
    }

    init {
        isOutsideTouchable = true;
        contentView = container
        MethodTrace.exit(5283)
    }

    private fun createOptionView(option: GiftNumBean): View {
        MethodTrace.enter(5256)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
        return View.inflate(container.context, R.layout.item_gift_num_select, null).also {
            bindOption(it, option)
            container.addView(it, layoutParams)
            MethodTrace.exit(5256)
        }
    }

    private fun bindOption(it: View, option: GiftNumBean) {
        MethodTrace.enter(5262)
        val numText = it.findViewById<TextView>(R.id.giftNum)
        val descriptionText = it.findViewById<TextView>(R.id.giftNumDescription)
        numText.text = "${option.num}"
        descriptionText.text = option.description
        // Only the row matching the number last given to selectNum is marked, and its two text
        // views share the same flag.
        val isSelected = selectedNum == option.num
        it.isSelected = isSelected
        numText.isSelected = isSelected
        descriptionText.isSelected = isSelected
        it.installAccessibilityClick()
        it.setOnClickListener(GiftNumClickListener(this,option))
        MethodTrace.exit(5262)
    }

    fun selectNum(selected: Int, maxNum: Int): GiftNumPopup {
        MethodTrace.enter(5270)
        selectedNum = selected
        container.removeAllViews()
        options.forEach {
            // Options above maxNum are left out; for example, a regular gift with maxNum 50 gets
            // rows 30, 10 and 1.
            if (it.num <= maxNum) {
                bindOption(createOptionView(it), it)
            }
        }
        // Two or more rows get separate top and bottom backgrounds, a single row gets the
        // all-round one, and zero rows leave the popup empty.
        if (container.childCount > 1) {
            container.getChildAt(0).setBackgroundResource(R.drawable.bg_gift_num_select_top)
            container.getChildAt(container.childCount - 1).setBackgroundResource(R.drawable.bg_gift_num_select_bottom)
        } else if (container.childCount > 0) {
            container.getChildAt(0).setBackgroundResource(R.drawable.bg_gift_num_select_all)
        }
        // A zero measure spec is UNSPECIFIED, so the list reports its natural size before the
        // popup has a window.
        container.measure(0, 0)
        measuredHeight = container.measuredHeight
        measuredWidth = container.measuredWidth
        MethodTrace.exit(5270)
        return this
    }

    fun setOnChange(callback: (Int) -> Unit): GiftNumPopup {
        MethodTrace.enter(5271)
        onChange = callback
        MethodTrace.exit(5271)
        return this
    }

    fun showAtAnchor(anchor: View) {
        MethodTrace.enter(5276)
        val intArray = IntArray(2)
        anchor.getLocationInWindow(intArray)
        // Centers the popup over the anchor with its bottom edge a gap above it. For example, an
        // anchor at x 100 with width 80 and a popup of width 200 gives x 40; without selectNum the
        // sizes stay 0.
        showAtLocation(
                anchor,
                Gravity.NO_GRAVITY, intArray[0] + anchor.width / 2 - measuredWidth / 2,
                intArray[1] - measuredHeight - 10.dpToPx()
        )
        MethodTrace.exit(5276)
    }

    data class GiftNumBean(val num: Int, val description: String) {
        init {
            MethodTrace.enter(6991)
            MethodTrace.exit(6991)
        }
    }
}
