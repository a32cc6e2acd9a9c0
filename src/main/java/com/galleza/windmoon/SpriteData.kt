package com.galleza.windmoon

import com.opensource.svgaplayer.proto.SpriteEntity
import org.json.JSONObject

class SpriteData {
    val imageKey: String?
    val matteKey: String?
    val frames: List<SpriteFrame>

    constructor(obj: JSONObject) {
        // A missing key gives optString's empty string, not null.
        imageKey = obj.optString("imageKey")
        matteKey = obj.optString("matteKey")
        val frames = mutableListOf<SpriteFrame>()
        obj.optJSONArray("frames")?.let { array ->
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let {
                    val item = SpriteFrame(it)
                    // A hold frame takes the previous frame's shapes. That frame has already
                    // inherited, so runs of hold frames share the last real shapes. A first frame
                    // has nothing to inherit.
                    if (item.shapes.isNotEmpty() && item.shapes.first().isHold() && frames.size > 0) {
                        item.inheritShapes(frames.last().shapes)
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
        // Null frames yields an empty list.
        this.frames = obj.frames?.toList()?.let { list ->
            val newList = mutableListOf<SpriteFrame>()
            var lastFrame: SpriteFrame? = null
            list.forEach { fn ->
                val frame = SpriteFrame(fn)
                if (frame.shapes.isNotEmpty() && frame.shapes.first().isHold() && lastFrame != null) {
                    frame.inheritShapes(lastFrame!!.shapes)
                }
                newList.add(frame)
                lastFrame = frame
            }
            newList
        } ?: emptyList()
    }
}
