// Stand-in for SVGAPlayer's SVGAVideoEntity (the parsed SVGA movie), under the name its callers
// import. The stand-in SVGAParser decodes nothing, so no instance is ever made.
package com.galleza.windmoon;

public class SvgaVideoItem {
}
