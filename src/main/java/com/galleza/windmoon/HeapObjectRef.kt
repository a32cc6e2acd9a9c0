package com.galleza.windmoon

import shark.HeapObject

/**
 * KOOM kshark's HeapObject (one object of a heap dump) under the name the first commit's matcher
 * uses. It hands on to LeakCanary shark's HeapObject, which reads the dump.
 */
sealed class HeapObjectRef {
    abstract val heapObject: HeapObject

    /** An instance of a class. */
    class DataShareItem(override val heapObject: HeapObject.HeapInstance) : HeapObjectRef() {
        /** Whether the instance's class is the named class (JVM binary name) or a subclass of it. */
        fun matchesClassName(className: String): Boolean = heapObject.instanceOf(className)

        /** The instance's class (the first commit's item matchers call it so). */
        fun onServiceConnected(): HeapClass = HeapClass(heapObject.instanceClass)

        /** Whether the instance's class is the given class or extends it. */
        fun belongsTo(heapClass: HeapClass): Boolean = onServiceConnected().isDescendantOf(heapClass)
    }

    /** An object array; onChange() is its array class. */
    class DataShareChange(override val heapObject: HeapObject.HeapObjectArray) : HeapObjectRef() {
        fun onChange(): HeapClass = HeapClass(heapObject.arrayClass)
    }

    /** A primitive array; onChange() is its element type. */
    class TypedValue(override val heapObject: HeapObject.HeapPrimitiveArray) : HeapObjectRef() {
        fun onChange(): kshark.PrimitiveType = kshark.PrimitiveType.valueOf(heapObject.primitiveType.name)
    }

    /** A class, an object array or a primitive array. */
    class OtherItem(override val heapObject: HeapObject) : HeapObjectRef()

    companion object {
        @JvmStatic
        fun of(heapObject: HeapObject): HeapObjectRef =
            if (heapObject is HeapObject.HeapInstance) DataShareItem(heapObject) else OtherItem(heapObject)
    }
}

// The first commit's matchers name the kinds of HeapObjectRef at the package's top level.
typealias DataShareItem = HeapObjectRef.DataShareItem
typealias DataShareChange = HeapObjectRef.DataShareChange
typealias TypedValue = HeapObjectRef.TypedValue
