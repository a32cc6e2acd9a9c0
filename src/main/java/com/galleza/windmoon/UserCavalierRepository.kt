package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserCavalierEntity

class UserCavalierRepository(
    val parent: ObjectBoxHolder
) : EntityRepository<UserCavalierEntity>(
    notifier = DefaultCavalierCache()
) {

    override fun get(loveId: Int, uniqueId: String): UserCavalierEntity? =
        box.execute(UserCondition<UserCavalierEntity>(loveId, uniqueId))
            .query(uniqueId)
            .firstOrNull()

    /**
     * Built on the first access of box. It shares this repository's notifier.
     */
    private val boxLazy = lazy {
        BoxCache(
            parent.objectbox.boxFor(UserCavalierEntity::class.java),
            UserCavalierEntity::class.java,
            notifier
        )
    }

    override fun remove(loveId: Int, uniqueId: String) {
        box.execute(RemoveOperation<UserCavalierEntity>(loveId, uniqueId))
    }

    override fun getAll(loveId: Int): List<UserCavalierEntity> {
        return box.execute(UserCondition<UserCavalierEntity>(loveId))
            .query()
    }

    override fun onError(targetId: Int, newState: Int, error: String) {
        super.onError(targetId, newState, error)
        // An empty list changes nothing. Otherwise every entity's state and error are set in
        // memory, these are not put back here, and only the first is published to the notifier.
        getAll(targetId).takeIf { options ->
            options.isNotEmpty()
        }?.onEach { cavalier ->
            cavalier._state = newState
            cavalier._error = error
        }?.also { options ->
            notifier.publish(options.first())
        }
    }

    // Reuses the stored ids of entries with the same targetId before saving the new list
    fun syncIds(loveId: Int, cavaliers: List<UserCavalierEntity> = emptyList()) {
        // If several stored entries share a targetId, the last one's id wins. New entries with no
        // match keep their own id.
        getAll(loveId).forEach { options ->
            cavaliers.find {
                it.targetId == options.targetId
            }?.apply {
                this.id = options.id
            }
        }
        box.execute(PutOperation(cavaliers))
    }

    private val box: BoxCache<UserCavalierEntity>
        get() = boxLazy.value

    class DefaultCavalierCache : EntitySubject<UserCavalierEntity>()
}
