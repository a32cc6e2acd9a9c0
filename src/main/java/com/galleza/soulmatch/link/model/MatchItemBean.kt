/*
 * Holds a pair of match users, one as male and one as female, both replaceable later. Each setter,
 * and the object's construction, is bracketed by MethodTrace enter and exit calls.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.base.utils.ProguardKeep

class MatchItemBean(male: MatchUserBean, female: MatchUserBean) : ProguardKeep {

    /**
     * The matching exit is in the last init block, so the trace brackets both property
     * initializers, which run in declaration order.
     */
    init {
        MethodTrace.enter(15393)
    }

    var male: MatchUserBean = male
        set(value) {
            MethodTrace.enter(15391)
            field = value
            MethodTrace.exit(15391)
        }


    var female: MatchUserBean = female
        set(value) {
            MethodTrace.enter(15392)
            field = value
            MethodTrace.exit(15392)
        }

    init {
        MethodTrace.exit(15393)
    }
}
