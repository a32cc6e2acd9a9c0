package com.galleza.windmoon

/**
 * Single-method callback that receives one Long value per call.
 */
interface ImageCaptureException {
    fun accept(value: Long)
}
