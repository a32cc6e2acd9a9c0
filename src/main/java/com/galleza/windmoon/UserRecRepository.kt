package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserRecEntity
import com.galleza.soulmatch.repository.entity.UserRecEntity_

import io.objectbox.query.QueryBuilder

class UserRecRepository protected constructor() : EntityRepository(null) {

    /**
     * The query filters by peerId only; uniqueId goes to the base condition and to find.
     */
    override fun getEntity(otherId: Int, uniqueId: String): UserRecEntity? =
            box.query(UserIdQueryBuilder(otherId, uniqueId)).find(uniqueId).firstOrNull()

    /**
     * Must be assigned before box is first used, or that first use throws.
     */
    lateinit var boxStore: BoxStoreProvider

    private val box: EntityBox<UserRecEntity> by lazy(UserRecBoxFactory(this))

    override fun getAll(me: Int): List<UserRecEntity> =
            box.query(MeQueryBuilder(me)).find()

    override fun remove(otherId: Int, uniqueId: String) {
        box.execute(DeleteOperation(otherId, uniqueId))
    }

    fun saveEntities(vararg value: UserRecEntity) {
        box.execute(PutOperation(value.toList()))
    }

    /**
     * The base update runs first; the local entity is changed and put only if getEntity(id) finds
     * it.
     */
    override fun updateState(id: Int, state: Int, error: String) {
        super.updateState(id, state, error)
        getEntity(id)?.apply {
            set_state(state)
            set_error(error)
        }?.also {
            trace().put(it)
        }
    }

    private class UserIdQueryBuilder(
            private val peerId: Int,
            uniqueId: String): QueryCondition<UserRecEntity>(peerId, uniqueId) {
        override fun apply(builder: QueryBuilder<UserRecEntity>, uniqueId: String) {
            builder.equal(UserRecEntity_.peerId, peerId.toLong())
        }
    }

    /**
     * Passes an empty uniqueId to the base, then requires a match on me and skips rows with
     * deleted equal to 1.
     */
    private class MeQueryBuilder(private val me: Int) : QueryCondition<UserRecEntity>(me, "") {
        override fun apply(builder: QueryBuilder<UserRecEntity>, uniqueId: String) {
            super.apply(builder, uniqueId)
            builder
                    .equal(UserRecEntity_.me, me.toLong())
                    .and()
                    .notEqual(UserRecEntity_.deleted, 1)
        }
    }
}
