/*
 * Removes a fixed list of entities from a copy of a cache state, returning the copy and publishing
 * the first item only when a removal happened.
 */
package com.galleza.windmoon

class ListIdFilter<T : UniqueEntity>(list: List<T>) : UniqueIdFilterBase<T>() {
    private val items: List<T>

    init {
        MethodTrace.enter(53226)
        items = list
        MethodTrace.exit(53226)
    }

    override fun build(state: EntityCacheAdapter<T>, notifier: EntitySubject<T>): EntityCacheAdapter<T> {
        MethodTrace.enter(53224)
        // An empty list returns the same state object, with no copy made and nothing published.
        if (items.isEmpty()) {
            MethodTrace.exit(53224)
            return state
        }
        val newState = EntityCacheAdapter<T>(state.model, this)
        val (removed) = newState.removeEntities(items)
        if (removed) {
            notifier.publish(items.first())
            MethodTrace.exit(53224)
            return newState
        }
        MethodTrace.exit(53224)
        return state
    }
}
