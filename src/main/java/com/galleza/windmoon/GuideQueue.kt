/*
 * Process-wide queue of guide steps, filled by add and then walked in insertion order with hasNext
 * and next; reset empties it and rewinds the cursor so a new sequence can be built.
 */
package com.galleza.windmoon

object GuideQueue {

    private val guideInfos = mutableListOf<GuideInfo>()

    private var nextIndex = 0

    init {
        TraceMark.begin(2796)
        TraceMark.end(2796)
    }

    fun add(guideInfo: GuideInfo) {
        TraceMark.begin(2789)
        guideInfos.add(guideInfo)
        TraceMark.end(2789)
    }

    /**
     * Reports whether any steps are stored at all, not whether any remain to be walked.
     */
    fun isEmpty(): Boolean {
        TraceMark.begin(2790)
        val res = guideInfos.isEmpty()
        TraceMark.end(2790)
        return res
    }

    fun next(): GuideInfo {
        TraceMark.begin(2791)
        // Reads and then advances the cursor; calling this when hasNext is false throws
        // IndexOutOfBoundsException.
        val res = guideInfos[nextIndex++]
        TraceMark.end(2791)
        return res
    }

    fun reset() {
        TraceMark.begin(2793)
        nextIndex = 0
        guideInfos.clear()
        TraceMark.end(2793)
    }

    fun hasNext(): Boolean {
        TraceMark.begin(2794)
        val res = nextIndex < guideInfos.size
        TraceMark.end(2794)
        return res
    }
}
