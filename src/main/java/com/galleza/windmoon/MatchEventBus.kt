package com.galleza.windmoon

/** The match type (1 voice, 2 video) of each match-success message once its model has handled it. */
object MatchEventBus {
    private val matchEvent = StateLiveData<Int?>()

    fun matchEvent(): StateLiveData<Int?> = matchEvent

    fun post(matchType: Int) = matchEvent.postValue(matchType)
}
