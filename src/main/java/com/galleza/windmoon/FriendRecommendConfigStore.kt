package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FriendRecommendConfigEntity

class FriendRecommendConfigStore protected constructor() : BaseEntityCache<FriendRecommendConfigEntity>() {
    lateinit var parent: ObjectBoxDatabase

    /**
     * Deferred until first use because the factory reads parent, which is lateinit; parent must be
     * set before box is first read.
     */
    private val lazyBox: Lazy<EntityBox<FriendRecommendConfigEntity>> = lazy(FriendRecommendConfigBoxFactory(this))

    private val box: EntityBox<FriendRecommendConfigEntity>
        get() = MethodTracer.begin(21618).run {
            val result = lazyBox.value
            MethodTracer.end(21618)
            result
        }

    fun queryByUniqueId(model: Int, uniqueId: String): FriendRecommendConfigEntity? {
        MethodTracer.begin(21601)
        val result = box.query(UniqueIdCondition(model, uniqueId)).find(uniqueId).firstOrNull()
        MethodTracer.end(21601)
        return result
    }

    override fun get(model: Int, uniqueId: String): FriendRecommendConfigEntity? = MethodTracer.begin(21605).run {
        val result = queryByUniqueId(model, uniqueId)
        MethodTracer.end(21605)
        result
    }

    fun saveEntity(value: FriendRecommendConfigEntity) = MethodTracer.begin(21608).run {
        // Overwrites the caller's unique with providerUnique() before storing, so the passed
        // entity is changed in place.
        box.put(PutOperation(value.apply { unique = providerUnique() }))
        MethodTracer.end(21608)
    }

    /**
     * Starts no fetch; this override only traces.
     */
    override fun onRequest(model: Int, uniqueId: String) {
        MethodTracer.begin(21613)
        MethodTracer.end(21613)
    }

    override fun broadcast(model: Int, state: Int, error: String) = MethodTracer.begin(21617).run {
        super.broadcast(model, state, error)
        // When no entity has this id, nothing is published; otherwise state and error are copied
        // onto it before publishing.
        queryById<FriendRecommendConfigEntity>(model)?.apply {
            _state = state
            _error = error
            publisher.publish(this)
        }
        MethodTracer.end(21617)
    }
}
