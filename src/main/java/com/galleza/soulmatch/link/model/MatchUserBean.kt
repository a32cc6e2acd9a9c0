/*
 * Mutable user bean with defaulted id, nick and portrait. Construction and the nick and portrait
 * setters are bracketed by MethodTrace calls.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.base.utils.ProguardKeep

class MatchUserBean(id: Int = 0, nick: String = "", portrait: String = "") : ProguardKeep {

    init {
        MethodTrace.enter(15289)
    }

    /**
     * With no custom setter, writes to id are not traced, unlike the other two fields.
     */
    var id: Int = id

    var nick: String = nick
        set(value) {
            MethodTrace.enter(15286)
            field = value
            MethodTrace.exit(15286)
        }

    var portrait: String = portrait
        set(value) {
            MethodTrace.enter(15288)
            field = value
            MethodTrace.exit(15288)
        }

    init {
        MethodTrace.exit(15289)
    }
}
