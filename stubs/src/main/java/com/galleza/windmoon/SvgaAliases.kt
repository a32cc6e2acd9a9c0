// Stand-in names: the other names under which callers import SVGAPlayer's SVGACallback (see
// SvgaPlayCallback, SVGACallback).
package com.galleza.windmoon

typealias SvgaPlayerControl = SvgaPlayCallback
