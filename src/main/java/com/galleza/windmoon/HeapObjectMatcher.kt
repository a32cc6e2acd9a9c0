/*
 * Runs a caller's block only when the wrapped heap object is a DataShareItem whose class name
 * matches the expected one. Any other kind of heap object, or a name that does not match, is
 * ignored without error.
 */
package com.galleza.windmoon

import kotlin.reflect.KClass

class HeapObjectMatcher(val heapObject: HeapObjectRef) {

    internal val matchedNames: LinkedHashSet<String> = LinkedHashSet()

    val classNames: Set<String> = mutableSetOf()

    val excludedNames: Set<String> = mutableSetOf()

    fun onExpectedClass(
        expectedClass: KClass<out Any>,
        block: (HeapObjectMatcher, HeapObjectRef.DataShareItem) -> Unit
    ) {
        // The JVM binary name is used, so a nested class is matched as Outer$Inner.
        onExpectedClassName(expectedClass.java.name, block)
    }

    fun onExpectedClassName(
        expectedClassName: String,
        block: (HeapObjectMatcher, HeapObjectRef.DataShareItem) -> Unit
    ) {
        val heapObj = heapObject
        if (heapObj is HeapObjectRef.DataShareItem) {
            if (heapObj.matchesClassName(expectedClassName)) {
                block(this, heapObj)
            }
        }
    }
}
