package com.galleza.windmoon

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * TextView 左右 CompoundDrawable 的点击监听
 */
class DrawableClickHelper(mTextView: TextView,                                                      //要监听的 TextView
                             private val onLeftDrawableClick: (View, Drawable) -> Unit = { _, _ -> },  //左边图标点击事件
                             private val onRightDrawableClick: (View, Drawable) -> Unit = { _, _ -> }) { //右边图标点击事件

    private val textView = mTextView
    // These indices follow the compoundDrawables order: left, top, right, bottom.
    private val rightDrawableIndex = 2
    private var leftDrawableIndex = 0

    //Touch 监听: 抬起时判断是否点在左/右图标上, 否则当作普通点击
    private val touchListener = object : View.OnTouchListener {         //Touch 事件监听

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {   //判断事件类型
                // ACTION_DOWN must return true, or ACTION_UP is never delivered. The action is
                // unmasked, so other actions fall through to false.
                0 -> {              //ACTION_DOWN
                    return true     //消费按下事件
                }
                1 -> {              //ACTION_UP
                    // A null left slot skips this check.
                    textView.compoundDrawables[leftDrawableIndex]?.apply {
                        // For example, with icon width 40 and paddingLeft 16, a view-relative x of
                        // 56 or less hits the left icon.
                        if (event.x <= bounds.width() + textView.paddingLeft) {
                            onLeftDrawableClick.invoke(v, this)                     //左边图标点击
                            return true
                        }
                    }

                    // The left icon is checked first, so it wins when both ranges cover the tap.
                    textView.compoundDrawables[rightDrawableIndex]?.apply {
                        // For example, with width = 300, icon width 40 and paddingRight 16, a
                        // view-relative x of 244 or more hits the right icon.
                        if (event.x >= textView.width - bounds.width() - textView.paddingRight) {
                            onRightDrawableClick.invoke(v, this)                    //右边图标点击
                            return true
                        }
                    }
                    // A lift outside both icons becomes an ordinary click, and then false is
                    // returned.
                    v.performClick()
                }
            }
            return false
        }
    }

    init {
        mTextView.setOnTouchListener(touchListener)   //给 TextView 设置 Touch 监听
    }

}
