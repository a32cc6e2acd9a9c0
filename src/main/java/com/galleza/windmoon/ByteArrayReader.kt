/*
 * Reads values in sequence from the window of size bytes that starts at offset in data, keeping
 * one cursor that each read moves forward. readIdentifier reads either a long or an int, depending
 * on the longIdentifiers flag. Int and long reads go through ByteUtils. readBytesAsLong builds its
 * value here with the first byte in the highest position.
 */
package com.galleza.windmoon

class ByteArrayReader(private val data: ByteArray, private val offset: Int, size: Int, private val longIdentifiers: Boolean) {

  private var position = 0
  /**
   * limit is the last valid index in the window, so a size of 0 gives -1 and every read throws.
   */
  private val limit = size - 1

  fun readByte(): Byte {
    val index = position++
    if (index < 0 || limit < index) {
      throw IllegalArgumentException("Index $index should be between 0 and $limit")
    }
    return data[offset + index]
  }

  fun readIdentifier(): Long {
    return if (longIdentifiers) {
      readLong()
    } else {
      readInt().toLong()
    }
  }

  fun readInt(): Int {
    val index = position
    // The cursor moves before the bounds check, so a read that throws still leaves position past
    // the bytes it tried to read.
    position += 4
    if (index < 0 || index > limit - 3) {
      throw IllegalArgumentException("Index $index should be between 0 and ${limit - 3}")
    }
    return ByteUtils.readIntLe(data, offset + index)
  }

  fun readBytesAsLong(count: Int): Long {
    val index = position
    position += count
    // For size 10 (limit 9) and count 3, the last allowed start index is 9 - 2 = 7.
    if (index < 0 || index > limit - (count - 1)) {
      throw IllegalArgumentException("Index $index should be between 0 and ${limit - (count - 1)}")
    }
    var offset = this.offset + index
    var value: Long = 0
    // The first byte goes into the highest bits, so count 2 over bytes 0x12, 0x34 gives 0x1234;
    // each byte is masked with 0xff so it is not sign-extended.
    var shift = (count - 1) * 8
    while (shift >= 8) {
      value = value or ((data[offset++].toLong() and 0xff) shl shift)
      shift -= 8
    }
    return value or (data[offset].toLong() and 0xff)
  }

  fun readLong(): Long {
    val index = position
    position += 8
    if (index < 0 || index > limit - 7) {
      throw IllegalArgumentException("Index $index should be between 0 and ${limit - 7}")
    }
    return ByteUtils.readLongLe(data, offset + index)
  }
}
