/*
 * Holds a single adult_birth string; as a data class it gets value-based equals, hashCode and
 * copy.
 */
package com.galleza.soulmatch.bean

import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.base.utils.ProguardKeep

data class AdultBirthBean(val adult_birth: String) : ProguardKeep{
    init {
        MethodTrace.enter(11813)
        MethodTrace.exit(11813)
    }
}
