/*
 * Wraps a list of UserMedalBean entries in one data class.
 */
package com.galleza.soulmatch

import com.quavatro.ingkee.base.utils.ProguardKeep

data class UserMedalList(val list: List<UserMedalBean>): ProguardKeep{
}
