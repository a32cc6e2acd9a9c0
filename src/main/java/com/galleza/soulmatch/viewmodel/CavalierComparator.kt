/*
 * Orders UserCavalierEntity items by point, highest first; for example, points 3, 10 and 7 sort as
 * 10, 7, 3.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.repository.entity.UserCavalierEntity
import kotlin.comparisons.compareValues

class CavalierComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as UserCavalierEntity).point, (o1 as UserCavalierEntity).point)
    }
}
