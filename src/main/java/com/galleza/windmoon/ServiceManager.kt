package com.galleza.windmoon

/**
 * The logged-in user's store as the app's lifecycle reaches it: [AppLifecycleTasks] sets up its
 * loaders at start or login and drops them at logout.
 */
object ServiceManager {
    private val service = RepositoryService()

    @JvmStatic
    fun getService(): RepositoryService = service

    /** Drops the store's loaders; until they are set up again its observers get no fresh data. */
    @JvmStatic
    fun release() {
        service.getRepositories().apply {
            setUserModelRepoLoader(null)
            setOnlineRepoLoader(null)
            setCardRepoLoader(null)
            setPhotoRepoLoader(null)
            setLevelRepoLoader(null)
            setSocialRepoLoader(null)
            setTimelineRepoLoader(null)
            setCavalierRepoLoader(null)
            setShowExtraRepoLoader(null)
        }
    }

    class RepositoryService {
        /** The store of the user logged in now (opened for that user if another one's was open). */
        fun getRepositories(): UserDataRepository = UserDataRepository.getInstance()

        /** Opens the logged-in user's store again. */
        fun asBinder(): UserDataRepository = getRepositories()
    }
}
