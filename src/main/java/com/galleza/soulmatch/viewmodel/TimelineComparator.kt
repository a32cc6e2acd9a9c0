/*
 * Orders UserTimelineEntity items by createTime, newest first, by comparing the second argument's
 * time against the first's.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import kotlin.comparisons.compareValues

class TimelineComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as UserTimelineEntity).createTime,
                (o1 as UserTimelineEntity).createTime)
    }
}
