// Stand-in names: the other names under which callers import SVGAPlayer's SVGARange and
// SVGACallback (see SvgaFrameRange, SvgaPlayCallback, SVGACallback).
package com.galleza.windmoon

typealias FrameRange = SvgaFrameRange
typealias SvgaPlayerControl = SvgaPlayCallback
typealias SvgaPlaybackCallback = com.opensource.svgaplayer.SVGACallback
