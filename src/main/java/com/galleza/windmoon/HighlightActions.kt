package com.galleza.windmoon

/**
 * The action handlers that chat rows hand to applyHighlights: one new handler per action name
 * (color, img, replace, router), null for a name no handler knows, which drops that highlight.
 */
object HighlightActions {
    fun getActionHandlers(): (String) -> ActionHandler<*>? = { name ->
        when (name) {
            "color" -> HighlightHandler()
            "img" -> ImageStyleHandler()
            "replace" -> ReplaceHandler()
            "router" -> RouterHandler()
            else -> null
        }
    }
}
