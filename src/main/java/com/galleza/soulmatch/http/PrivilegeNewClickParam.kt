/*
 * Carries the id and type of a privilege, serialized under the privilege_id and privilege_type
 * keys.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class PrivilegeNewClickParam(

	@SerializedName("privilege_id")
	val privilegeId: Int,

	@SerializedName("privilege_type")
	val privilegeType: Int
) : ProguardKeep
