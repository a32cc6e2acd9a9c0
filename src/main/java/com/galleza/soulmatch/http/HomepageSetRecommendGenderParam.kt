package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/** Body of api/homepage/set_recommend_attrs: the gender the feed recommends, and its timbre (0 any). */
data class HomepageSetRecommendGenderParam(val gender: Int, val timbre: Int) : ProguardKeep
