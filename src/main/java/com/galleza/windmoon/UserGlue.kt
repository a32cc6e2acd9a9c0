package com.galleza.windmoon

/** The name the mine page and the user view models give the per-user [UserRepository]. */
typealias UserGlue = UserRepository
