/*
 * Wraps one GroupChatBean that Gson maps to and from the JSON key msg.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.GroupChatBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupSendBean(@SerializedName("msg") val msg: GroupChatBean) : ProguardKeep
