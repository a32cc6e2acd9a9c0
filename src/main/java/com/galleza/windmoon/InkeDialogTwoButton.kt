/*
 * Builds and shows a host switch dialog for the given activity in one call.
 */
package com.galleza.windmoon

import androidx.fragment.app.FragmentActivity
import com.quavatro.tenon.host.dialog.InkeHostSwitchDialog

object InkeDialogTwoButton {

    fun show3(activity: FragmentActivity) {
        InkeHostSwitchDialog(activity).show()
    }

}
