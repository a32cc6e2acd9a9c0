// Stand-in names: the other names under which callers import SVGAPlayer's SVGAVideoEntity,
// SVGARange and SVGACallback (see SvgaVideoItem, SvgaFrameRange, SvgaPlayCallback, SVGACallback).
package com.galleza.windmoon

typealias isAT = SvgaVideoItem
typealias VideoItem = SvgaVideoItem
typealias FrameRange = SvgaFrameRange
typealias SvgaPlayerControl = SvgaPlayCallback
typealias SvgaPlaybackCallback = com.opensource.svgaplayer.SVGACallback
