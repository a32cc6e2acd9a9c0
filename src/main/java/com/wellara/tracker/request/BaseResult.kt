/*
 * Generic response wrapper carrying an error code, message and typed payload.
 */
package com.wellara.tracker.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class BaseResult<out T>(val dm_error: Int, val error_msg: String, val data: T) : ProguardKeep {

}
