/*
 * Holds a blind box broadcast that Gson reads from the sender_uid, level, icon and text keys;
 * compareUid hands back the sender's id so broadcasts can be compared.
 */
package com.galleza.soulmatch.view

import com.galleza.soulmatch.http.ApiGiftBulletinTextBean
import com.google.gson.annotations.SerializedName

class BroadcastBlindBoxModel(@SerializedName("sender_uid")
                           val senderUid: Int,
                          @SerializedName("level")
                          val level: Int = 0,
                          @SerializedName("icon")
                           val icon: String,
                          @SerializedName("text")
                           val text: ApiGiftBulletinTextBean?) : BroadcastModel() {
    override fun compareUid(): Int = senderUid
}
