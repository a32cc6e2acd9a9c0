/*
 * Declares the sign-in page event as a deferred, unsampled Action log carrying signin_version.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.Track
import com.quavatro.inke.base.track.LogType

@Track(linkModel = "signin_page", logType = LogType.Action, immediate = false, sampled = false)
class SignInShowTrack(val signin_version: String) : SignInTrack()
