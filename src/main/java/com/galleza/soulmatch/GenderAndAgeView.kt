/*
 * A small badge that shows an age over a background chosen by gender. Two text views carry the
 * same number: tvAgeShadow draws a soft drop shadow and tvAge draws a vertical gradient fill.
 * Nothing is styled or filled until setGenderAndAge is called.
 */
package com.galleza.soulmatch

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.galleza.windmoon.CommonUtils
import com.galleza.windmoon.MethodTracer
import kotlinx.android.synthetic.main.view_gender_and_age.view.*

/**
 * 性别/年龄显示的样式
 */
class GenderAndAgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    init {
        MethodTracer.enter(10550)
        View.inflate(context, R.layout.view_gender_and_age, this)
        MethodTracer.exit(10550)
    }

    fun setGenderAndAge(gender: Int, age: Int) {
        MethodTracer.enter(10547)
        // Only gender 1 selects the male background; any other value, such as 0 or 2, gets the
        // female one.
        setBackgroundResource(if (gender == 1) R.mipmap.icon_gender_male_bg else R.mipmap.icon_gender_female_bg)
        tvAgeShadow.setLayerType(View.LAYER_TYPE_SOFTWARE, tvAgeShadow.paint)
        tvAgeShadow.setShadowLayer(CommonUtils.dpToPx(1).toFloat(), 0f, CommonUtils.dpToPx(1).toFloat(),
                Color.parseColor("#26000000"))
        // The gradient runs from y 0 down to the text size in pixels, from white to the gender
        // tint, and is clamped past that.
        val color = tvAge.textSize.let {
            LinearGradient(0f, 0f, 0f, it, Color.WHITE,
                    Color.parseColor(if (gender == 1) "#DBCFFF" else "#FFD9FB"), Shader.TileMode.CLAMP)
        }
        tvAge.paint.shader = color
        // Ages below 10, for example 0 or 9, display 18 instead.
        if (age < 10) {
            tvAge.text = "18"
            tvAgeShadow.text = "18"
        } else {
            tvAge.text = age.toString()
            tvAgeShadow.text = age.toString()
        }
        MethodTracer.exit(10547)
    }
}
