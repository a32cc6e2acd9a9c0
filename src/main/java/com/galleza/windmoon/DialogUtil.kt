package com.galleza.windmoon

import android.app.Dialog

/** The dialog helpers ([DialogUtils]) under the name the family chat uses. */
object DialogUtil {
    fun safeShow(dialog: Dialog?) = DialogUtils.show(dialog)
}
