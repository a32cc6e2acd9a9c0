/*
 * Holds one user's id, nick and portrait, and UserBlackListWrapperBean collects these.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class UserBlackListBean(val id: Int, val nick: String, val portrait: String) : ProguardKeep
