/*
 * A bold, centered text tab that sizes itself for a horizontal LinearLayout row: it takes its
 * text's width and the row's full height. It switches its text color between two resource colors
 * according to its selected state.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewUtils

/**
 * Tab Item
 */
class UserPageTabItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    init {
        MethodTrace.enter(6609)

        // 设置 Layout
        layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // This is the gap after each tab; 25 dp goes through dpToPx because margins are set in
            // pixels.
            marginEnd = ViewUtils.dpToPx(25)
        }

        // 设置文字
        gravity = Gravity.CENTER
        typeface = Typeface.DEFAULT_BOLD
        // The TextView textSize setter takes scaled pixels (sp), so this is 16sp, not 16px.
        textSize = 16f
        // Drops the font's extra top and bottom padding so the glyphs themselves center in the
        // full-height tab.
        includeFontPadding = false

        MethodTrace.exit(6609)
    }

    /**
     * 状态变化时需要修改文字对应的颜色
     */
    override fun drawableStateChanged() {
        MethodTrace.enter(6603)

        super.drawableStateChanged()
        // This runs on every drawable state change, including select and deselect, so the color
        // follows setSelected with no extra call.
        if (isSelected) {
            setTextColor(resources.getColor(R.color.soul_match_fort_color_333))
        } else {
            setTextColor(resources.getColor(R.color.soul_match_fort_color_666))
        }

        MethodTrace.exit(6603)
    }
}
