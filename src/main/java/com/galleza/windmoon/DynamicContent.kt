/*
 * Holds keyed stores of render content: bitmaps, text, paints, layouts and custom drawers, all
 * plain HashMaps with no locking. A bitmap enters either directly through cacheBitmap or through
 * loadBitmap. loadBitmap normalizes the URL, builds a Handler on the calling thread and hands a
 * BitmapLoader to SVGAParser.kM.XI().execute. The loader fetches and decodes the image, then posts
 * cacheBitmap through that handler, so the bitmaps map is written on the handler's thread.
 */
package com.galleza.windmoon

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Handler
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint
import com.opensource.svgaplayer.SVGAParser
import java.net.HttpURLConnection
import java.net.URL

class DynamicContent {

    var isServiceConnected = false

    val flags = hashMapOf<String, Boolean>()

    // 图片集合
    val bitmaps = hashMapOf<String, Bitmap>()

    // 文本集合
    val strings = hashMapOf<String, String>()

    // 文本画笔集合
    val paints = hashMapOf<String, TextPaint>()

    // 文本排版集合
    val staticLayouts = hashMapOf<String, StaticLayout>()

    // 文本排版集合
    val boringLayouts = hashMapOf<String, BoringLayout>()

    // 自定义渲染集合
    val drawers = hashMapOf<String, (Canvas, Int) -> Boolean>()

    val intArrays = hashMapOf<String, IntArray>()

    val itemHandlers = hashMapOf<String, DynamicItemHandler>()

    //自定一渲染数组
    val sizedDrawers = hashMapOf<String, (Canvas, Int, Int, Int) -> Boolean>()

    fun cacheBitmap(bitmap: Bitmap, forKey: String) {
        bitmaps[forKey] = bitmap
    }

    fun loadBitmap(url: String, forKey: String) {
        val newUrl = UrlFixer.normalizeUrl(url)
        // Handler() binds to the calling thread's Looper, so loadBitmap must be called from a
        // thread that has one, or it throws.
        val handler = Handler()
        SVGAParser.kM.XI().execute(BitmapLoader(newUrl, handler, forKey))
    }

    inner class BitmapLoader(private val url: String, private val handler: Handler, private val forKey: String) : Runnable {

        override fun run() {

            // A malformed URL or a failure to open is printed and the load ends with nothing
            // cached.
            val connection = try { URL(url).openConnection() } catch (e: Exception) { e.printStackTrace(); return }
            // Connections that are not HTTP(S) are skipped without caching anything.
            if (connection is HttpURLConnection) {

                try {
                    // The connect timeout is 20000 ms. No read timeout is set here.
                    connection.connectTimeout = 20000
                    connection.requestMethod = "GET"
                    connection.connect()
                    connection.inputStream.use {
                        val bitmap = BitmapFactory.decodeStream(it)
                        // decodeStream returns null for data it cannot decode. The key then keeps
                        // any bitmap cached earlier.
                        if (bitmap != null) {
                            handler.post { cacheBitmap(bitmap, forKey) }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // runCatching keeps a failing disconnect from throwing out of the finally
                    // block.
                    kotlin.runCatching { connection.disconnect() }
                }
            }

        }
    }

}
