package com.galleza.windmoon

/** Moves and selection of the dragged photos ([PhotoDragDispatcher]). */
typealias ItemMoveDispatcher<T> = PhotoDragDispatcher<T>
