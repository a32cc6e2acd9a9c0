/*
 * Callback that makes the dialog show its detail view with the open animation.
 */
package com.galleza.soulmatch.family.red_package

import com.galleza.windmoon.Trace

class ShowDetailFunction(private val dialog: RedPackageOpenDialog) : () -> Unit {
    override fun invoke() {
        Trace.enter(3545)
        dialog.showDetailWithOpenAnim()
        Trace.exit(3545)
    }

}
