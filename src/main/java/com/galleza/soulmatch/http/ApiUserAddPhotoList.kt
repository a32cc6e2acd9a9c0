/*
 * Holds a list of photo URL strings that Gson reads from the JSON key url.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserAddPhotoList(@SerializedName("url")
val photoList: List<String>) : ProguardKeep
