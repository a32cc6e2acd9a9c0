/*
 * Holds the service-protocol and privacy-policy strings that Gson reads, plus their version
 * number, which the caller compares with its own stored version.
 */
package com.galleza.soulmatch.privacy

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

internal data class ApiShowPrivacyUpdateBean(
    @SerializedName("service_protocol")
    val serviceProtocol: String = "",
    @SerializedName("privacy_policy")
    val privacyPolicy: String = "",
    @SerializedName("version_id")
    val version: Int = 0
) : ProguardKeep {
    fun showUpdate(localVersion: Int): Boolean {
        // The comparison is strict: version 3 against local 3 gives false, and against local 2
        // gives true.
        return version > localVersion
    }
}
