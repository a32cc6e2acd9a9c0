/*
 * Builds one tab from an inflated layout holding a background image and a text label. Its look
 * follows the selected state: each time Android recomputes drawable state, such as after
 * `isSelected` changes, `drawableStateChanged` shows or hides the background and switches the text
 * colour. Callers supply the text and background resource.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galleza.soulmatch.R

class VoiceCardFeedTabItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_voice_card_feed_tab, this)
        // Sets `LinearLayout` params of wrap-content width and full height, which fit a horizontal
        // `LinearLayout` parent. A caller passing its own params to `addView` replaces these.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setBackgroundRes(bgResId: Int) {
        // Resource id 0 means none was given, so the current image is kept.
        if (bgResId == 0) {
            return
        }
        findViewById<ImageView>(R.id.voiceCardFeedTabBackground).setImageResource(bgResId)
    }

    fun setText(text: String?) {
        val tv = findViewById<TextView>(R.id.voiceCardFeedTabText)
        tv.text = text
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val textColor: Int
        if (isSelected) {
            findViewById<ImageView>(R.id.voiceCardFeedTabBackground).visibility = View.VISIBLE
            textColor = Color.BLACK
        } else {
            // `INVISIBLE` rather than `GONE` keeps the background's space, so the tab's size does
            // not change between selected and unselected.
            findViewById<ImageView>(R.id.voiceCardFeedTabBackground).visibility = View.INVISIBLE
            textColor = resources.getColor(R.color.soul_match_fort_color_999)
        }
        findViewById<TextView>(R.id.voiceCardFeedTabText).setTextColor(textColor)
    }
}
