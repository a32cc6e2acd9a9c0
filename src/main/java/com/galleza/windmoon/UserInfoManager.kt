package com.galleza.windmoon

/** The signed-in user's holder under the name the friend list uses ([UserManager]). */
typealias UserInfoManager = UserManager
