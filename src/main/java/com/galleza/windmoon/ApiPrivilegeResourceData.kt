/*
 * Holds privilege resource data read from JSON through the Gson field names version, vehicle and
 * joineffect, and gives it value semantics by hand. Equality, hashing and the text form all use
 * the same three fields in the same order, so two equal instances also hash alike. Any field may
 * be null, which each member handles without throwing.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiJoinEffectsResourceList
import com.galleza.soulmatch.http.ApiVehicleResourceList
import com.google.gson.annotations.SerializedName

class ApiPrivilegeResourceData(
        @SerializedName("version") val version: String?,
        @SerializedName("vehicle") val vehicleRes: ApiVehicleResourceList?,
        @SerializedName("joineffect") val joinEffectsRes: ApiJoinEffectsResourceList?
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.traceEnter(15726)
        val retValue = this === other || other is ApiPrivilegeResourceData &&
                version == other.version &&
                vehicleRes == other.vehicleRes &&
                joinEffectsRes == other.joinEffectsRes
        MethodTrace.traceExit(15726)
        return retValue
    }

    override fun hashCode(): Int {
        MethodTrace.traceEnter(15724)
        // A null field adds 0, so an instance with all three fields null hashes to 0; each later
        // field is added after multiplying the running result by 31.
        var result = version?.hashCode() ?: 0
        result = 31 * result + (vehicleRes?.hashCode() ?: 0)
        result = 31 * result + (joinEffectsRes?.hashCode() ?: 0)
        MethodTrace.traceExit(15724)
        return result
    }

    override fun toString(): String {
        MethodTrace.traceEnter(15722)
        val retValue = "ApiPrivilegeResourceData(version=$version, vehicleRes=$vehicleRes, joinEffectsRes=$joinEffectsRes)"
        MethodTrace.traceExit(15722)
        return retValue
    }


}
