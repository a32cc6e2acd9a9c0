/*
 * Shows comment lines as a vertical stack of centered grey text views. setTextList clears the
 * stack, adds the plain strings first and then one view per highlighted entry. For highlighted
 * entries, the spanned text is built on the IO dispatcher, then set on the main thread through a
 * job bound to this view.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.DensityUtils
import com.galleza.windmoon.HighlightSpanBuilder
import com.galleza.windmoon.CommentHighlight
import com.galleza.windmoon.ViewJobBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class MessageExtraCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL;
    }

    fun setTextList(textList: List<String>, highlightList: List<CommentHighlight>) {
        // Each call replaces all earlier rows.
        removeAllViews()
        for (text in textList) {
            val textView = createTextView()
            textView.text = text
            addView(textView)
        }
        for (highlight in highlightList) {
            val text = highlight.content
            val highlighters = highlight.highlights
            val textView = createTextView()
            // The view is added empty straight away so rows keep list order. If building the spans
            // takes over 300 ms, withTimeout cancels this coroutine and that row stays blank.
            GlobalScope.launch(Dispatchers.IO) {
                val textAfterHighlight: CharSequence = withTimeout(300L) {
                    HighlightSpanBuilder.applyHighlights(text, highlighters)
                }
                // Tie the UI update job to this view
                ViewJobBinder.bindToView(
                    launch(Dispatchers.Main) {
                        textView.text = textAfterHighlight
                        // Lets clickable spans produced by the highlighter react to taps.
                        textView.movementMethod = LinkMovementMethod.getInstance()
                    },
                    this@MessageExtraCommentView
                )
            }
            addView(textView)
        }
    }

    fun createTextView(): TextView {
        val textView = TextView(context)
        textView.textSize = 12f
        textView.setTextColor(GlobalContext.getResources().getColor(R.color.soul_match_fort_color_999))
        textView.gravity = Gravity.CENTER
        // Only top padding, 14 dp, spaces the rows apart.
        textView.setPadding(0, DensityUtils.dpToPx(14), 0, 0)
        return textView
    }
}
