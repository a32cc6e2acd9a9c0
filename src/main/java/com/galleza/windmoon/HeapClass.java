package com.galleza.windmoon;

import shark.HeapObject;

/**
 * KOOM kshark's HeapObject.HeapClass (a class in a heap dump) under the name the first commit's
 * class matchers use. It hands on to LeakCanary shark's HeapClass.
 */
public final class HeapClass {
    private final HeapObject.HeapClass heapClass;

    public HeapClass(HeapObject.HeapClass heapClass) {
        this.heapClass = heapClass;
    }

    public long id() {
        return heapClass.getObjectId();
    }

    /** The shark class whose field records FieldSequenceMapper reads (records()). */
    public HeapObject.HeapClass fields() {
        return heapClass;
    }

    /** The direct superclass; null for java.lang.Object. */
    public HeapClass parent() {
        HeapObject.HeapClass superclass = heapClass.getSuperclass();
        return superclass == null ? null : new HeapClass(superclass);
    }

    /** Whether this class is the given class or extends it. */
    public boolean isDescendantOf(HeapClass ancestor) {
        return heapClass.getObjectId() == ancestor.id() || heapClass.subclassOf(ancestor.heapClass);
    }
}
