/*
 * Shows text collapsed to a line limit, with a clickable label that switches between the collapsed
 * and full views. setExpandableText stores the settings and calls setExpand(false). setExpand
 * restores the original text and waits for the next layout pass before applyToggleSpan measures
 * and rewrites the text. Collapsed text that goes over the limit is cut and ends with the ellipsis
 * and the expand label, while text within the limit gets no toggle.
 */
package com.quavatro.ingkee.common.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.shouldThrottle

class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var originalText: String = ""
    private var ellipsis: String = ""
    /**
     * Stays -1 until setExpandableText stores a positive limit, which setExpand(false) then
     * applies as the collapsed line cap.
     */
    private var maxLines: Int = -1
    private var expandText: String = ""
    private var foldText: String = ""
    private var isExpanded: Boolean = false

    fun setExpand(enable: Boolean) {
        // synchronized(this) is reentrant, so setExpandableText can call this method while already
        // holding the same lock.
        synchronized(this) {
            isExpanded = enable
            if (enable) {
                setMaxLines(Integer.MAX_VALUE)
            } else {
                setMaxLines(maxLines)
            }

            setText(originalText)

            // The toggle is applied only after layout because the collapsed branch needs
            // measuredWidth. The listener removes itself, so each setExpand call gets exactly one
            // pass.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    applyToggleSpan(this@ExpandableTextView)
                }
            })
        }
    }

    fun setExpandableText(
        text: String,
        ellipsize: String = "...",
        limits: Int = 4,
        expand: String = "全文",
        fold: String = "收起"
    ) {
        synchronized(this) {
            setText(text)
            // A non-positive limit shows the text plainly and leaves the stored state and toggle
            // untouched.
            if (limits <= 0) return

            this.originalText = text
            this.ellipsis = ellipsize
            this.maxLines = limits
            this.expandText = expand
            this.foldText = fold

            // LinkMovementMethod delivers taps to the ClickableSpan, and the transparent highlight
            // color hides the tap highlight.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT

            setExpand(false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun applyToggleSpan(textView: TextView) {
        val raw = textView.text
        val toggle = if (isExpanded) foldText else expandText

        val display = if (isExpanded) {
            SpannableString("$raw$toggle")
        } else {
            val width =
                textView.measuredWidth - textView.paddingStart - textView.paddingEnd
            val textStaticLayout = StaticLayout(
                raw, textView.paint, width,
                Layout.Alignment.ALIGN_NORMAL,
                textView.lineSpacingMultiplier,
                textView.lineSpacingExtra, false
            )
            val lines: Int = textStaticLayout.lineCount
            Logger.log(LogFormatter.format("width=$width, lines=$lines"))

            // Text that fits within the limit stays plain text with no toggle appended.
            if (lines <= maxLines) {
                return
            } else {
                // Cut the last visible line short to make room for the toggle text
                val visible =
                    raw.subSequence(0, textStaticLayout.getLineEnd(maxLines - 1) - (ellipsis.length + toggle.length + 1))
                        .toString()
                SpannableString(visible + ellipsis + toggle)
            }
        }

        // The span covers only the toggle label at the end, so taps on the rest of the text do
        // nothing.
        val start = display.length - toggle.length
        val end = display.length
        display.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Throttled taps are ignored; otherwise setExpand runs with the opposite state and
                // this span is replaced.
                if (widget.shouldThrottle()) return
                Logger.log(LogFormatter.format("isExpanded=$isExpanded"))
                setExpand(!isExpanded)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF3475F2")
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = display
    }
}
