package com.galleza.windmoon

/** The name the mine page and the user view models give the per-user [UserRepository]. */
typealias UserGlue = UserRepository

/** Reloads what the mine page shows of the user: the profile and the social counts. */
fun UserRepository.refresh() {
    refreshUserModel()
    refreshSocial()
}
