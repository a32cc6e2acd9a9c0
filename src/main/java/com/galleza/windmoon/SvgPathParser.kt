/*
 * Turns SVG path data into an Android Path, parsing once and copying the cached result on later
 * calls. The constructor turns commas into spaces; fillPath splits the text on command letters,
 * remembers the latest one and passes each run of numbers to applySegment, which reads up to six
 * numbers and makes the matching Path call. applySegment draws only for M, L, H, V, C, Q and Z in
 * either case. The point used by H and V is tracked only by move commands.
 */
package com.galleza.windmoon

import android.graphics.Path
import com.opensource.svgaplayer.utils.SVGAPoint
import java.util.StringTokenizer

//svg path 数据解析
class SvgPathParser {
    /*
    use " " and "," as divider
     */
    private val pathData: String
    /**
     * pathData never changes, so the first parsed result stays valid for every later fillPath.
     */
    private var cachedPath: Path? = null
    /**
     * H and V read this point, but only M and m update it; lines and curves leave it where it is.
     */
    private var lastPositionPoint = SVGAPoint(0f, 0f, 0f)

    constructor(originValue: String) {
        CallProbe.enter(79449)
        pathData = if (originValue.contains(",")) originValue.replace(",", " ") else originValue
        CallProbe.exit(79449)
    }
    /**
     * 解析路径,不需要每次都解析一遍了
     */
    fun fillPath(toPath: Path) {
        CallProbe.enter(79445)
        // use cache
        cachedPath?.let {
            toPath.set(it)
            CallProbe.exit(79445)
            return
        }
        // new cache
        val newPath = Path()
        var segment: String
        var lastCommand = ""
        // Returning the delimiters makes each command letter its own token, e.g. "M10 20L5 5"
        // yields M, "10 20", L, "5 5".
        val stringTokenizer = StringTokenizer(pathData, "MLHVCSQRAZmlhvcsqraz", true)
        while (stringTokenizer.hasMoreTokens()) {
            segment = stringTokenizer.nextToken()
            if (segment.isEmpty()) {
                continue
            }
            // if this is a new command
            val containsCommand = PathCommands.commands.contains(segment)

            if (containsCommand) {
                // only stand alone command
                if (segment == "Z" || segment == "z") {
                    // Z takes no numbers, so it is applied at once with an empty tokenizer; other
                    // commands wait for their number token.
                    applySegment(newPath, segment, StringTokenizer("", ""))
                }
                lastCommand = segment
                continue
            }

            applySegment(newPath, lastCommand, StringTokenizer(segment, " "))
        }
        //update cache
        cachedPath = newPath

        toPath.set(newPath)
        CallProbe.exit(79445)
    }

    private fun applySegment(path: Path, cmd: String, points: StringTokenizer) {
        CallProbe.enter(79447)
        var dot = 0
        var d1: Float = 0f
        var d2: Float = 0f
        var d3: Float = 0f
        var d4: Float = 0f
        var d5: Float = 0f
        var d6: Float = 0f
        // Only the first six numbers count and missing ones stay 0, so "L 1 2 3 4" draws a single
        // line to (1, 2).
        try {
            while (points.hasMoreTokens()) {
                val point = points.nextToken()
                if (point.isEmpty()) {
                    continue
                }
                if (dot == 0) {
                    d1 = java.lang.Float.parseFloat(point)
                }
                if (dot == 1) {
                    d2 = java.lang.Float.parseFloat(point)
                }
                if (dot == 2) {
                    d3 = java.lang.Float.parseFloat(point)
                }
                if (dot == 3) {
                    d4 = java.lang.Float.parseFloat(point)
                }
                if (dot == 4) {
                    d5 = java.lang.Float.parseFloat(point)
                }
                if (dot == 5) {
                    d6 = java.lang.Float.parseFloat(point)
                }
                dot++
            }
        } catch (e: Exception) {
            // a malformed number ends the parsing of this segment
        }
        if (cmd == "M") {
            path.moveTo(d1, d2)
            lastPositionPoint = SVGAPoint(d1, d2, 0f)
        } else if (cmd == "m") {
            path.rMoveTo(d1, d2)
            // From (10, 20), "m 5 5" records (15, 25).
            lastPositionPoint = SVGAPoint(lastPositionPoint.x + d1, lastPositionPoint.y
                    + d2, 0f)
        }
        if (cmd == "L") {
            path.lineTo(d1, d2)
        } else if (cmd == "l") {
            path.rLineTo(d1, d2)
        }
        if (cmd == "C") {
            path.cubicTo(d1, d2, d3, d4, d5, d6)
        } else if (cmd == "c") {
            path.rCubicTo(d1, d2, d3, d4, d5, d6)
        }
        if (cmd == "Q") {
            path.quadTo(d1, d2, d3, d4)
        } else if (cmd == "q") {
            path.rQuadTo(d1, d2, d3, d4)
        }
        if (cmd == "H") {
            // After M0 5 L3 9 H7 the line goes to (7, 5), because y comes from the last move, not
            // the last drawn point.
            path.lineTo(d1, lastPositionPoint.y)
        } else if (cmd == "h") {
            path.rLineTo(d1, 0f)
        }
        if (cmd == "V") {
            path.lineTo(lastPositionPoint.x, d1)
        } else if (cmd == "v") {
            path.rLineTo(0f, d1)
        }
        if (cmd == "Z") {
            path.close()
        } else if (cmd == "z") {
            path.close()
        }
        CallProbe.exit(79447)
    }
}
