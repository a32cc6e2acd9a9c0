package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserCavalierEntity

class UserCavalierRepository(
    val parent: ObjectBoxHolder
) : EntityRepository<UserCavalierEntity>(
    cache = DefaultCavalierCache()
) {

    override fun get(loveId: Int, uniqueId: String): UserCavalierEntity? =
        box.execute(EntityQuery<UserCavalierEntity>(loveId, uniqueId))
            .find(uniqueId)
            .firstOrNull()

    /**
     * Built on the first access of box. It shares this repository's cache.
     */
    private val boxLazy = lazy {
        CachedBox(
            parent.objectbox.boxFor(UserCavalierEntity::class.java),
            UserCavalierEntity::class.java,
            cache
        )
    }

    override fun remove(loveId: Int, uniqueId: String) {
        box.execute(EntityRemoval<UserCavalierEntity>(loveId, uniqueId))
    }

    override fun getAll(loveId: Int): List<UserCavalierEntity> {
        return box.execute(EntityQuery<UserCavalierEntity>(loveId))
            .find()
    }

    override fun updateState(targetId: Int, newState: Int, error: String) {
        super.updateState(targetId, newState, error)
        // An empty list changes nothing. Otherwise every entity's state and error are set in
        // memory, these are not put back here, and only the first is published to the cache.
        getAll(targetId).takeIf { options ->
            options.isNotEmpty()
        }?.onEach { cavalier ->
            cavalier._state = newState
            cavalier._error = error
        }?.also { options ->
            cache.publish(options.first())
        }
    }

    // Reuses the stored ids of entries with the same targetId before saving the new list
    fun syncIds(loveId: Int, cavaliers: List<UserCavalierEntity>) {
        // If several stored entries share a targetId, the last one's id wins. New entries with no
        // match keep their own id.
        getAll(loveId).forEach { options ->
            cavaliers.find {
                it.targetId == options.targetId
            }?.apply {
                this.id = options.id
            }
        }
        box.execute(EntityPut(cavaliers))
    }

    private val box: CachedBox<UserCavalierEntity>
        get() = boxLazy.value

    class DefaultCavalierCache : EntityCache<UserCavalierEntity>()
}
