/*
 * Wraps the users of a recommendation response in one read-only list.
 */
package com.galleza.soulmatch.model

import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiUserRecommendBean(
    val users: List<UserRecommendBean>
) : ProguardKeep
