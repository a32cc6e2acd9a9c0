/*
 * Gives entities a load state and an error message, both excluded from ObjectBox storage by
 * @Transient. The state starts at success, and isError and isRefresh check _state against fixed
 * code sets through isState.
 */
package com.galleza.windmoon

import io.objectbox.annotation.Transient

abstract class StateEntity {
    @Transient
    var _state: Int = STATE_SUCCESS

    @Transient
    var _error: String = ""

    open fun isError(): Boolean {
        // Only these eight codes count as errors. Any other value besides 0 and 1 is neither an
        // error nor a refresh.
        return isState(STATE_ERROR_USER, STATE_ERROR_ONLINE, STATE_ERROR_CARDS, STATE_ERROR_SOCIAL, STATE_ERROR_RELATIONS, STATE_ERROR_FRIENDS, STATE_ERROR_TIMELINE, STATE_ERROR_CAVALIER)
    }

    open fun isRefresh(): Boolean {
        return isState(STATE_REFRESH)
    }

    fun isState(vararg state: Int): Boolean {
        // Called with no codes, this returns false.
        return state.contains(_state)
    }

    companion object {

        const val STATE_SUCCESS = 0
        const val STATE_REFRESH = 1
        const val STATE_ERROR_USER = 65536
        const val STATE_ERROR_ONLINE = 65792
        const val STATE_ERROR_CARDS = 66048
        const val STATE_ERROR_SOCIAL = 66304
        const val STATE_ERROR_RELATIONS = 66305
        const val STATE_ERROR_FRIENDS = 66306
        const val STATE_ERROR_TIMELINE = 66307
        const val STATE_ERROR_CAVALIER = 66308

    }

}
