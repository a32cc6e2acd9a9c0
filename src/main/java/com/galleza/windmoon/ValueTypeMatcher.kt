/*
 * Predicate that accepts a TypedValue when its onChange() result equals the kshark PrimitiveType
 * given at construction.
 */
package com.galleza.windmoon

import kshark.PrimitiveType

internal class ValueTypeMatcher(private val primitiveType: PrimitiveType) : (TypedValue) -> Boolean {
    override operator fun invoke(it: TypedValue): Boolean {
        MethodTrace.enter(81811)
        val b = it.onChange() == primitiveType
        MethodTrace.exit(81811)
        return b
    }
}
