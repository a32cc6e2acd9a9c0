/*
 * Stores UserSendBoxEntity records by user and unique id through a BoxCache built over the parent
 * repository's ObjectBox store. Reads, saves and removals go to that cache as operation objects.
 * The cache shares the inherited notifier, and error reports update the cached entity and publish
 * it again.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserSendBoxEntity

class UserSendBoxCache(val parent: ModelRepository) : EntityRepository<UserSendBoxEntity>(UserSendBoxDao()) {
    /**
     * Built on the first use of boxAccessor, so parent.objectbox is touched only then. Kotlin's
     * default lazy mode creates it once, even under concurrent access.
     */
    private val boxAccessorLazy = lazy {
        MethodTracer.enter(22395)
        MethodTracer.enter(22397)
        val entityClass = UserSendBoxEntity::class.java
        val boxAccessor = BoxCache<UserSendBoxEntity>(parent.objectbox.boxFor(entityClass), entityClass, notifier)
        MethodTracer.exit(22397)
        MethodTracer.exit(22395)
        return@lazy boxAccessor
    }

    private val boxAccessor: BoxCache<UserSendBoxEntity>
        get() {
            MethodTracer.enter(21707)
            val value = boxAccessorLazy.value
            MethodTracer.exit(21707)
            return value
        }

    override fun get(id: Int, uniqueId: String): UserSendBoxEntity? {
        MethodTracer.enter(21698)
        val entity = findEntity(id, uniqueId)
        MethodTracer.exit(21698)
        return entity
    }

    /**
     * Narrows by user and unique id through UserCondition, then by uniqueId again, and returns
     * null when nothing matches.
     */
    fun findEntity(id: Int, uniqueId: String): UserSendBoxEntity? {
        MethodTracer.enter(21697)
        val entity = boxAccessor.execute(UserCondition<UserSendBoxEntity>(id, uniqueId)).query(uniqueId).firstOrNull()
        MethodTracer.exit(21697)
        return entity
    }

    fun saveEntity(value: UserSendBoxEntity) {
        MethodTracer.enter(21700)
        // unique is recomputed from providerUnique on every save, before the put.
        value.unique = value.providerUnique()
        boxAccessor.execute(PutOperation(value))
        MethodTracer.exit(21700)
    }

    override fun remove(userId: Int, uniqueId: String) {
        MethodTracer.enter(21702)
        boxAccessor.execute(RemoveOperation<UserSendBoxEntity>(userId, uniqueId))
        MethodTracer.exit(21702)
    }

    override fun onError(userId: Int, state: Int, error: String) {
        MethodTracer.enter(21705)
        super.onError(userId, state, error)
        get(userId)?.apply {
            _state = state
            _error = error
        }?.also {
            notifier.publish(it)
        }
        MethodTracer.exit(21705)
    }

    class UserSendBoxDao : EntitySubject<UserSendBoxEntity>()

}
