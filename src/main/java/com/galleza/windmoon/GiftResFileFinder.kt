package com.galleza.windmoon

import java.io.File

/**
 * The file a gift player takes out of an unzipped gift folder, by the resource's animation kind
 * (aid): the spine bundle folder, the mp4 video, or the SVGA of a vehicle or join effect.
 */
object GiftResFileFinder {
    /** Spine (aid 101): the folder holding the skeleton json, which the spine view loads as a bundle. */
    fun findAid101File(dir: File): File? = findFile(dir, "json")?.parentFile

    /** Video (aid 107): the mp4 file. */
    fun findAid107File(dir: File): File? = findFile(dir, "mp4")

    /** Vehicle and join effect (aid 202, 203): the SVGA file. */
    fun findAid202File(dir: File): File? = findFile(dir, "svga")

    private fun findFile(dir: File, extension: String): File? =
        dir.walkTopDown().firstOrNull { it.isFile && it.extension.equals(extension, ignoreCase = true) }
}
