/*
 * Turns a gift badge response into a lookup from each badge's icon id to its icon picture. A null
 * badge list gives an empty map, and both return paths close the trace opened on entry.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.GiftBadgeResources

object GiftBadgeMapper : (GiftBadgeResources) -> Map<Int, String> {
    override fun invoke(giftBadgeResources: GiftBadgeResources): Map<Int, String> {
        Trace.enter(8222)
        val giftBadges = giftBadgeResources.giftBadges
        if (giftBadges == null) {
            val map = emptyMap<Int, String>()
            Trace.exit(8222)
            return map
        }
        // Maps each badge's icon id to its icon picture.
        val map = mutableMapOf<Int, String>()

        val iterator = giftBadges.iterator()

        while (iterator.hasNext()) {
            val badge = iterator.next()

            // Badges that share an icon id overwrite one another, so the last one iterated wins.
            map.put(badge.iconId, badge.iconPic)
        }
        Trace.exit(8222)
        return map
    }
}
