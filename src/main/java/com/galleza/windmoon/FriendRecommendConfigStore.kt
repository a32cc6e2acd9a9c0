/*
 * Caches FriendRecommendConfigEntity records in an ObjectBox-backed BoxCache that is created
 * lazily on the first read of box. Reads query by model and unique id, and saves stamp the
 * provider's unique value before the put. Errors are written onto the cached entity and
 * republished through the notifier.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FriendRecommendConfigEntity

class FriendRecommendConfigStore protected constructor() : BaseEntityCache<FriendRecommendConfigEntity>(EntitySubject()) {
    /**
     * Must be assigned before box is first read, since the factory dereferences it.
     */
    lateinit var parent: ObjectBoxHolder

    private val lazyBox: Lazy<BoxCache<FriendRecommendConfigEntity>> = lazy(FriendRecommendConfigBoxFactory(this))

    private val box: BoxCache<FriendRecommendConfigEntity>
        get() = MethodTracer.begin(21618).run {
            val result = lazyBox.value
            MethodTracer.end(21618)
            result
        }

    fun queryByUniqueId(model: Int, uniqueId: String): FriendRecommendConfigEntity? {
        MethodTracer.begin(21601)
        // Only the first entity matching the condition is returned, or null when none match.
        val result = box.execute(UserCondition<FriendRecommendConfigEntity>(model, uniqueId)).query(uniqueId).firstOrNull()
        MethodTracer.end(21601)
        return result
    }

    override fun get(model: Int, uniqueId: String): FriendRecommendConfigEntity? = MethodTracer.begin(21605).run {
        val result = queryByUniqueId(model, uniqueId)
        MethodTracer.end(21605)
        result
    }

    fun saveEntity(value: FriendRecommendConfigEntity) = MethodTracer.begin(21608).run {
        // Mutates the caller's entity: its unique field is overwritten before the put.
        box.execute(PutOperation(value.apply { unique = providerUnique() }))
        MethodTracer.end(21608)
    }

    fun onRequest(model: Int, uniqueId: String) {
        MethodTracer.begin(21613)
        MethodTracer.end(21613)
    }

    override fun onError(model: Int, state: Int, error: String) = MethodTracer.begin(21617).run {
        super.onError(model, state, error)
        get(model)?.apply {
            _state = state
            _error = error
            notifier.publish(this)
        }
        MethodTracer.end(21617)
    }

    override fun remove(uid: Int, uniqueId: String) {
        box.execute(RemoveOperation<FriendRecommendConfigEntity>(uid, uniqueId))
    }
}
