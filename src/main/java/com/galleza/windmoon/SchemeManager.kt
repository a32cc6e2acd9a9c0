package com.galleza.windmoon

/** Written from its one caller (ReceiveNoticeTask): the chat page's safety notice was closed; the close is kept for the process. */
object SchemeManager {
    var safeNoticeClosed = false
        private set

    fun onSafeNoticeClosed() {
        safeNoticeClosed = true
    }
}
