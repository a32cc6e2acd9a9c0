package com.galleza.windmoon

import android.app.Dialog

/** The name the date tab's listeners use to show a dialog safely ([DialogUtils.show]). */
object `RecyclerView$LayoutManager$Properties` {
    @JvmStatic
    fun kM(dialog: Dialog?) = DialogUtils.show(dialog)
}
