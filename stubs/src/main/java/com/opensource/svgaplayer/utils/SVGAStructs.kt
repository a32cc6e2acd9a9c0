// Stand-ins for SVGAPlayer's small value types (com.opensource.svgaplayer.utils, SVGAStructs.kt): a
// point on a path, a sprite frame's rectangle and a run of frames to play.
package com.opensource.svgaplayer.utils

data class SVGAPoint(val x: Float, val y: Float, val value: Float)

data class SVGARect(val x: Double, val y: Double, val width: Double, val height: Double)

class SVGARange(val location: Int, val length: Int)
