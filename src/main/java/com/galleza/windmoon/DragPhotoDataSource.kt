package com.galleza.windmoon

/** Says whether a dragged photo may move from one position to another ([PhotoDragDispatcher]). */
fun interface DragPositionProvider {
    fun canMove(from: Int, to: Int): Boolean
}

/** The photos being dragged: a photo moves to any position the list holds. */
class DragPhotoDataSource<T>(private val photos: List<T>) : DragPositionProvider {
    override fun canMove(from: Int, to: Int): Boolean = from in photos.indices && to in photos.indices
}
