/*
 * Stateless singleton that maps a class to its parent(). Its init block records only a trace enter
 * and exit.
 */
package com.galleza.windmoon

internal object ParentMessageMapper : (HeapClass) -> HeapClass {
    init {
        MethodTrace.enter(109627)
        MethodTrace.exit(109627)
    }

    override operator fun invoke(heapClass: HeapClass): HeapClass {
        MethodTrace.enter(109626)
        val invoke = heapClass.parent()
        MethodTrace.exit(109626)
        return invoke
    }
}
