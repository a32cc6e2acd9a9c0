package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/** One feed tab: its id (the feed's tab_id) and title. */
data class RecommendTabBean(val id: Long?, val name: String?) : ProguardKeep
