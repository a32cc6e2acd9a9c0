/*
 * Supplies the charge price TextView of an item view as a no-argument function; invoke delegates
 * to findView.
 */
package com.galleza.soulmatch.user.charge

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.traceEnter
import com.galleza.windmoon.traceExit

internal class DiscountPriceProvider(val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        traceEnter(18678)
        val view = findView()
        traceExit(18678)
        return view
    }

    /**
     * Searches itemView for R.id.charge_price on every call; the result is not cached.
     */
    fun findView(): TextView {
        traceEnter(18679)
        val view = itemView.findViewById<TextView>(R.id.charge_price)
        traceExit(18679)
        return view
    }
}
