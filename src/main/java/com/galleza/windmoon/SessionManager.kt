package com.galleza.windmoon

/** The login session, as [LoginManager] keeps it. */
class SessionManager private constructor() {
    /** The session token; empty while logged out. */
    val session: String
        get() = LoginManager.getInstance().session

    fun logout() {
        LoginManager.getInstance().logout()
    }

    fun addObserver(observer: SessionObserver) {
        LoginManager.getInstance().addObserver(object : LoginObserver() {
            override fun afterLogin() = observer.afterLogin()

            override fun afterLogout() = observer.afterLogout()
        })
    }

    companion object {
        @JvmField
        val instance = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance
    }
}
