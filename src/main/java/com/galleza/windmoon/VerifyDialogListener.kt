/*
 * Dialog click listener that opens the user verification screen from the given activity. It serves
 * as the positive button of the dialog shown for premise error code 5003.
 */
package com.galleza.windmoon

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.user.verify.UserVerifyActivity

internal class VerifyDialogListener(private val context: FragmentActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        UserVerifyActivity.Starter(context).launch()
    }
}
