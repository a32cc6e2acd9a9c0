/*
 * Collects text replacements and applies them to a SpannableStringBuilder in one pass. Each
 * canHandle call whose bean has text records a ReplaceData for every inherited range and counts
 * one text. Each execute counts one application, and when the counts match, all recorded ranges
 * are replaced. The list and both counters belong to the instance and persist across calls.
 */
package com.galleza.windmoon

import android.text.SpannableStringBuilder
import com.galleza.soulmatch.util.ActionParamBean
import com.galleza.soulmatch.util.DefaultReplaceActionBean

class ReplaceActionHandler :
    ActionHandler<ActionParamBean>(DefaultReplaceActionBean::class.java, 2) {
    /**
     * start and end are passed straight to SpannableStringBuilder.replace, so end is exclusive.
     */
    data class ReplaceData(val start: Int, val end: Int, val text: String)

    private val replaceRanges = ArrayList<ReplaceData>()
    private var textCount = 0
    private var appliedCount = 0

    override fun canHandle(bean: ActionParamBean): Boolean {
        return collectText(bean as DefaultReplaceActionBean)
    }

    override suspend fun execute(
        builder: SpannableStringBuilder,
        bean: ActionParamBean,
        list: List<Pair<Int, Int>>
    ) = applyWhenComplete(builder, bean as DefaultReplaceActionBean, list)

    fun collectText(bean: DefaultReplaceActionBean): Boolean {
        val text = bean.text
        if (text != null) {
            addRanges(text)
            textCount++
            return true
        }
        return false
    }

    // The replacements are applied once every collected text has been handled
    suspend fun applyWhenComplete(
        builder: SpannableStringBuilder,
        bean: DefaultReplaceActionBean,
        list: List<Pair<Int, Int>>
    ) {
        appliedCount++
        if (appliedCount == textCount) {
            applyReplacements(builder)
        }
    }

    private fun addRanges(text: String) {
        // If the inherited ranges are null, nothing is recorded, but the text is still counted.
        ranges?.forEach { (start, end) ->
            replaceRanges += ReplaceData(start, end, text)
        }
    }

    private fun applyReplacements(builder: SpannableStringBuilder) {
        // Example: with ranges (2,4) and (8,10), (8,10) is replaced first, so a longer text at
        // (2,4) cannot move it.
        val sorted = replaceRanges.sortedWith(ReplaceRangeComparator())
        for ((start, end, text) in sorted) {
            builder.replace(start, end, text)
        }
    }

    // Orders by descending start, so a replacement does not shift the ranges still to be replaced
    internal class ReplaceRangeComparator : Comparator<ReplaceData> {
        override fun compare(o1: ReplaceData, o2: ReplaceData): Int = o2.start.compareTo(o1.start)
    }

}
