/*
 * Builds styled text that puts a gender icon before the given content. The icon is chosen from an
 * integer code.
 */
package com.galleza.windmoon

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.galleza.soulmatch.R

fun buildGenderText(context: Context, gender: Int, content: String): SpannableStringBuilder {
    // The span covers indices 0 to 4 of the placeholder word before the space and content are
    // appended. Because of this, the appended text stays unstyled.
    return SpannableStringBuilder().append("icon").apply {
        // Code 0 picks the girl icon and 1 the boy icon. Any other value, such as -1 or 2, picks
        // the unknown icon.
        when (gender) {
            0 -> setSpan(
                IconImageSpan(context, R.drawable.icon_gender_girl, 2),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            1 -> setSpan(
                IconImageSpan(context, R.drawable.icon_gender_boy, 2),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            else -> setSpan(
                IconImageSpan(context, R.drawable.icon_gender_unknown, 2),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }.append(" ").append(content)
}
