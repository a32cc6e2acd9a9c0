package com.galleza.windmoon

/**
 * A view that plays its cards in turn, such as the message tab's recommend-friend view: the
 * message tab pauses it while hidden and resumes it when shown again.
 */
interface CarouselController {
    fun start()

    fun stop()

    fun resume() = start()

    fun pause() = stop()
}
