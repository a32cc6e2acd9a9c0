// Stand-in for SVGAPlayer's SVGARange (a run of frames to play), under the name its callers import.
package com.galleza.windmoon;

public class SvgaFrameRange {
    public final int location;
    public final int length;

    public SvgaFrameRange(int location, int length) {
        this.location = location;
        this.length = length;
    }
}
