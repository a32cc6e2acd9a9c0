/*
 * Join request body, sent with the keys liveid and reason.
 */
package com.galleza.soulmatch.family.http

import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupJoinParams(
        val liveid : Int,
        val reason : String
) : ProguardKeep{

}
