package com.galleza.windmoon

/** The name the privilege save gives the signed-in user's [UserRepository]. */
typealias UserProfileManager = UserRepository
