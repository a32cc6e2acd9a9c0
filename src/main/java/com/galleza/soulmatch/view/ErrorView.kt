/*
 * Error panel that inflates its layout into itself and offers setters for a title, a message and a
 * retry button; each setter looks up its TextView by id on every call. The retry setter installs
 * the accessibility click effect and a listener that drops throttled clicks and otherwise runs the
 * optional callback in a main-thread coroutine bound to the view.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickEffects
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.Trace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        Trace.begin(7044)
        View.inflate(context, R.layout.view_error, this)
        Trace.end(7044)
    }

    fun setErrorTitle(title: String) {
        Trace.begin(7035)
        findViewById<TextView>(R.id.errorTips).text = title
        Trace.end(7035)
    }

    fun setErrorMessage(message: String) {
        Trace.begin(7037)
        findViewById<TextView>(R.id.errorMiddleTips).text = message
        Trace.end(7037)
    }

    /**
     * Calling this again replaces the listener; with no callback, the button stays clickable but
     * its clicks do nothing.
     */
    fun setRetryButton(message: String, clickLis: ((View) -> Unit)? = null) {
        Trace.begin(7039)
        findViewById<TextView>(R.id.errorRetry).apply {
            text = message
            ClickEffects.installAccessibilityClick(this)
            setOnClickListener(ErrorViewClickListener(clickLis))
        }
        Trace.end(7039)
    }

    private class ErrorViewClickListener(private val callback: ((View) -> Unit)?) :
        View.OnClickListener {
        override fun onClick(v: View) {
            Trace.begin(5625)
            if (ClickThrottle.shouldThrottle(v)) {
                Trace.end(5625)
                return
            }
            // The callback runs from a launched coroutine, so it runs after onClick returns, not
            // inside it.
            val job = GlobalScope.launch(Dispatchers.Main) {
                Trace.begin(5301)
                callback?.invoke(v)
                Trace.end(5301)
            }
            ClickEffects.bindJobToView(job, v)
            Trace.end(5625)
        }
    }
}
