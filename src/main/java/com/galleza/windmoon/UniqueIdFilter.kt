/*
 * Filters an entity cache by unique id. applyTo builds a fresh adapter over the end adapter's
 * model and removes every entity that matches uniqueId. When notifyRemoved is set, it then
 * publishes the entities it removed.
 */
package com.galleza.windmoon

open class UniqueIdFilter<T : UniqueEntity>(
    val uniqueId: String = "",
    private val notifyRemoved: Boolean = true,
) : UniqueIdFilterBase<T>() {
    init {
        MethodTracer.begin(53972)
        MethodTracer.end(53972)
    }

    @Suppress("UNCHECKED_CAST")
    override fun build(end: EntityCacheAdapter<T>, publisher: EntitySubject<T>): EntityCacheAdapter<T> {
        MethodTracer.begin(53971)
        val result = applyTo(end as EntityCacheAdapter<T>, publisher)
        MethodTracer.end(53971)
        return result
    }

    open fun applyTo(
        end: EntityCacheAdapter<T>,
        publisher: EntitySubject<T>,
    ): EntityCacheAdapter<T> {
        MethodTracer.begin(53970)
        val entitySet = EntityCacheAdapter<T>(end.model, this@UniqueIdFilter)
        // With no matches, the new adapter is returned untouched and nothing is published.
        val removed = entitySet.findByUniqueId(uniqueId).ifEmpty {
            MethodTracer.end(53970)
            return entitySet
        }
        removed.forEach {
            // An id of -1 marks a successful removal; if removeById fails, the entity keeps its id
            // and is not published. Example: with two matches and one removed, one entity is
            // published.
            if (entitySet.removeById(it.id)) {
                it.id = -1L
            }
        }

        if (notifyRemoved) {
            removed.forEach {
                if (it.id == -1L) {
                    publisher.publish(it)
                }
            }
        }

        MethodTracer.end(53970)
        return entitySet
    }
}
