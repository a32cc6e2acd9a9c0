/*
 * Footer view that inflates its layout into itself at construction and keeps the one TextView it
 * finds there, so setText changes the label without another lookup; a null text is passed straight
 * to the TextView.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.Trace

class CommonListFooterView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    private val footerText: TextView

    init {
        Trace.begin(6968)
        View.inflate(context, R.layout.footer_common_list, this)
        footerText = findViewById(R.id.footer_common_list_text)
        Trace.end(6968)
    }

    fun setText(text: String?) {
        Trace.begin(6962)
        footerText.text = text
        Trace.end(6962)
    }
}
