/*
 * One shown item for the page-show event: its uid and its position, both as strings.
 */
package com.galleza.soulmatch.discover.track

import com.quavatro.ingkee.base.utils.ProguardKeep

data class DiscoverItemData(
        val show_uid: String = "",
        val pos: String = ""
) : ProguardKeep
