/*
 * Adapts a Kotlin lambda to an Android ResultReceiver. Handler() binds to the constructing
 * thread's Looper, so the receiver must be built on a Looper thread.
 */
package com.quavatro.ingkee.common.widget.webkit

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

class SoulmatchResultReceiver(result: (Int, Bundle) -> Unit) : ResultReceiver(Handler()) {
    private val onResult = result

    override fun onReceiveResult(resultCode: Int, data: Bundle?) {
        // A null Bundle is replaced with Bundle.EMPTY, so the lambda always receives a non-null
        // Bundle.
        onResult(resultCode, data ?: Bundle.EMPTY)
    }
}
