package com.galleza.soulmatch

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.writeLog

internal class ReadSubmitTask internal constructor(val read: ReadClickListener, val view: View) : Runnable {

    override fun run() {
        MethodTracer.enter(20556)
        writeLog(formatLogMessage("onMessagesSubmit(): $view"))

        val editable = read.activity.findViewById<AppCompatEditText>(R.id.messageListText).text
        if (editable != null) {
            val text = editable.toString()
            // Blank or whitespace-only text is neither cleared nor sent. If messageService is null,
            // the field is still cleared.
            if (!text.isBlank()) {
                editable.clear()
                read.activity.messageService?.sendText(text)
            }
        }
        MethodTracer.exit(20556)
    }
}
