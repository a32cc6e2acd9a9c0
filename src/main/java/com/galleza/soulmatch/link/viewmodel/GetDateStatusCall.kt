/*
 * Adds an extension on VideoDateApi that simply returns the result of checkStatus.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.windmoon.VideoDateApi

internal suspend fun VideoDateApi.dateStatusCall() = checkStatus()
