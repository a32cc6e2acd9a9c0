/*
 * Shrinks PNG and JPEG files by re-encoding them through native libraries, keeping the result only
 * when it is smaller than the source. optimizeInPlace writes to a sibling temp file through
 * optimizePaths, which rejects blank paths and then calls optimize. optimize logs any failure from
 * runOptimize and reports false instead of throwing. runOptimize checks that the source has
 * content, reads its MIME type from the header, hands JPEG to the turbo transcoder and PNG to the
 * quantizer, and throws when the output is missing, empty or not smaller. The object keeps no
 * state between calls.
 */
package com.galleza.windmoon

import android.graphics.BitmapFactory
import com.galleza.imagepipeline.ImagePipelineException
import com.galleza.jpegturbo.LibJpegTurbo
import com.galleza.pngquant.LibPngQuant
import java.io.File

/**
 * Image optimizer. Currently png & jpeg only.
 */
internal object ImageOptimizer {
    init {
        MethodTrace.enter(27069)
        MethodTrace.exit(27069)
    }

    /**
     * Run optimize.
     *
     * @param source - source file path.
     * @return the source path, or the temporary file path if it could not replace the source.
     */
    @JvmStatic
    fun optimizeInPlace(source: String):
            String {
        MethodTrace.enter(27064)
        // The temp path sits next to the source, so "a.png" becomes "a.png.temp" in the same
        // directory.
        val tempTarget: String = "${source}.temp"
        val shouldUseTempFile = optimizePaths(source, tempTarget)
        val out = if (shouldUseTempFile) {
            val originFile = File(source)
            // The rename is tried only after the source is deleted. If the delete succeeds but the
            // rename fails, the caller gets the temp path, which holds the optimized bytes.
            if (originFile.delete() && File(tempTarget).renameTo(originFile)) {
                // Use origin file.
                source
            } else {
                // Use temp file.
                tempTarget
            }
        } else {
            // Use origin file.
            source
        }
        MethodTrace.exit(27064)
        return out
    }

    /**
     * Run optimize with source and target paths.
     *
     * @return TRUE if file has been optimized and target will be filled with optimized bytes
     * otherwise FALSE.
     */
    @JvmStatic
    fun optimizePaths(source: String, target: String): Boolean {
        MethodTrace.enter(27065)
        // Empty or whitespace-only paths return false without touching the file system.
        val out = if (source.isBlank() || target.isBlank()) {
            false
        } else {
            optimize(File(source), File(target))
        }
        MethodTrace.exit(27065)
        return out
    }

    /**
     * Run optimize. Result will be written to file.
     *
     * @param source - source file.
     * @param target - target file.
     * @return TRUE if file has been optimized and target will be filled with optimized bytes
     * otherwise FALSE.
     */
    @JvmStatic
    fun optimize(source: File, target: File):
            Boolean {
        MethodTrace.enter(27066)
        var out = false

        // When runOptimize throws, whenCatch logs the message and out keeps its false default, so
        // true means runOptimize returned normally.
        tryCatchFinally(
                whenTry = {
                    MethodTrace.enter(27054)
                    out = runOptimize(source, target)
                    MethodTrace.exit(27054)
                },
                whenCatch = {
                    MethodTrace.enter(27060)
                    Logger.errorLine(it.message)
                    MethodTrace.exit(27060)
                }
        )

        Logger.handleMessage("ImageOptimizer#Optimize ${source.name} result=$out")

        MethodTrace.exit(27066)
        return out
    }

    /**
     * Returns true only on success; every rejection is signalled by throwing, never by returning
     * false.
     */
    private fun runOptimize(source: File, target: File):
            Boolean {
        MethodTrace.enter(27067)
        // exists() is checked first, so a missing file and a zero-length file both end in the same
        // EMPTY error.
        if (!source.exists() || source.length() <= 0) {
            MethodTrace.exit(27067)
            throw ImagePipelineException("Source file ${source.name} is EMPTY.")
        }

        val mime = detectMimeType(source)

        val isJpeg = mime.equals("image/jpeg", ignoreCase = true) ||
                mime.equals("image/jpg", ignoreCase = true)
        // The !isJpeg guard makes the two flags mutually exclusive, so the dispatch below runs
        // exactly one library.
        val isPng = !isJpeg && mime.equals("image/png", ignoreCase = true)

        // An undecodable file yields an empty MIME string, which matches neither type and stops
        // here.
        if (!isJpeg && !isPng) {
            MethodTrace.exit(27067)
            throw ImagePipelineException("Source file ${source.name} is either JPEG nor PNG.")
        }

        Logger.handleMessage("ImageOptimizer#Optimize ${source.name} start...$isJpeg, $isPng")

        // Errors raised inside whenTry, including the checks below, are thrown again by whenCatch
        // as ImagePipelineException with the original message, or with a generic one when that
        // message is null.
        tryCatchFinally(
                whenTry = {
                    MethodTrace.enter(27032)
                    when {
                        isJpeg -> LibJpegTurbo.transcodeFile(source, target)
                        isPng -> LibPngQuant.quantizeFile(source, target)
                    }

                    if (!target.exists() || target.length() <= 0) {
                        MethodTrace.exit(27032)
                        throw ImagePipelineException("Target file ${target.name} is EMPTY.")
                    }

                    Logger.handleMessage("ImageOptimizer#Optimize result:source=${source.length()}, optimized=${target.length()}")

                    if (target.length() >= source.length()) {
                        // Only strictly smaller output counts: a 10,000-byte source that yields
                        // 10,000 bytes is rejected.
                        MethodTrace.exit(27032)
                        throw ImagePipelineException("CANNOT optimize source file  ${source.name}.")
                    }
                    MethodTrace.exit(27032)
                },
                whenCatch = {
                    MethodTrace.enter(27063)
                    val message = it.message ?: "UNKNOWN exception while optimize source file ${source.name}."
                    MethodTrace.exit(27063)
                    throw ImagePipelineException(message)
                }
        )

        Logger.handleMessage("ImageOptimizer#Optimize ${source.name} finish.")

        MethodTrace.exit(27067)
        return true
    }

    private fun detectMimeType(file: File):
            String {
        MethodTrace.enter(27068)
        // With inJustDecodeBounds set, only the header is read and no pixels are allocated;
        // outMimeType stays null when decoding fails, and that null becomes an empty string below.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        Logger.handleMessage("ImageOptimizer#Decode ${file.name} mime type:${options.outMimeType}.")
        val out = options.outMimeType ?: ""
        MethodTrace.exit(27068)
        return out
    }
}
