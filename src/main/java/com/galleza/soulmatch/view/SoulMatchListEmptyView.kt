/*
 * Inflates an empty-state panel with a title and a subtitle and sets both from styled attributes
 * at construction. When the boolean at index 0 is true or absent, it repositions the title once
 * after the first layout, using the panel and screen heights.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.ScreenUtils

class SoulMatchListEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.message_list_emptyview, this)
        // Index 2 is the title and index 1 the subtitle; a missing string becomes empty text.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SoulMatchListEmptyView, defStyleAttr, 0)
        val isListenLayout = typedArray?.let {
            setTitle(it.getString(2) ?: "")
            setSubTitle(it.getString(1) ?: "")
            // The boolean read here is returned past recycle(), so every read must happen before
            // the array is released.
            it.getBoolean(0, true).apply {
                it.recycle()
            }
        } ?: true
        if (isListenLayout) {
            addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Detaching here stops later layouts from recomputing the bias.
                        v.removeOnLayoutChangeListener(this)
                        val screenHeight = ScreenUtils.getScreenHeight(context)
                        // For example, a 1800 px screen and a 1350 px panel give (1350 - 900) /
                        // 1800 = 0.25. Any panel no taller than half the screen gives 0.
                        val textLp = (findViewById<TextView>(R.id.message_list_empty_title).layoutParams as LayoutParams)
                        // 按屏幕高度调整标题的垂直位置
                        textLp.verticalBias = Math.max((v.measuredHeight.toFloat() - screenHeight / 2.0f) / screenHeight, 0.0f)
                        // Assigning the params back is what applies the new bias.
                        findViewById<TextView>(R.id.message_list_empty_title).layoutParams = textLp
                    }
                }
            )
        }
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.message_list_empty_title).text = title
    }

    fun setSubTitle(subTitle: String?) {
        findViewById<TextView>(R.id.message_list_empty_sub_title).text = subTitle
    }
}
