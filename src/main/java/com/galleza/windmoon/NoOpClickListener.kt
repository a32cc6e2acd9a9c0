/*
 * Shared click listener whose onClick does nothing, for dialog buttons that need no action.
 */
package com.galleza.windmoon

import android.content.DialogInterface

/**
 * No Operation 空点击事件
 */
object NoOpClickListener : DialogInterface.OnClickListener {
    init {
        MethodTrace.enter(4709)
        MethodTrace.exit(4709)
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
