/*
 * Holds one frame of an SVGA sprite: its layout rectangle, affine transform, opacity, optional
 * clip path and shapes. It is built either from the protobuf FrameEntity or from the JSON form,
 * and both constructors apply the same defaults. A missing number becomes 0, except the
 * transform's a and d, which become 1 so that an absent transform term leaves the identity. The
 * matrix is filled in place, and only shapes can be reassigned from outside.
 */
package com.galleza.windmoon

import android.graphics.Matrix
import com.opensource.svgaplayer.entities.SVGAVideoShapeEntity
import com.opensource.svgaplayer.proto.FrameEntity
import com.opensource.svgaplayer.utils.SVGARect
import org.json.JSONObject

class SpriteFrameData {
    /**
     * The rectangle stays at all zeros when the frame carries no layout.
     */
    var layout: SVGARect = SVGARect(
        x = 0.0,
        y = 0.0,
        width = 0.0,
        height = 0.0
    )
        private set
    val matrix: Matrix = Matrix()
    var shapes: List<SVGAVideoShapeEntity> = emptyList()
        set(value) {
            MethodTrace.enter(80314)
            field = value
            MethodTrace.exit(80314)
        }

    /**
     * A frame with no alpha ends up at 0.0.
     */
    var alpha: Double = 0.0
        private set
    var clipPath: SvgPathParser? = null
        private set

    constructor(obj: FrameEntity) {
        MethodTrace.enter(80316)
        alpha = obj.alpha?.toDouble() ?: 0.0
        obj.layout?.let { layout ->
            this.layout = SVGARect(
                x = layout.x?.toDouble() ?: 0.0,
                y = layout.y?.toDouble() ?: 0.0,
                width = layout.width?.toDouble() ?: 0.0,
                height = layout.height?.toDouble() ?: 0.0
            )
        }
        // Android's row-major setValues with this order gives x' = a*x + c*y + tx and y' = b*x +
        // d*y + ty; with a=2 and tx=5, the point x=1 maps to 7.
        obj.transform?.let { transform ->
            // 按行排列：a c tx / b d ty / 0 0 1
            this.matrix.setValues(
                floatArrayOf(
                    transform.a?.toFloat() ?: 1f,
                    transform.c?.toFloat() ?: 0f,
                    transform.tx?.toFloat() ?: 0f,
                    transform.b?.toFloat() ?: 0f,
                    transform.d?.toFloat() ?: 1f,
                    transform.ty?.toFloat() ?: 0f,
                    0.0f,
                    0.0f,
                    1.0f
                )
            )
        }
        // An empty clip string is skipped, so clipPath stays null rather than holding a parser for
        // nothing.
        obj.clipPath?.takeIf { it.isNotEmpty() }?.let {
            this.clipPath = SvgPathParser(it)
        }
        val shapes = mutableListOf<SVGAVideoShapeEntity>()
        // Each protobuf shape is wrapped in its own SVGAVideoShapeEntity, keeping the source
        // order.
        val shapesIt = obj.shapes.iterator()
        while (shapesIt.hasNext()) {
            shapes.add(SVGAVideoShapeEntity(shapesIt.next()))
        }
        this.shapes = shapes
        MethodTrace.exit(80316)
    }

    constructor(obj: JSONObject) {
        MethodTrace.enter(80315)
        this.alpha = obj.optDouble("alpha", 0.0)
        obj.optJSONObject("layout")?.let {
            this.layout = SVGARect(
                x = it.optDouble("x", 0.0),
                y = it.optDouble("y", 0.0),
                width = it.optDouble("width", 0.0),
                height = it.optDouble("height", 0.0)
            )
        }
        obj.optJSONObject("transform")?.let {
            val a = it.optDouble("a", 1.0).toFloat()
            val b = it.optDouble("b", 0.0).toFloat()
            val c = it.optDouble("c", 0.0).toFloat()
            val d = it.optDouble("d", 1.0).toFloat()
            val tx = it.optDouble("tx", 0.0).toFloat()
            val ty = it.optDouble("ty", 0.0).toFloat()
            this.matrix.setValues(
                floatArrayOf(
                    a,
                    c,
                    tx,
                    b,
                    d,
                    ty,
                    0.0f,
                    0.0f,
                    1.0f
                )
            )
        }
        // optString returns an empty string for a missing key, so this single check filters out
        // both a missing clip path and an empty one.
        obj.optString("clipPath").takeIf { it.isNotEmpty() }?.let {
            this.clipPath = SvgPathParser(it)
        }
        // Without a "shapes" array, shapes keeps its empty default.
        obj.optJSONArray("shapes")?.let {
            val shapes = mutableListOf<SVGAVideoShapeEntity>()
            // This holds the last index, so an empty array gives -1 and the loop is skipped.
            // Entries that are not objects make optJSONObject return null and are dropped.
            val shapesSize = it.length() - 1
            if (shapesSize >= 0) {
                for (i in 0..shapesSize) {
                    it.optJSONObject(i)?.let { shapeItem ->
                        shapes.add(SVGAVideoShapeEntity(shapeItem))
                    }
                }
            }
            // toList hands the setter a read-only copy of the built list.
            this.shapes = shapes.toList()
        }
        MethodTrace.exit(80315)
    }
}
