/*
 * Predicate that accepts a class when isDescendantOf reports it descends from the class given at
 * construction.
 */
package com.galleza.windmoon

internal class MessageMatchPredicate(private val heapClass: HeapClass) : (HeapClass) -> Boolean {
    override operator fun invoke(it: HeapClass): Boolean {
        MethodTrace.enter(103100)
        val b = it.isDescendantOf(heapClass)
        MethodTrace.exit(103100)
        return b
    }
}
