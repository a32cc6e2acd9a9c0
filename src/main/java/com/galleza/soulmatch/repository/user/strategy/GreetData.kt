/*
 * Holds the has_greet integer, whose JSON key matches the property name.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.quavatro.ingkee.base.utils.ProguardKeep

class GreetData(
        val has_greet: Int = 0
) : ProguardKeep {
}
