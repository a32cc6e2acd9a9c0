/*
 * Wraps one integer hide value as a request parameter object.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiSetUserStatusParam(val hide:Int):ProguardKeep
