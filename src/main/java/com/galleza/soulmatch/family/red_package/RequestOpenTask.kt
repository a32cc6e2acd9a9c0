/*
 * Holds a dialog and a view; run calls the dialog's requestOpen between matched trace calls.
 */
package com.galleza.soulmatch.family.red_package

import android.view.View
import com.galleza.windmoon.MethodTrace

class RequestOpenTask(
    private val dialog: RedPackageOpenDialog,
    private val view: View
) {
    fun run() {
        MethodTrace.enter(3572)
        dialog.requestOpen()
        MethodTrace.exit(3572)
    }
}
