package com.galleza.windmoon

class ListIdFilter<T : UniqueIdItem>(list: List<T>) : UniqueIdFilterBase() {
    private val items: List<T>

    init {
        MethodTrace.enter(53226)
        items = list
        MethodTrace.exit(53226)
    }

    override fun applyIfMatch(state: EntityCacheAdapter<T>, notifier: ItemNotifier<T>): EntityCacheAdapter<T> {
        MethodTrace.enter(53224)
        // An empty list returns the same state and sends no notification.
        if (items.isEmpty()) {
            MethodTrace.exit(53224)
            return state
        }
        val newState = EntityCacheAdapter<T>(state.model, this)
        val (removed) = newState.removeEntities(items)
        if (removed) {
            // Only the first listed item is published, however many were removed.
            notifier.publish(items.first())
            MethodTrace.exit(53224)
            return newState
        }
        MethodTrace.exit(53224)
        return state
    }
}
