/*
 * Stores UserRecEntity rows in ObjectBox through a BoxCache that UserRecBoxFactory creates lazily
 * on first use. Reads and writes are passed to box.execute as small objects: query builders that
 * add conditions, plus RemoveOperation and PutOperation.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserRecEntity
import com.galleza.soulmatch.repository.entity.UserRecEntity_

import io.objectbox.query.QueryBuilder

class UserRecRepository protected constructor() : EntityRepository<UserRecEntity>(EntitySubject()) {

    /**
     * The query matches rows by peerId alone, because UserIdQueryBuilder.apply ignores uniqueId
     * and skips super.apply; when no row matches, the result is null.
     */
    override operator fun get(otherId: Int, uniqueId: String): UserRecEntity? =
            box.execute(UserIdQueryBuilder(otherId, uniqueId)).query(uniqueId).firstOrNull()

    /**
     * Must be set before box is first used, because the lazy factory reads boxStore at that moment
     * and an unset lateinit throws.
     */
    lateinit var boxStore: ObjectBoxHolder

    private val box: BoxCache<UserRecEntity> by lazy(UserRecBoxFactory(this))

    /**
     * Returns rows whose me equals the given id and whose deleted is not 1, in addition to any
     * conditions the base apply adds.
     */
    override fun getAll(me: Int): List<UserRecEntity> =
            box.execute(MeQueryBuilder(me)).query()

    override fun remove(otherId: Int, uniqueId: String) {
        box.execute(RemoveOperation<UserRecEntity>(otherId, uniqueId))
    }

    fun saveEntities(vararg value: UserRecEntity) {
        box.execute(PutOperation(value.toList()))
    }

    /**
     * The base update runs first; the local entity is changed and put only if get(id) finds
     * it.
     */
    override fun onError(id: Int, state: Int, error: String) {
        super.onError(id, state, error)
        get(id)?.apply {
            _state = state
            _error = error
        }?.also {
            box.execute(PutOperation(it))
        }
    }

    private class UserIdQueryBuilder(
            private val peerId: Int,
            uniqueId: String): UserCondition<UserRecEntity>(peerId, uniqueId) {
        override fun apply(builder: QueryBuilder<UserRecEntity>, uniqueId: String) {
            builder.equal(UserRecEntity_.peerId, peerId.toLong())
        }
    }

    private class MeQueryBuilder(private val me: Int) : UserCondition<UserRecEntity>(me, "") {
        override fun apply(builder: QueryBuilder<UserRecEntity>, uniqueId: String) {
            super.apply(builder, uniqueId)
            builder
                    .equal(UserRecEntity_.me, me.toLong())
                    .and()
                    .notEqual(UserRecEntity_.deleted, 1)
        }
    }
}
