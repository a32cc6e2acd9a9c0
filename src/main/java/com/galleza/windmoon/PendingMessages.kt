package com.galleza.windmoon

/** The messages of the chat on screen, as the mystery box share dialog drops the one it left. */
class PendingMessages {
    companion object {
        /** Removes the last message of the chat on screen, if that chat's service is running. */
        fun delLastMessage() {
            ChatMessageService.getService(ChatMessageService.getActiveUserId())?.delLastMessage()
        }
    }
}
