/*
 * Holds share fields, and each one has a default value.
 */
package com.galleza.windmoon

data class ShareUserData(val title: String = "", val content: String = "", val icon: String = "",
                         val url: String = "", private val uid: Int = 0)
