package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserOpenBoxEntity

class UserOpenBoxRepository(
    private val parent: ObjectBoxHolder
) : EntityRepository(DefaultEntityStore()) {

    class DefaultEntityStore : EntityNotifier<UserOpenBoxEntity>()

    /**
     * Lazy, so the ObjectBox box is opened only on first use.
     */
    private val entityCache by lazy {
        BoxDao(
            parent.objectbox.boxFor(UserOpenBoxEntity::class.java),
            UserOpenBoxEntity::class.java,
            getNotifier()
        )
    }

    fun getStore(): ObjectBoxHolder = parent

    override fun get(sameAs: Int, uniqueId: String): UserOpenBoxEntity? {
        return queryEntity(sameAs, uniqueId)
    }

    fun queryEntity(sameAs: Int, uniqueId: String): UserOpenBoxEntity? {
        val id = EntityQuery<UserOpenBoxEntity>(sameAs, uniqueId)
        // When several entities match, only the first is returned.
        return entityCache.query(id).findAll(uniqueId).firstOrNull()
    }

    fun saveEntity(value: UserOpenBoxEntity) {
        // The unique key is recomputed from providerUnique() on every save, before the put.
        value.setUnique(value.providerUnique())

        entityCache.execute(PutOperation(value))
    }

    override fun remove(sameAs: Int, uniqueId: String) {
        entityCache.execute(RemoveOperation<UserOpenBoxEntity>(sameAs, uniqueId))
    }

    /**
     * After the base handling, an entity found for the handle gets the new state and error and is
     * published again. If none is found, nothing is published.
     */
    override fun onStateChanged(deferredDisposableHandle: Int, replacement: Int, error: String) {
        super.onStateChanged(deferredDisposableHandle, replacement, error)

        val existing = get(deferredDisposableHandle)
        if (existing != null) {
            existing.set_state(replacement)
            existing.set_error(error)
            getNotifier().publish(existing)
        }

    }

}
