/*
 * Colors text ranges with a bean's textColor. canHandle accepts the bean only when the string
 * parses to a nonzero color. execute then lays a ForegroundColorSpan with exclusive bounds over
 * each (start, end) pair.
 */
package com.galleza.windmoon

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.galleza.soulmatch.util.DefaultColorActionBean

class TextColorActionHandler : ActionHandler<DefaultColorActionBean>(
    DefaultColorActionBean::class.java,
    0
) {
    override fun canHandle(bean: DefaultColorActionBean): Boolean {
        val colorInt = try {
            Color.parseColor(bean.textColor)
        } catch (e: IllegalArgumentException) {
            0
        }
        // A color that parses to 0 (transparent black, "#00000000") is rejected in the same way as
        // an unparsable string.
        return colorInt != 0
    }

    override suspend fun execute(
        builder: SpannableStringBuilder,
        bean: DefaultColorActionBean,
        colorSpans: List<Pair<Int, Int>>
    ) {
        // The color is parsed again for each span. An unparsable string would throw
        // IllegalArgumentException here.
        colorSpans.forEach { (start, end) ->
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor(bean.textColor)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
