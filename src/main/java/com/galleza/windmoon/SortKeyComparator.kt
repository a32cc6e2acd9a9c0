/*
 * Orders items by ascending sortKey using compareValues. Each argument is cast to
 * IMMessageReceiveBean, so any other element type throws ClassCastException.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import java.util.Comparator

class SortKeyComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        MethodTrace.enter(20828)
        val compareValues = compareValues((o1 as IMMessageReceiveBean).sortKey, (o2 as IMMessageReceiveBean).sortKey)
        MethodTrace.exit(20828)
        return compareValues
    }
}
