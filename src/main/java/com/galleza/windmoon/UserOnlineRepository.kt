/*
 * Stores and looks up users' online-status entities through a BoxCache built on an ObjectBox box.
 * The cache is created lazily from the parent holder's store and the inherited notifier. Reads
 * query the cache with a UserCondition built from id and uniqueId and return the first match or
 * null. Saves and removals are sent to the same cache as PutOperation and RemoveOperation. On
 * error, the matching entity gets its state and error fields set and is republished through the
 * notifier.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserOnlineEntity

class UserOnlineRepository(val parent: ObjectBoxHolder) :
    EntityRepository<UserOnlineEntity>(UserOnlineRepository.Loader()) {

    init {
        MethodTrace.enter(22108)
    }

    /**
     * The box is opened only when the cache property is first read, not when the repository is
     * constructed.
     */
    private val lazyCache = lazy {
        MethodTrace.enter(22341)
        MethodTrace.enter(22344)
        val created = BoxCache<UserOnlineEntity>(parent.objectbox.boxFor(UserOnlineEntity::class.java), UserOnlineEntity::class.java, notifier)
        MethodTrace.exit(22344)
        MethodTrace.exit(22341)
        created
    }

    init {
        MethodTrace.exit(22108)
    }

    private val cache: BoxCache<UserOnlineEntity>
        get() {
            MethodTrace.enter(22107)
            val value = lazyCache.value
            MethodTrace.exit(22107)
            return value
        }

    class Loader : EntitySubject<UserOnlineEntity>()

    override fun get(id: Int, uniqueId: String): UserOnlineEntity? {
        MethodTrace.enter(22100)
        val user = queryUser(id, uniqueId)
        MethodTrace.exit(22100)
        return user
    }

    fun queryUser(id: Int, uniqueId: String): UserOnlineEntity? {
        MethodTrace.enter(22098)
        // The query key is the numeric id as text, and the call returns null when nothing matches.
        val result = cache.execute(UserCondition<UserOnlineEntity>(id, uniqueId))
            .query(id.toString())
            .firstOrNull()
        MethodTrace.exit(22098)
        return result
    }

    fun saveUser(user: UserOnlineEntity) {
        MethodTrace.enter(22103)
        var updating = user
        // Entries without a stored id update the cached entry of the same uid instead
        if (updating.id <= 0) {
            get(updating.uid)?.let {
                // Only online and message are copied, so every other field keeps the cached value.
                it.online = updating.online
                it.message = updating.message
                updating = it
            }
        }
        cache.execute(PutOperation(updating.also {
            // unique is recomputed from providerUnique before every put, whether the caller's
            // entity or the cached one is stored.
            it.unique = it.providerUnique()
        }))
        MethodTrace.exit(22103)
    }

    override fun remove(id: Int, uniqueId: String) {
        MethodTrace.enter(22105)
        cache.execute(RemoveOperation<UserOnlineEntity>(id, uniqueId))
        MethodTrace.exit(22105)
    }

    override fun onError(id: Int, state: Int, error: String) {
        MethodTrace.enter(22106)
        super.onError(id, state, error)
        get(id)?.let {
            it._state = state
            it._error = error
            notifier.publish(it)
            MethodTrace.exit(22106)
            return
        }
        MethodTrace.exit(22106)
    }
}
