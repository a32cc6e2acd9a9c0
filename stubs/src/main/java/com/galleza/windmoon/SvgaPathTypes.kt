// Stand-ins for SVGAPlayer's small value types under the names the first commit's copies of its
// sprite frame and path parser use: SVGARect (FrameRect), SVGAPoint (PathPoint) and the set of SVG
// path command letters (PathCommands).
package com.galleza.windmoon

data class FrameRect(val x: Double, val y: Double, val width: Double, val height: Double)

data class PathPoint(val x: Float, val y: Float, val value: Float)

object PathCommands {
    val commands: Set<String> = "MLHVCSQRAZmlhvcsqraz".map { it.toString() }.toSet()
}
