/*
 * Carries a single announcement string. The no-argument constructor sets it to an empty string,
 * and construction and the setter are each bracketed by MethodTrace calls.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.base.utils.ProguardKeep

class MatchPremiseBean(first_click_announcement: String) : ProguardKeep {

    constructor() : this("")

    init {
        MethodTrace.enter(15218)
    }

    var first_click_announcement: String = first_click_announcement
        set(value) {
            MethodTrace.enter(15215)
            field = value
            MethodTrace.exit(15215)
        }

    init {
        MethodTrace.exit(15218)
    }
}
