/*
 * Request body for creating a group: Gson writes name under the JSON key "title", and type
 * defaults to "family".
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupAddParams(
        @field:SerializedName("title") val name: String,
        val cover: String,
        val notice: String,
        val type: String = "family"

) : ProguardKeep {


}
