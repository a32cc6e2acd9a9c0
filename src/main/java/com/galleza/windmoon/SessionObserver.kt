package com.galleza.windmoon

/** Told by [SessionManager] after a login and after a logout. */
interface SessionObserver {
    fun afterLogin() {}

    fun afterLogout() {}
}
