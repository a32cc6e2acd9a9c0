/*
 * Passes each message straight to LogRecorder at the info, warn or debugCaller level.
 */
package com.galleza.windmoon

/** Info lines through LogRecorder. */
fun infoLine(message: String?) = LogRecorder.info(message)

fun warnTagged(message: String?) = LogRecorder.warn(message)

fun debugCaller(message: String?) = LogRecorder.debugCaller(message)
