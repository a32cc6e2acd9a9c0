/*
 * Turns a DefaultImageActionBean into image spans over given text ranges. canHandle rejects the
 * bean if its URL is blank or its width is below 1. execute then places one loaded image span on
 * each range.
 */
package com.galleza.windmoon

import android.text.SpannableStringBuilder
import com.galleza.soulmatch.util.DefaultImageActionBean

internal class ImageSpanHandler : ActionHandler<DefaultImageActionBean>(DefaultImageActionBean::class.java, 1) {
    override fun canHandle(param: DefaultImageActionBean): Boolean {
        TraceServiceImpl.enter(25546)
        // isBlank is also true for a URL made only of whitespace.
        if (param.url.isBlank()) {
            TraceServiceImpl.exit(25546)
            return false
        }
        if (param.width < 1) {
            TraceServiceImpl.exit(25546)
            return false
        }
        TraceServiceImpl.exit(25546)
        return true
    }

    override suspend fun execute(
        builder: SpannableStringBuilder,
        bean: DefaultImageActionBean,
        indexes: List<Pair<Int, Int>>
    ) {
        TraceServiceImpl.enter(25552)
        // Each (start, end) pair gets its own loadImageSpan call, so two ranges load two spans.
        // The width is converted from dp to px, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge outside the span.
        indexes.forEach { (start, end) ->
            builder.setSpan(
                loadImageSpan(
                    bean.url,
                    dpToPx(bean.width)
                ),
                start,
                end,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        TraceServiceImpl.exit(25552)
    }
}
