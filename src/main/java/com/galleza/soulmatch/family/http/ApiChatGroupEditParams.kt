/*
 * Request body for editing a group: the id goes out as "liveid", the name as "title", and type
 * defaults to "family".
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupEditParams(
        @field:SerializedName("liveid") val fid : Int ,
        @field:SerializedName("title") val name : String,
        val cover : String ,
        val notice : String ,
        val type : String = "family") : ProguardKeep{

}
