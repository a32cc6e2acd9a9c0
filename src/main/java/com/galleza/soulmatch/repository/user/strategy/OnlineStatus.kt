/*
 * Pairs a required online integer with a message that has a default.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.quavatro.ingkee.base.utils.ProguardKeep

class OnlineStatus(val online: Int, val msg: String = "") : ProguardKeep {
}
