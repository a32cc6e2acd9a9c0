// Stand-in for the byte-array helpers of KOOM's kshark (LeakCanary shark fork, not served here)
// under the name the first commit's copies of its hprof readers use: ints and longs read from a
// byte array, big-endian (hprof order) or little-endian (Le).
package com.galleza.windmoon

object ByteUtils {
    fun readInt(data: ByteArray, index: Int): Int =
        (data[index].toInt() and 0xff shl 24) or (data[index + 1].toInt() and 0xff shl 16) or
            (data[index + 2].toInt() and 0xff shl 8) or (data[index + 3].toInt() and 0xff)

    fun readLong(data: ByteArray, index: Int): Long =
        (readInt(data, index).toLong() shl 32) or (readInt(data, index + 4).toLong() and 0xffffffffL)

    fun readIntLe(data: ByteArray, index: Int): Int =
        (data[index].toInt() and 0xff) or (data[index + 1].toInt() and 0xff shl 8) or
            (data[index + 2].toInt() and 0xff shl 16) or (data[index + 3].toInt() and 0xff shl 24)

    fun readLongLe(data: ByteArray, index: Int): Long =
        (readIntLe(data, index).toLong() and 0xffffffffL) or (readIntLe(data, index + 4).toLong() shl 32)
}
