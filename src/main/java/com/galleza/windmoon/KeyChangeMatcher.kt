/*
 * Predicate that keeps a DataShareChange only when its onChange() id equals the captured class's
 * id.
 */
package com.galleza.windmoon

internal class KeyChangeMatcher(private val heapClass: HeapClass) : (DataShareChange) -> Boolean {
    override operator fun invoke(it: DataShareChange): Boolean {
        MethodTrace.enter(79396)
        val id = it.onChange().id() == heapClass.id()
        MethodTrace.exit(79396)
        return id
    }
}
