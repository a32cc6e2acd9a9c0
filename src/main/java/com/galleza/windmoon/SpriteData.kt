/*
 * Builds a sprite's image key, matte key and frames from either a JSON object or a SpriteEntity.
 * Both constructors apply one rule: a frame whose first shape is a hold takes the previous frame's
 * shapes list. A run of hold frames therefore shares the last concrete shapes.
 */
package com.galleza.windmoon

import com.opensource.svgaplayer.proto.SpriteEntity
import org.json.JSONObject

class SpriteData {
    val imageKey: String?
    val matteKey: String?
    val frames: List<SpriteFrameData>

    constructor(obj: JSONObject) {
        // optString yields an empty string, not null, for a missing key.
        imageKey = obj.optString("imageKey")
        matteKey = obj.optString("matteKey")
        val frames = mutableListOf<SpriteFrameData>()
        obj.optJSONArray("frames")?.let { array ->
            for (i in 0 until array.length()) {
                // Non-object entries are skipped, so a hold frame copies from the last frame kept.
                array.optJSONObject(i)?.let {
                    val item = SpriteFrameData(it)
                    // Example: frame 0 has shapes A, frames 1 and 2 start with hold, so both get
                    // A. A hold in the first frame keeps its own shapes.
                    if (item.shapes.isNotEmpty() && item.shapes.first().isHold() && frames.size > 0) {
                        item.shapes = frames.last().shapes
                    }
                    frames.add(item)
                }
            }
        }
        this.frames = frames.toList()
    }

    constructor(obj: SpriteEntity) {
        imageKey = obj.imageKey
        matteKey = obj.matteKey
        // Null frames give an empty list.
        this.frames = obj.frames?.toList()?.let { list ->
            val newList = mutableListOf<SpriteFrameData>()
            var lastFrame: SpriteFrameData? = null
            list.forEach { fn ->
                val frame = SpriteFrameData(fn)
                if (frame.shapes.isNotEmpty() && frame.shapes.first().isHold() && lastFrame != null) {
                    frame.shapes = lastFrame!!.shapes
                }
                newList.add(frame)
                lastFrame = frame
            }
            newList
        } ?: emptyList()
    }
}
