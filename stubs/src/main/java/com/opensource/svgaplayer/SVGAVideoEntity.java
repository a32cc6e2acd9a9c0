// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity (the parsed SVGA movie). The
// stand-in SVGAParser decodes nothing, so no instance is ever made.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
