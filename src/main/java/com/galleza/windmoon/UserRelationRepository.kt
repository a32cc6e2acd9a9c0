/*
 * Stores UserRelationEntity records in an ObjectBox box wrapped in a lazily created BoxCache that
 * publishes changes through notifier. The box store and uid are read from the parent repository on
 * every access. save merges a new relation into the stored one with the same uid and targetId
 * before putting it. get, remove and getAll each run an operation object through the cache.
 * onError copies error state onto the matching relation and republishes it.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserRelationEntity
import io.objectbox.BoxStore

class UserRelationRepository(
    private val parent: UserSocialRepository
) : EntityRepository<UserRelationEntity>(RelationAdapter()) {

    init {
        MethodTrace.enter(23228)
    }

    /**
     * Built on the first access of box, so boxStore is read from parent only at that moment; later
     * calls reuse the same BoxCache.
     */
    private val boxDelegate = lazy {
        MethodTrace.enter(21736)
        val dao = BoxCache(
            boxStore.boxFor(UserRelationEntity::class.java),
            UserRelationEntity::class.java,
            notifier
        )
        MethodTrace.exit(21736)
        dao
    }

    init {
        MethodTrace.exit(23228)
    }

    val uid: Int
        get() {
            MethodTrace.enter(21652)
            val value = parent.getUid()
            MethodTrace.exit(21652)
            return value
        }

    val boxStore: BoxStore
        get() {
            MethodTrace.enter(23223)
            val store = parent.objectbox
            MethodTrace.exit(23223)
            return store
        }

    private val box: BoxCache<UserRelationEntity>
        get() {
            MethodTrace.enter(23225)
            val value = boxDelegate.value
            MethodTrace.exit(23225)
            return value
        }

    fun save(value: UserRelationEntity) {
        MethodTrace.enter(21658)
        // An id above zero marks an entity that is already stored, which is put as it is;
        // otherwise it may be merged into an existing record.
        val target = if (value.id > 0L) {
            value
        } else {
            // reuse the stored relation to the same target, taking over the new values
            val origin = getAll(value.uid).firstOrNull { it.targetId == value.targetId }
            // If nothing matches, the new value is saved. For example, a new entity with id 0, uid
            // 5 and targetId 9 updates the stored 5→9 relation instead of adding a second one.
            origin?.apply {
                targetId = value.targetId
                relation = value.relation
                greet = value.greet
            } ?: value
        }
        // A blank relation is stored as the text "null", and unique is set from providerUnique()
        // on whichever entity is put.
        box.execute(PutOperation(target.apply {
            if (target.relation.isBlank()) relation = "null"
        }.run { apply { unique = providerUnique() } }))
        MethodTrace.exit(21658)
    }

    override fun get(uid: Int, uniqueId: String): UserRelationEntity? {
        MethodTrace.enter(21662)
        // Returns the first match or null, and records the trace exit inside apply before
        // returning.
        return box.execute(UserCondition<UserRelationEntity>(uid, uniqueId)).query(uniqueId).firstOrNull().apply { MethodTrace.exit(21662) }
    }

    override fun remove(uid: Int, uniqueId: String) {
        MethodTrace.enter(21665)
        box.execute(RemoveOperation<UserRelationEntity>(uid, uniqueId))
        MethodTrace.exit(21665)
    }

    override fun getAll(uid: Int): List<UserRelationEntity> {
        MethodTrace.enter(21667)
        val list = box.execute(UserCondition<UserRelationEntity>(uid)).query()
        MethodTrace.exit(21667)
        return list
    }

    override fun onError(id: Int, state: Int, error: String) {
        MethodTrace.enter(23221)
        super.onError(id, state, error)
        // Searches the parent's current uid, not a passed-in uid, and matches id against targetId;
        // only the first match is updated.
        getAll(parent.getUid()).firstOrNull { it.targetId == id }?.let {
            it._state = state
            it._error = error
            notifier.publish(it)
        }
        MethodTrace.exit(23221)
    }

    class RelationAdapter : EntitySubject<UserRelationEntity>()
}
