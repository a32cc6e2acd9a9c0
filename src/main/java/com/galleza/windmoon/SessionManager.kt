package com.galleza.windmoon

import com.quavatro.ingkee.mechanism.config.InkeConfig

/** The login session, as [LoginManager] keeps it. */
class SessionManager private constructor() {
    /** The session token; empty while logged out. */
    val session: String
        get() = LoginManager.getInstance().session

    /** The client version and the logged-in user's id, as reports name them. */
    val clientInfo: ClientInfo
        get() = ClientInfo(InkeConfig.getClientVersion(), UserManager.ins().uid)

    fun logout() {
        LoginManager.getInstance().logout()
    }

    fun addObserver(observer: SessionObserver) {
        LoginManager.getInstance().addObserver(object : LoginObserver() {
            override fun afterLogin() = observer.afterLogin()

            override fun afterLogout() = observer.afterLogout()
        })
    }

    /** Makes the id of a track session (see [TrackSession]). */
    interface SessionGenerator : TrackSession.SessionGenerator

    class ClientInfo(val cv: String?, val uid: Int)

    companion object {
        @JvmField
        val instance = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance

        /** The track session: [TrackSession] keeps it and renews it. */
        @JvmStatic
        fun setSessionGenerator(generator: SessionGenerator) = TrackSession.setSessionGenerator(generator)

        @JvmStatic
        fun install() = TrackSession.install()
    }
}
