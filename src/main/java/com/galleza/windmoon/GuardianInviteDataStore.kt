/*
 * Stores UserGuardianInviteEntity rows in ObjectBox through a BoxCache that shares this
 * repository's notifier. Lookups and removals are keyed by a user id plus a unique id, and saves
 * stamp `unique` before the put. Errors are copied onto the stored entity and republished, so
 * observers of the notifier see the failure. The two init blocks bracket the field initialisers so
 * the trace spans construction.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserGuardianInviteEntity

/**
 * 守护通知数据缓存store
 */
class GuardianInviteDataStore(val parent: ObjectBoxHolder) : EntityRepository<UserGuardianInviteEntity>(GuardianInviteCache()) {
    init {
        MethodTrace.enter(21525)
    }

    override fun get(fuid: Int, uniqueId: String): UserGuardianInviteEntity? {
        MethodTrace.enter(21516)
        // Returns the first row matching both ids, or null when none match.
        val entity = getBox().execute(UserCondition<UserGuardianInviteEntity>(fuid, uniqueId)).query(uniqueId).firstOrNull()
        MethodTrace.exit(21516)
        return entity
    }

    fun save(value: UserGuardianInviteEntity) {
        MethodTrace.enter(21518)
        // `unique` is overwritten on every save, replacing whatever the caller set.
        getBox().execute(PutOperation(value.apply { unique = providerUnique() }))
        MethodTrace.exit(21518)
    }

    override fun remove(fuid: Int, uniqueId: String) {
        MethodTrace.enter(21520)
        getBox().execute(RemoveOperation<UserGuardianInviteEntity>(fuid, uniqueId))
        MethodTrace.exit(21520)
    }

    override fun onError(fuid: Int, state: Int, error: String) {
        MethodTrace.enter(21522)
        super.onError(fuid, state, error)
        get(fuid)?.apply {
            this._state = state
            this._error = error
            notifier.publish(this)
        }
        MethodTrace.exit(21522)
    }

    /**
     * The box is opened on the first getBox call; Kotlin's default lazy is synchronized, so only
     * one BoxCache is built.
     */
    private val boxLazy = lazy {
        MethodTrace.enter(21491)
        val dao = BoxCache(parent.objectbox.boxFor(UserGuardianInviteEntity::class.java), UserGuardianInviteEntity::class.java, notifier)
        MethodTrace.exit(21491)
        dao
    }

    init {
        MethodTrace.exit(21525)
    }

    private fun getBox(): BoxCache<UserGuardianInviteEntity> {
        MethodTrace.enter(21523)
        val box = boxLazy.value
        MethodTrace.exit(21523)
        return box
    }

    class GuardianInviteCache : EntitySubject<UserGuardianInviteEntity>()
}
