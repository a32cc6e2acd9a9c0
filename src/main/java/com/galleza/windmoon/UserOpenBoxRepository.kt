/*
 * Repository for UserOpenBoxEntity records stored in ObjectBox. Reads, saves and removes each go
 * through a lazily built BoxCache as a condition or operation object. On an error callback it also
 * stamps the found entity with the new state and error text. It then republishes that entity
 * through the notifier.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserOpenBoxEntity

class UserOpenBoxRepository(
    private val parent: ObjectBoxHolder
) : EntityRepository<UserOpenBoxEntity>(DefaultEntityStore()) {

    class DefaultEntityStore : EntitySubject<UserOpenBoxEntity>()

    /**
     * Built on first use, so the parent's objectbox is not touched until the first query, save or
     * remove.
     */
    private val entityCache by lazy {
        BoxCache(
            parent.objectbox.boxFor(UserOpenBoxEntity::class.java),
            UserOpenBoxEntity::class.java,
            notifier
        )
    }

    fun getStore(): ObjectBoxHolder = parent

    override fun get(sameAs: Int, uniqueId: String): UserOpenBoxEntity? {
        return queryEntity(sameAs, uniqueId)
    }

    fun queryEntity(sameAs: Int, uniqueId: String): UserOpenBoxEntity? {
        val id = UserCondition<UserOpenBoxEntity>(sameAs, uniqueId)
        return entityCache.execute(id).query(uniqueId).firstOrNull()
    }

    fun saveEntity(value: UserOpenBoxEntity) {
        value.unique = value.providerUnique()

        entityCache.execute(PutOperation(value))
    }

    override fun remove(sameAs: Int, uniqueId: String) {
        entityCache.execute(RemoveOperation<UserOpenBoxEntity>(sameAs, uniqueId))
    }

    override fun onError(deferredDisposableHandle: Int, replacement: Int, error: String) {
        super.onError(deferredDisposableHandle, replacement, error)

        val existing = get(deferredDisposableHandle)
        if (existing != null) {
            existing._state = replacement
            existing._error = error
            notifier.publish(existing)
        }

    }

}
