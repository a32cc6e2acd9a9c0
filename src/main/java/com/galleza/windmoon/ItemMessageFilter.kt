/*
 * Predicate that keeps the DataShareItems for which belongsTo reports the class given at
 * construction.
 */
package com.galleza.windmoon

internal class ItemMessageFilter(private val heapClass: HeapClass) : (DataShareItem) -> Boolean {
    override operator fun invoke(it: DataShareItem): Boolean {
        MethodTrace.enter(104721)
        val b = it.belongsTo(heapClass)
        MethodTrace.exit(104721)
        return b
    }
}
