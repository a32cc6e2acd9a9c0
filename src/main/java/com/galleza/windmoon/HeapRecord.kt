/*
 * Plain record types for positions in a heap dump, each keeping its byte position plus the class
 * id and size data read for that kind of object. Being sealed, the four subclasses are the only
 * kinds callers must handle in a `when`.
 */
package com.galleza.windmoon

import kshark.PrimitiveType

sealed class HeapRecord {

  abstract val position: Long

  class ClassRecord constructor(
      override val position: Long,
      val superclassId: Long,
      val instanceSize: Int
  ) : HeapRecord()

  class ObjectReference constructor(
      override val position: Long,
      val classId: Long
  ) : HeapRecord()

  class ObjectArrayRecord constructor(
      override val position: Long,
      val arrayClassId: Long,
      val size: Int
  ) : HeapRecord()

  class PrimitiveArrayRecord(
      override val position: Long,
      primitiveType: PrimitiveType,
      val size: Int
  ) : HeapRecord() {
    // Only the ordinal of the type is stored.
    private val typeOrdinal = primitiveType.ordinal.toByte()
    /**
     * Rebuilds the `PrimitiveType` from the stored byte through `values()`, which makes a fresh
     * array on each read.
     */
    val type get() = PrimitiveType.values()[typeOrdinal.toInt()]
  }
}
