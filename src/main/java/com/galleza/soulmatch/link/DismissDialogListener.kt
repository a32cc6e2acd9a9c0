/*
 * Shared stateless dialog listener that dismisses the dialog no matter which button was pressed.
 */
package com.galleza.soulmatch.link

import android.content.DialogInterface
import com.galleza.windmoon.MethodTrace

internal object DismissDialogListener: DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        MethodTrace.enter(14648)
        di.dismiss()
        MethodTrace.exit(14648)
    }
}
