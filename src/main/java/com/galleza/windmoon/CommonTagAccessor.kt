package com.galleza.windmoon

import shark.HeapGraph
import shark.HeapObject

/**
 * Typed accessor for CommonTag values. Provides safe access to different tag types.
 */
class CommonTagAccessor(
    private val registry: HeapGraph,
    val tag: CommonTag?
) {

    init {
        MethodTrace.enter(104425)
        MethodTrace.exit(104425)
    }

    /** Get boolean value, null if tag is not BooleanHolder */
    fun getBoolean(): Boolean? {
        MethodTrace.enter(104411)
        // A null tag or any other holder type gives null here instead of a cast exception; the
        // other getters behave the same way.
        val result = (tag as? CommonTag.BooleanHolder)?.value
        MethodTrace.exit(104411)
        return result
    }

    /** Get int value, null if tag is not IntHolder */
    fun getInt(): Int? {
        MethodTrace.enter(104417)
        val result = (tag as? CommonTag.IntHolder)?.value
        MethodTrace.exit(104417)
        return result
    }

    /** Get long value, null if tag is not LongHolder */
    fun getLong(): Long? {
        MethodTrace.enter(104418)
        val result = (tag as? CommonTag.LongHolder)?.value
        MethodTrace.exit(104418)
        return result
    }

    /** Get raw reference ID value, null if not ReferenceHolder */
    fun getLongIdValue(): Long? {
        MethodTrace.enter(104419)
        // The value is returned even when the reference is zero; getLongIfEnabled filters that
        // case out.
        val result = (tag as? CommonTag.ReferenceHolder)?.value
        MethodTrace.exit(104419)
        return result
    }

    /** Get reference ID if not zero, null otherwise */
    fun getLongIfEnabled(): Long? {
        MethodTrace.enter(104420)
        val result = (tag as? CommonTag.ReferenceHolder)
            ?.takeIf { !it.isZero }
            ?.value
        MethodTrace.exit(104420)
        return result
    }

    /** Check if tag is ReferenceHolder and zero */
    fun isZeroRef(): Boolean {
        MethodTrace.enter(104421)
        // The "== true" turns a null or non-reference tag into false, so isZeroRef and
        // isNonZeroRef are both false for it and are not exact opposites.
        val result = (tag as? CommonTag.ReferenceHolder)?.isZero == true
        MethodTrace.exit(104421)
        return result
    }

    /** Check if tag is ReferenceHolder and not zero */
    fun isNonZeroRef(): Boolean {
        MethodTrace.enter(104422)
        val result = (tag as? CommonTag.ReferenceHolder)?.isZero == false
        MethodTrace.exit(104422)
        return result
    }

    /** Safely fetch the stub by ReferenceHolder, null if tag is not a non-zero ReferenceHolder or stub not found */
    fun getStub(): HeapObject? {
        MethodTrace.enter(104423)
        // A zero reference never reaches the registry, so the registry is never queried with a
        // zero id.
        val result = (tag as? CommonTag.ReferenceHolder)
            ?.takeIf { !it.isZero }
            ?.let { registry.findObjectByIdOrNull(it.value) }
        MethodTrace.exit(104423)
        return result
    }

    /**
     * Convenience function: ReferenceHolder -> registered stub -> its item's string value
     */
    fun getStubName(): String? {
        MethodTrace.enter(104424)
        // Null at any step gives null: not a reference, zero, no stub, no item or no string value.
        val result = (tag as? CommonTag.ReferenceHolder)
            ?.takeIf { !it.isZero }
            ?.let { registry.findObjectByIdOrNull(it.value)?.asInstance?.readAsJavaString() }
        MethodTrace.exit(104424)
        return result
    }
}
