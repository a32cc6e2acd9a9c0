package com.galleza.windmoon

/** The privacy settings screen's name for the user status switches service ([UserStatusApi]). */
typealias UserStatusService = UserStatusApi
