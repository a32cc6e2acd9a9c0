/*
 * Wraps one Int uid in a data class, so two instances are equal and hash alike whenever their uid
 * matches.
 */
package com.galleza.soulmatch.cancel.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class RestoreAccountLoginParams(
    val uid: Int
) : ProguardKeep
