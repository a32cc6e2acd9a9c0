/*
 * Inflates an empty-state panel with an image, a title and a subtitle, and fills them from styled
 * attributes in the constructor. Unless the boolean at index 0 is false, it also moves the title
 * once after the first layout, based on the panel's height compared with the screen's.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.ScreenUtils

class SoulMatchListEmptyImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.message_list_emptyimageview, this)
        // Indices 3 and 2 hold the title and subtitle, which become empty text if unset. Index 1
        // holds the image resource, which is 0 if unset.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SoulMatchListEmptyImageView, defStyleAttr, 0)
        val isListenLayout = typedArray?.let {
            setTitle(it.getString(3) ?: "")
            setSubTitle(it.getString(2) ?: "")
            setImage(it.getResourceId(1, 0))
            // The apply block recycles the array but still yields the boolean, which defaults to
            // true and decides whether the listener is added.
            it.getBoolean(0, true).apply {
                it.recycle()
            }
        } ?: true
        if (isListenLayout) {
            addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself first so the bias is computed only on the
                        // first layout, and later layouts keep it.
                        v.removeOnLayoutChangeListener(this)
                        val screenHeight = ScreenUtils.getScreenHeight(context)
                        // The bias is (panel height minus half the screen) divided by the screen
                        // height, floored at 0. For a 2000 px screen, a 1600 px panel gives 0.3
                        // and an 800 px panel gives 0.
                        val textLp = (findViewById<TextView>(R.id.message_list_empty_title).layoutParams as LayoutParams)
                        // 按屏幕高度调整标题的垂直位置
                        textLp.verticalBias = Math.max((v.measuredHeight.toFloat() - screenHeight / 2.0f) / screenHeight, 0.0f)
                        findViewById<TextView>(R.id.message_list_empty_title).layoutParams = textLp
                    }
                })
        }

    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.message_list_empty_title).text = title
    }

    fun setSubTitle(subTitle: String?) {
        findViewById<TextView>(R.id.message_list_empty_sub_title).text = subTitle
    }

    fun setImage(redId: Int) {
        findViewById<ImageView>(R.id.message_list_empty_img).setImageResource(redId)
    }
}
