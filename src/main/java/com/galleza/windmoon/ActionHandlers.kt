/*
 * Maps an action name such as "img" to a new handler, or null for unknown names.
 */
package com.galleza.windmoon

val actionHandlers: (String) -> ActionHandler<*>? = {
    when (it) {
        "router" -> RouterActionHandler()
        "color" -> ColorActionHandler()
        "img" -> ImageActionHandler()
        "replace" -> ReplaceActionHandler()
        else -> null
    }
}
