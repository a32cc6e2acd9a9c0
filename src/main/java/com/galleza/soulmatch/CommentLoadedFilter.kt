/*
 * Keeps only list items whose type2 equals 5 and rejects all others.
 */
package com.galleza.soulmatch

internal object CommentLoadedFilter: (TimelinePostActivity.ListItem<*>) -> Boolean {
    override fun invoke(it: TimelinePostActivity.ListItem<*>): Boolean {
        return it.type2 == 5
    }
}
