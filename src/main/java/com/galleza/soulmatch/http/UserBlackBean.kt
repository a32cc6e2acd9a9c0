/*
 * Holds a single stat string, and UserBlackWrapperBean carries a list of these.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class UserBlackBean(val stat: String) : ProguardKeep
