/*
 * Closes whichever dialog delivered the click and ignores the integer argument; holding no state,
 * this one object can serve several dialogs.
 */
package com.quavatro.ingkee.common.widget.view

import android.content.DialogInterface
import com.galleza.windmoon.MethodTracer

/**
 * 对话框内的关闭事件响应
 */
internal object DismissClickListener : DialogInterface.OnClickListener {

    init {
        MethodTracer.enter(2263)
        MethodTracer.exit(2263)
    }

    override  fun onClick(di: DialogInterface, i: Int) {
        MethodTracer.enter(2261)
        di.dismiss()
        MethodTracer.exit(2261)
    }
}
