// Stand-in for SVGAPlayer's protobuf message com.opensource.svgaplayer.proto.AudioEntity (a sound
// of an SVGA movie): the fields its readers use.
package com.opensource.svgaplayer.proto;

public final class AudioEntity {
    public String audioKey;
    public Integer startFrame;
    public Integer endFrame;
    public Integer startTime;
    public Integer totalTime;
}
