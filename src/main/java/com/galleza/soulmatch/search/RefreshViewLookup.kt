/*
 * Supplies the SmartRefreshLayout with id search_user_refresh by calling findViewById on the
 * dialog root view. Each invocation repeats the lookup, so a caller that needs one instance must
 * keep the result itself.
 */
package com.galleza.soulmatch.search

import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class RefreshViewLookup(private val dialog : SearchUserDialog) : () -> SmartRefreshLayout {
    override fun invoke(): SmartRefreshLayout {
        MethodTrace.enter(20022)
        val dialog = lookup()
        MethodTrace.exit(20022)
        return dialog
    }

    private fun lookup(): SmartRefreshLayout {
        MethodTrace.enter(20024)
        val dialog = dialog.rootView().findViewById<SmartRefreshLayout>(R.id.search_user_refresh)
        MethodTrace.exit(20024)
        return dialog
    }
}
