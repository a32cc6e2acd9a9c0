/*
 * A second singleton with the same behavior: any button click dismisses the dialog.
 * ErrorAlertLambda uses it for its neutral button.
 */
package com.galleza.soulmatch

import android.content.DialogInterface
import com.galleza.windmoon.MethodTrace

object DismissDialogListener2 : DialogInterface.OnClickListener {
    init {
        MethodTrace.enter(22443)
        MethodTrace.exit(22443)
    }

    override fun onClick(di: DialogInterface, i: Int) {
        MethodTrace.enter(22441)
        di.dismiss()
        MethodTrace.exit(22441)
    }
}
