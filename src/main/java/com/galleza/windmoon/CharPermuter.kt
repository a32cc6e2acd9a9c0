package com.galleza.windmoon

internal open class CharPermuter {
    companion object {
        // Chars whose bit is set fill the first four slots, the others follow from index 4.
        @JvmStatic
        fun permute(bits: Long, chars: CharArray): CharArray {
            // E.g. bits 0b101 with "abcdef" gives "acefbd". Arrays shorter than four keep their
            // order.
            val charArray = CharArray(chars.size)
            var p = 0
            var q = 4
            for (i in chars.indices) {
                if (bits ushr i and 1L == 1L && p < 4 || q >= chars.size) {
                    charArray[p++] = chars[i]
                } else {
                    charArray[q++] = chars[i]
                }
            }
            return charArray
        }
    }
}
