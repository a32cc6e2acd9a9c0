package com.galleza.windmoon

/** The signed-in user's database ([UserDataRepository]) as the chat rows reach their tables in it. */
object AppDatabase {
    private var sendBoxCache: UserSendBoxCache? = null

    fun getInstance(): AppDatabase = this

    /** The mystery box requests of the user's chats and how they were answered; one per user store. */
    @Synchronized
    fun userSendBoxDao(): UserSendBoxCache {
        val repository = UserDataRepository.getInstance()
        return sendBoxCache?.takeIf { it.parent === repository }
            ?: UserSendBoxCache(repository).also { sendBoxCache = it }
    }
}
