/*
 * Wraps a list of UserBlackBean entries under the user property.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class UserBlackWrapperBean(val user: List<UserBlackBean>) : ProguardKeep
