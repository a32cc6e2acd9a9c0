/*
 * Applies a list of HighlightBean descriptions to a text and returns a SpannableStringBuilder. For
 * each bean, its ranges become end-exclusive pairs, and its action names become ActionHandler
 * instances from a name-keyed factory, configured and then validated. If the main actions fail,
 * the bean's base actions are tried, and beans with neither valid are dropped. The surviving
 * handler groups are ordered by their highest priority, and each handler's execute mutates the one
 * shared spannable in that order. A TimeoutException returns the spannable as it stands at that
 * point.
 */
package com.galleza.windmoon

import android.text.SpannableStringBuilder
import com.galleza.soulmatch.util.ActionBean
import com.galleza.soulmatch.util.HighlightBean
import java.util.concurrent.TimeoutException

suspend fun applyHighlights(
    text: String,
    highlightBeans: List<HighlightBean>,
    actionHandlerFactory: (String) -> ActionHandler<*>? = DEFAULT_ACTION_FACTORY
): CharSequence {
    val spannable = SpannableStringBuilder(text)
    return try {
        val allActions = highlightBeans
            .map { bean ->
                val ranges = bean.ranges?.let {
                    // A bean without ranges gets the single pair (-1, -1), which is passed on to
                    // its handlers.
                    toValidRanges(it)
                } ?: listOf(-1 to -1)
                // Fall back to the base actions when the main actions cannot be used
                var (valid, actions) = resolveActions(bean.actions, actionHandlerFactory, ranges)
                // An empty actions list passes validation with no handlers, so the base actions
                // are not tried.
                if (!valid) {
                    val result = resolveActions(bean.baseActions ?: emptyList(), actionHandlerFactory, ranges)
                    valid = result.first
                    actions = result.second
                }
                return@map if (!valid) {
                    null
                } else {
                    actions
                }
            }
            .filterNotNull()
            .sortedWith(Comparator<List<ActionHandler<*>>> { left, right ->
                val leftPriority = left.maxByOrNull { it.priority }?.priority ?: -1
                val rightPriority = right.maxByOrNull { it.priority }?.priority ?: -1
                // Sorting is ascending, so groups with a higher top priority execute later.
                // Example: top priorities 3 and 1 run as 1, then 3. An empty group counts as -1,
                // and sortedWith is stable, so ties keep bean order.
                compareValues(leftPriority, rightPriority)
            })
        if (allActions.isEmpty()) {
            spannable
        } else {
            allActions.forEachAction { it.execute(spannable) }
            spannable
        }
    } catch (e: TimeoutException) {
        spannable
    }
}

// Turns inclusive [start, end] lists into end-exclusive pairs, dropping malformed ones
private fun toValidRanges(ranges: List<List<Int>>): List<Pair<Int, Int>> {
    // Example: [2, 5] becomes (2, 6). Entries such as [5, 2], [3] or [-1, 4] are dropped. Elements
    // after the second are ignored.
    return ranges.map {
        if (it.size > 1 && it.isOrderedRange()) {
            it[0] to it[1] + 1
        } else {
            -1 to -1
        }
    }.filter { it.first != -1 && it.second != -1 }
}

private fun List<Int>.isOrderedRange(): Boolean = this[0] <= this[1]

private fun resolveActions(
    actions: List<ActionBean>,
    actionHandlerFactory: (String) -> ActionHandler<*>?,
    ranges: List<Pair<Int, Int>>
): Pair<Boolean, List<ActionHandler<*>>> {
    // The combo rule is checked before any handler is built. Any name the factory does not know
    // rejects the whole list.
    if (!actions.hasValidActionCombo()) {
        return false to emptyList()
    }

    val resolvedActions: MutableList<ActionHandler<*>> = mutableListOf()
    actions.forEach { action ->
        val handler = actionHandlerFactory(action.name) ?: return false to emptyList()
        handler.apply {
            this.actionJson = action.param
            // Every handler of the bean shares the same ranges list.
            this.ranges = ranges
        }
        resolvedActions.add(handler)
    }
    // Validity is read only after actionJson and ranges are set, and one invalid handler rejects
    // the entire set.
    resolvedActions.forEach { if (!it.isValid) return false to emptyList() }
    return true to resolvedActions
}

// "img" may not be combined with "color", "replace" or "router"
private fun List<ActionBean>.hasValidActionCombo(): Boolean {
    val actionNames = map { it.name }
    // Example: ["img", "color"] is rejected, while ["img"] and ["color", "router"] pass.
    return !actionNames.contains("img") ||
            !(actionNames.contains("color") || actionNames.contains("replace") || actionNames.contains("router"))
}

/**
 * Runs groups in list order, and within each group its handlers in order. The action may suspend.
 */
suspend fun List<List<ActionHandler<*>>>.forEachAction(action: suspend (ActionHandler<*>) -> Unit) {
    forEach { handlers ->
        handlers.forEach { actionHandler ->
            action(actionHandler)
        }
    }
}

/**
 * Returns true only when 0 <= start <= end <= length. Example with length 5: (2, 5) is true, and
 * (2, 6) is false.
 */
fun SpannableStringBuilder.checkRange(range: Pair<Int, Int>): Boolean {
    val (start, end) = range
    if (end < start) return false
    if (start > this.length || end > this.length) return false
    if (start < 0 || this.length < 0) return false
    return true
}

/**
 * A new handler is created on every call, so each bean configures its own instances. Unknown names
 * yield null.
 */
private val DEFAULT_ACTION_FACTORY: (String) -> ActionHandler<*>? = { name ->
    when (name) {
        "color" -> HighlightHandler()
        "img" -> ImageStyleHandler()
        "replace" -> ReplaceHandler()
        "router" -> DefaultRouteActionHandler()
        else -> null
    }
}
