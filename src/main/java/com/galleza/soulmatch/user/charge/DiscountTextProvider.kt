/*
 * Supplies the discount text TextView of an item view as a no-argument function; invoke delegates
 * to findView.
 */
package com.galleza.soulmatch.user.charge

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.traceEnter
import com.galleza.windmoon.traceExit

internal class DiscountTextProvider(val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        traceEnter(18952)
        val view = findView()
        traceExit(18952)
        return view
    }

    /**
     * Searches itemView for R.id.discount_tv on every call; the result is not cached.
     */
    fun findView(): TextView {
        traceEnter(18955)
        val view = itemView.findViewById<TextView>(R.id.discount_tv)
        traceExit(18955)
        return view
    }
}
