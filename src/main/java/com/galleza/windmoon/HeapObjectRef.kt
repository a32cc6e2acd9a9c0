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
    }

    /** A class, an object array or a primitive array. */
    class OtherItem(override val heapObject: HeapObject) : HeapObjectRef()

    companion object {
        @JvmStatic
        fun of(heapObject: HeapObject): HeapObjectRef =
            if (heapObject is HeapObject.HeapInstance) DataShareItem(heapObject) else OtherItem(heapObject)
    }
}
