/*
 * Carries a user's authentication status code and authentication photo string, read from JSON keys
 * "status" and "authentication_photo".
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class UserAuthenticationStatus(@SerializedName("status") val status: Int,
                               @SerializedName("authentication_photo") val photo: String): ProguardKeep
