package com.galleza.windmoon

import java.util.ArrayDeque

/**
 * Runs the blocks it is handed while it is resumed and keeps them while it is paused (a
 * lifecycle below its minimum state); once finished it runs nothing more. Used from the main
 * thread.
 */
internal class DispatchQueue {
    private var paused = true
    private var finished = false
    private var draining = false
    private val queue = ArrayDeque<Runnable>()

    fun pause() {
        paused = true
    }

    fun resume() {
        if (!paused) return
        check(!finished) { "Cannot resume a finished dispatcher" }
        paused = false
        drainQueue()
    }

    fun finish() {
        finished = true
        drainQueue()
    }

    fun canRun(): Boolean = finished || !paused

    fun dispatch(block: Runnable) {
        check(queue.offer(block)) { "cannot enqueue any more runnables" }
        drainQueue()
    }

    private fun drainQueue() {
        if (draining) return
        try {
            draining = true
            while (queue.isNotEmpty() && canRun()) {
                queue.poll()?.run()
            }
        } finally {
            draining = false
        }
    }
}
