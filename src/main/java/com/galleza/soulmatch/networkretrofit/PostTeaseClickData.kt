/*
 * A BaseData that carries one post id, which Gson writes as post_id; the companion holds the event
 * and source strings.
 */
package com.galleza.soulmatch.networkretrofit

import com.google.gson.annotations.SerializedName

class PostTeaseClickData(@SerializedName("post_id") val id: String) : BaseData() {
    companion object {
        const val ev = "ev_chat"
        const val src = "post_recommend"
    }
}
