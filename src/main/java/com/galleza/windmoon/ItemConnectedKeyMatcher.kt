/*
 * Predicate that keeps a DataShareItem only when its onServiceConnected() id equals the captured
 * class's id.
 */
package com.galleza.windmoon

internal class ItemConnectedKeyMatcher(private val heapClass: HeapClass) : (DataShareItem) -> Boolean {
    override operator fun invoke(it: DataShareItem): Boolean {
        MethodTrace.enter(107590)
        val id = it.onServiceConnected().id() == heapClass.id()
        MethodTrace.exit(107590)
        return id
    }
}
