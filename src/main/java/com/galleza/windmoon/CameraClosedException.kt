package com.galleza.windmoon

/** The user-info service under the name its profile, nick and like callers use. */
typealias CameraClosedException = UserApi
