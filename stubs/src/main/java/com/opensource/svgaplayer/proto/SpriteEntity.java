// Stand-in for SVGAPlayer's protobuf message com.opensource.svgaplayer.proto.SpriteEntity (one
// layer of an SVGA movie): the fields its readers use.
package com.opensource.svgaplayer.proto;

import java.util.List;

public final class SpriteEntity {
    public String imageKey;
    public String matteKey;
    public List<FrameEntity> frames;
}
