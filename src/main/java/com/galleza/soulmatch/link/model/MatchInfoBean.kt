/*
 * Holds a list of match items. The list is null by default, so callers must handle null.
 */
package com.galleza.soulmatch.link.model

import com.quavatro.ingkee.base.utils.ProguardKeep

class MatchInfoBean(
    var users: List<MatchItemBean>? = null
) : ProguardKeep
