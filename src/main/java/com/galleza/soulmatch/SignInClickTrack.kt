/*
 * Declares the sign-in click event as a deferred, unsampled Click log carrying signin_version.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.Track
import com.quavatro.inke.base.track.LogType

@Track(linkModel = "signin_click", logType = LogType.Click, immediate = false, sampled = false)
class SignInClickTrack(val signin_version: String) : SignInTrack()
