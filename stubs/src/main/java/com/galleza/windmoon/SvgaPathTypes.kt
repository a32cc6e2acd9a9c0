// Stand-in for the set of SVG path command letters that SVGAPlayer's path parser accepts (a
// private value there) under the name the first commit's copy of that parser uses.
package com.galleza.windmoon

object PathCommands {
    val commands: Set<String> = "MLHVCSQRAZmlhvcsqraz".map { it.toString() }.toSet()
}
