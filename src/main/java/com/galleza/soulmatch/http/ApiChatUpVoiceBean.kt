/*
 * Wraps the JSON key list as a list of ChatUpVoiceBean items.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatUpVoiceBean(@SerializedName("list") val list: List<ChatUpVoiceBean>) : ProguardKeep
