// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity: the same class as
// com.galleza.windmoon.SvgaVideoItem, the name most callers import.
package com.opensource.svgaplayer

typealias SVGAVideoEntity = com.galleza.windmoon.SvgaVideoItem
