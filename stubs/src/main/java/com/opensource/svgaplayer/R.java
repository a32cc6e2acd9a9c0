// Stand-in for SVGAPlayer's generated resource class com.opensource.svgaplayer.R: only the
// SVGAImageView styleable that IKSVGAImageView reads. Attribute id 0 is no attribute, so
// autoPlay keeps the default that the reader passes.
package com.opensource.svgaplayer;

public final class R {
    public static final class styleable {
        public static final int[] SVGAImageView = {0};
        public static final int SVGAImageView_autoPlay = 0;
    }
}
