/*
 * Supplies the discount value TextView of an item view as a no-argument function; invoke delegates
 * to findView.
 */
package com.galleza.soulmatch.user.charge

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.traceEnter
import com.galleza.windmoon.traceExit

internal class DiscountValueProvider(val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        traceEnter(18951)
        val view = findView()
        traceExit(18951)
        return view
    }

    /**
     * Searches itemView for R.id.discount_value on every call; the result is not cached.
     */
    fun findView(): TextView {
        traceEnter(18954)
        val view = itemView.findViewById<TextView>(R.id.discount_value)
        traceExit(18954)
        return view
    }
}
