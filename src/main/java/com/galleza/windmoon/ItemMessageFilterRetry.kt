/*
 * Predicate that keeps DataShareItems that belongsTo the captured class, with the same body as
 * ItemMessageFilter.
 */
package com.galleza.windmoon

internal class ItemMessageFilterRetry(private val heapClass: HeapClass) : (DataShareItem) -> Boolean {
    override operator fun invoke(it: DataShareItem): Boolean {
        MethodTrace.enter(78119)
        val b = it.belongsTo(heapClass)
        MethodTrace.exit(78119)
        return b
    }
}
