/*
 * Base for entities that carry a load state and an error message, both marked @Transient so
 * ObjectBox does not persist them. State checks compare exact codes rather than bit masks. inState
 * is true only when _state equals one of the given values, so 0x10301 matches
 * STATE_ERROR_RELATIONS but not STATE_ERROR_SOCIAL. Fresh objects start as STATE_SUCCESS, so
 * isError and isRefresh are both false.
 */
package com.galleza.windmoon

import io.objectbox.annotation.Transient

internal abstract class StatefulEntity {
    @Transient
    private var _state: Int = STATE_SUCCESS
    @Transient
    private var _error: String = ""


    val error: String
        get() = _error

    /**
     * Open so subclasses can widen or narrow which codes count as errors. The default list covers
     * every STATE_ERROR_* constant.
     */
    open val isError: Boolean
        get() = inState(
            STATE_ERROR_USER,
            STATE_ERROR_ONLINE,
            STATE_ERROR_CARDS,
            STATE_ERROR_SOCIAL,
            STATE_ERROR_RELATIONS,
            STATE_ERROR_FRIENDS,
            STATE_ERROR_TIMELINE,
            STATE_ERROR_CAVALIER,
            STATE_ERROR_FAMILY
        )

    open val isRefresh: Boolean
        get() = inState(STATE_REFRESH)

    /**
     * With no arguments this returns false, since nothing can match.
     */
    fun inState(vararg state: Int): Boolean {
        return _state in state
    }

    companion object {
        const val STATE_SUCCESS: Int = 0x0000
        const val STATE_REFRESH: Int = 0x0001

        const val STATE_ERROR_USER: Int = 0x10000
        const val STATE_ERROR_ONLINE: Int = 0x10100
        const val STATE_ERROR_CARDS: Int = 0x10200
        const val STATE_ERROR_SOCIAL: Int = 0x10300
        const val STATE_ERROR_RELATIONS: Int = 0x10301
        const val STATE_ERROR_FRIENDS: Int = 0x10302
        const val STATE_ERROR_TIMELINE: Int = 0x10303
        const val STATE_ERROR_CAVALIER: Int = 0x10304
        const val STATE_ERROR_FAMILY: Int = 0x10305
    }
}
