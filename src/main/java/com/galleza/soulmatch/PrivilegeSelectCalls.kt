package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiSelectIdParam
import com.galleza.windmoon.PrivilegeService

// PrivilegeService's select calls under the names SaveClickListener gives them, each with the picked id.
internal suspend fun PrivilegeService.setHeadFrame(id: Int) = selectHeadFrame(ApiSelectIdParam(id))
internal suspend fun PrivilegeService.setSeatCar(id: Int) = selectVehicleUser(ApiSelectIdParam(id))
internal suspend fun PrivilegeService.setEnterEffect(id: Int) = selectJoinEffectUser(ApiSelectIdParam(id))
internal suspend fun PrivilegeService.setMedals(id: Int) = selectMedal(ApiSelectIdParam(id))
