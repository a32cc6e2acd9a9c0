/*
 * Holds a list with front and back offsets and checks whether two indexes both lie within the
 * trimmed span.
 */
package com.galleza.windmoon

class ListIndexRange (
        private val list: List<*>,
        private val startInListIndex: Int = 0,
        private val endInListLastIndex: Int = 0
) {
    /**
     * The bound is read on every call, so it follows the list's current size: a size of 10 with an
     * end offset of 2 gives 8.
     */
    private val length: Int
        get() = list.size - endInListLastIndex

    // true when both indexes lie in [startInListIndex, size - endInListLastIndex)
    fun isInRange(index1: Int, index2: Int): Boolean =
            startInListIndex <= index1 && index1 < length &&
            startInListIndex <= index2 && index2 < length
}
