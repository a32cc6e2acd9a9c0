// Stand-in for SVGAPlayer's protobuf message com.opensource.svgaplayer.proto.FrameEntity (one frame
// of a layer: alpha, layout box, 2D transform, clip path and shapes): the fields its readers use.
package com.opensource.svgaplayer.proto;

import java.util.List;

public final class FrameEntity {
    public Float alpha;
    public Layout layout;
    public Transform transform;
    public String clipPath;
    public List<ShapeEntity> shapes;

    public static final class Layout {
        public Float x;
        public Float y;
        public Float width;
        public Float height;
    }

    public static final class Transform {
        public Float a;
        public Float b;
        public Float c;
        public Float d;
        public Float tx;
        public Float ty;
    }
}
