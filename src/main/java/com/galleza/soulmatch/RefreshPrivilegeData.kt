/*
 * Wraps the privilege service call that returns the head frame list.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.PrivilegeService

suspend fun fetchHeadFrameList(service: PrivilegeService) = service.getHeadFrameList()
