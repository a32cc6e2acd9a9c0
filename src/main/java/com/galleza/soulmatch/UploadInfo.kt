/*
 * Sends the given parameter map to the user-info service through postParams.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.UserInfoService

suspend fun UserInfoService.uploadInfo(paramMap: Map<String, Any>) = postParams(paramMap)
