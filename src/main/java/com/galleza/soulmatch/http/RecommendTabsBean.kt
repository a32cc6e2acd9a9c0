package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/** The voice card tab's feed tabs (api/drama/recommend_tabs). */
data class RecommendTabsBean(val tabs: List<RecommendTabBean>?) : ProguardKeep
