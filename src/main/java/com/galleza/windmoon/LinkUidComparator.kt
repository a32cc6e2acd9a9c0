/*
 * Orders links so the current user's link sorts after every other link.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.service.Link

import kotlin.comparisons.compareValues

class LinkUidComparator: Comparator<Link> {
    override fun compare(o1: Link, o2: Link): Int {
        return compareValues(o1.uid == UserManager.ins().uid, o2.uid == UserManager.ins().uid)
    }
}
