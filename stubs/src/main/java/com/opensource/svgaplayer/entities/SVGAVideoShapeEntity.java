// Stand-in for SVGAPlayer's com.opensource.svgaplayer.entities.SVGAVideoShapeEntity: a frame's
// shape, read from the protobuf or JSON form; only whether it is a "keep" shape (isHold, the
// renamed isKeep) is used.
package com.opensource.svgaplayer.entities;

import com.opensource.svgaplayer.proto.ShapeEntity;

import org.json.JSONObject;

public class SVGAVideoShapeEntity {
    private final boolean hold;

    public SVGAVideoShapeEntity(ShapeEntity obj) {
        hold = obj.type == ShapeEntity.ShapeType.KEEP;
    }

    public SVGAVideoShapeEntity(JSONObject obj) {
        hold = "keep".equals(obj.optString("type"));
    }

    public boolean isHold() {
        return hold;
    }
}
