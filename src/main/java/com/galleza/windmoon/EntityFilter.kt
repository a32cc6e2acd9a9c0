/*
 * A pass-through filter: build ignores the notifier and returns the given cache state unchanged.
 */
package com.galleza.windmoon

class EntityFilter<T : UniqueEntity> : UniqueIdFilterBase<T>() {
    override fun build(state: EntityCacheAdapter<T>, notifier: EntityNotifier<T>): EntityCacheAdapter<T> {
        MethodTrace.enter(54542)
        MethodTrace.exit(54542)
        return state
    }
}
