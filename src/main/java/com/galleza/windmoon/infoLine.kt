package com.galleza.windmoon

/** Info lines through LogRecorder. */
fun infoLine(message: String?) = LogRecorder.info(message)
