/*
 * Wraps an update-check response: optional data, an error code and a message.
 */
package com.galleza.soulmatch.update.entity

import com.quavatro.ingkee.base.utils.ProguardKeep

class UpdateResult: ProguardKeep {
    var data: UpdateData? = null
    var dm_error: Int = 0
    var error_msg: String = ""
}
