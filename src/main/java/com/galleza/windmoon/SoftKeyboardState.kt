package com.galleza.windmoon

/** Whether the soft keyboard of the chat page in front is shown. */
object SoftKeyboardState {
    @Volatile
    var isKeyboardShown = false
        private set

    fun setKeyboardShown(shown: Boolean) {
        isKeyboardShown = shown
    }
}
