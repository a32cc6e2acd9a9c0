package com.galleza.windmoon

import java.io.File

/** Gets a picked photo ready to be sent: shrunk as [ImageCompressor] does, in place, so its path stays. */
object ImagePreprocessor {
    fun process(path: String): String {
        val compressed = ImageCompressor.compress(path)
        if (compressed != path) {
            File(compressed).copyTo(File(path), overwrite = true)
            File(compressed).delete()
        }
        return path
    }
}
