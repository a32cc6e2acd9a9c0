/*
 * Wraps a list of UserBlackListBean entries under the user property.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class UserBlackListWrapperBean(val user: List<UserBlackListBean>) : ProguardKeep
