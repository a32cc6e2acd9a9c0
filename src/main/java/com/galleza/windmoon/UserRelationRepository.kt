package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserRelationEntity
import io.objectbox.BoxStore

class UserRelationRepository(
    private val parent: RepositoryContext
) : EntityRepository<UserRelationEntity, UserRelationRepository.RelationAdapter>(RelationAdapter()) {

    init {
        buildInterceptor(23228)
    }

    /**
     * Built on first use of box, so parent.boxStore is read then, not while constructing.
     */
    private val boxDelegate = lazy {
        buildInterceptor(21736)
        val dao = EntityDao(
            boxStore.boxFor(UserRelationEntity::class.java),
            UserRelationEntity::class.java,
            adapter
        )
        checkStatus(21736)
        dao
    }

    init {
        checkStatus(23228)
    }

    val uid: Int
        get() {
            buildInterceptor(21652)
            val value = parent.getConnectSuccessCode()
            checkStatus(21652)
            return value
        }

    val boxStore: BoxStore
        get() {
            buildInterceptor(23223)
            val store = parent.boxStore
            checkStatus(23223)
            return store
        }

    private val box: EntityDao<UserRelationEntity>
        get() {
            buildInterceptor(23225)
            val value = boxDelegate.value
            checkStatus(23225)
            return value
        }

    fun save(value: UserRelationEntity) {
        buildInterceptor(21658)
        // A positive id marks an entity already stored; it is saved unchanged.
        val target = if (value.id > 0L) {
            value
        } else {
            // reuse the stored relation to the same target, taking over the new values
            val origin = getAll(value.uid).firstOrNull { it.targetId == value.targetId }
            // With no stored match, the new value itself is saved.
            origin?.apply {
                targetId = value.targetId
                relation = value.relation
                greet = value.greet
            } ?: value
        }
        box.put(PutRequest(target.apply {
            // Blank relation text is stored as "null" before providerUnique() is computed.
            if (target.relation.isBlank()) relation = "null"
        }.run { apply { unique = providerUnique() } }))
        checkStatus(21658)
    }

    override fun queryRelation(uid: Int, uniqueId: String): UserRelationEntity? {
        buildInterceptor(21662)
        // apply also runs on a null result, so checkStatus still follows the query.
        return box.query(providerCopy(uid, uniqueId)).find(uniqueId).firstOrNull().apply { checkStatus(21662) }
    }

    override fun remove(uid: Int, uniqueId: String) {
        buildInterceptor(21665)
        box.remove(RemoveRequest(uid, uniqueId))
        checkStatus(21665)
    }

    override fun getAll(uid: Int): List<UserRelationEntity> {
        buildInterceptor(21667)
        val list = box.query(providerCopy(uid)).toList()
        checkStatus(21667)
        return list
    }

    override fun updateState(id: Int, state: Int, error: String) {
        buildInterceptor(23221)
        super.updateState(id, state, error)
        // Matches id against targetId for the connected uid. Only the first match is updated; with
        // no match, only super's update applies.
        getAll(parent.getConnectSuccessCode()).firstOrNull { it.targetId == id }?.let {
            it._state = state
            it._error = error
            adapter.update(it)
        }
        checkStatus(23221)
    }

    class RelationAdapter : EntityAdapter<UserRelationEntity>()
}
