package com.galleza.windmoon

/** The media picker's album under the names its first-commit listeners and bean use. */
typealias AlbumHandler = MediaAlbum
typealias AlbumData = MediaAlbum

/** An observer of one message (AlbumNumObserver takes the album's media count so). */
interface OnMessageObserver {
    fun onMessage(message: Any?)
}
