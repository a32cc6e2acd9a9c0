// Stand-in for SVGAPlayer's protobuf message com.opensource.svgaplayer.proto.ShapeEntity: only its
// type, which tells a "keep" shape (hold the previous frame's shapes) from a drawn one.
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {
    public ShapeType type;

    public enum ShapeType {
        SHAPE, RECT, ELLIPSE, KEEP
    }
}
