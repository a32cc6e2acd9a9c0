/*
 * Decodes the raw field bytes of a single heap-dump instance record in one forward pass. Object
 * references, booleans, ints and longs become ValueHolders. Chars, floats, doubles, bytes and
 * shorts are skipped by moving the cursor past their bytes. The position cursor is shared by every
 * read, so callers must pass each field record exactly once, in the order the fields are laid out.
 * Skipping a field or reordering them would misalign every later read.
 */
package com.galleza.windmoon

import kshark.PrimitiveType
import shark.HprofRecord.HeapDumpRecord.ObjectRecord.ClassDumpRecord.FieldRecord
import shark.HprofRecord.HeapDumpRecord.ObjectRecord.InstanceDumpRecord
import shark.ValueHolder

internal class HprofValueReader(
  private val record: InstanceDumpRecord,
  private val idSize: Int
) {

  /**
   * Hprof type codes of the primitive kinds, looked up once and compared against each field's
   * type.
   */
  companion object {
    private val booleanHprofType = PrimitiveType.BOOLEAN.hprofType
    private val charHprofType = PrimitiveType.CHAR.hprofType
    private val floatHprofType = PrimitiveType.FLOAT.hprofType
    private val doubleHprofType = PrimitiveType.DOUBLE.hprofType
    private val byteHprofType = PrimitiveType.BYTE.hprofType
    private val shortHprofType = PrimitiveType.SHORT.hprofType
    private val intHprofType = PrimitiveType.INT.hprofType
    private val longHprofType = PrimitiveType.LONG.hprofType
  }

  /**
   * Byte offset in record.fieldValues where the next field starts; it only moves forward.
   */
  private var position = 0

  /** FieldSequenceMapper's call: reads the field that the record describes. */
  operator fun invoke(record: FieldRecord) = readField(record)

  init {
    MethodTrace.enter(100209)
    MethodTrace.exit(100209)
  }

  fun readField(field: FieldRecord): ValueHolder? {
    MethodTrace.enter(100204)
    val result = when {
      // hprof type id of an object reference
      field.type == 2 -> ValueHolder.ReferenceHolder(readId())
      field.type == booleanHprofType -> ValueHolder.BooleanHolder(readBoolean())
      // Skipped types return null but still move the cursor by their width, which keeps the fields
      // after them aligned.
      field.type == charHprofType -> {
        skipChar()
        null
      }
      field.type == floatHprofType -> {
        skipFloat()
        null
      }
      field.type == doubleHprofType -> {
        skipDouble()
        null
      }
      field.type == byteHprofType -> {
        skipByte()
        null
      }
      field.type == shortHprofType -> {
        skipShort()
        null
      }
      field.type == intHprofType -> ValueHolder.IntHolder(readInt())
      field.type == longHprofType -> ValueHolder.LongHolder(readLong())
      else -> {
        MethodTrace.exit(100204)
        // An unrecognised type stops the read without moving the cursor.
        throw IllegalStateException("Unknown type ${field.type}")
      }
    }
    MethodTrace.exit(100204)
    return result
  }

  private fun readId(): Long {
    MethodTrace.enter(100205)
    // A 4-byte id is read as an int and widened to Long, and an 8-byte id is read as a long. Any
    // other idSize throws.
    val result = when (idSize) {
      4 -> readInt().toLong()
      8 -> readLong()
      else -> {
        MethodTrace.exit(100205)
        throw IllegalArgumentException("ID Length must be 1, 2, 4, or 8")
      }
    }
    MethodTrace.exit(100205)
    return result
  }

  private fun readBoolean(): Boolean {
    MethodTrace.enter(100206)
    // Any nonzero byte counts as true.
    val result = record.fieldValues[position].toInt() != 0
    position++
    MethodTrace.exit(100206)
    return result
  }

  private fun skipByte() {
    position++
  }

  private fun readInt(): Int {
    MethodTrace.enter(100207)
    // Reads the four bytes at the cursor, then moves past them so the next field starts right
    // after.
    val result = ByteUtils.readInt(record.fieldValues, position)
    position += 4
    MethodTrace.exit(100207)
    return result
  }

  private fun skipShort() {
    position += 2
  }

  private fun readLong(): Long {
    MethodTrace.enter(100208)
    val result = ByteUtils.readLong(record.fieldValues, position)
    position += 8
    MethodTrace.exit(100208)
    return result
  }

  private fun skipFloat() {
    position += 4
  }

  private fun skipDouble() {
    position += 8
  }

  private fun skipChar() {
    position += 2
  }
}
