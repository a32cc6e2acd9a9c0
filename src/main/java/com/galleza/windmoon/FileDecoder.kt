/*
 * Adapts BitmapDecoder to file paths by passing each path and its options to
 * BitmapFactory.decodeFile.
 */
package com.galleza.windmoon

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal object FileDecoder : BitmapDecoder<Any>() {
    fun decodeFile(data: String, ops: BitmapFactory.Options): Bitmap? {
        TraceServiceImpl.enter(78969)
        val bitmap = BitmapFactory.decodeFile(data, ops)
        TraceServiceImpl.exit(78969)
        return bitmap
    }

    override fun decodeBitmap(param: Any, options: BitmapFactory.Options): Bitmap? {
        TraceServiceImpl.enter(78970)
        // param must be a String path, and any other type throws ClassCastException. A null result
        // means the file could not be decoded.
        val t = decodeFile(param as String, options)
        TraceServiceImpl.exit(78970)
        return t
    }
}
