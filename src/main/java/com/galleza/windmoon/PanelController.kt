package com.galleza.windmoon

/**
 * A panel of a chat screen's input area, opened and closed by its trigger inside its container.
 * Written from its one caller (GiftWallPanelController), with only what that caller passes and
 * overrides: no file holds it under another name.
 */
abstract class PanelController(
    val index: Int,
    val container: PanelContainer,
    val trigger: PanelTrigger,
    val onChanged: (Boolean) -> Unit
) {
    /** Called when the panel opens (true) or closes (false). */
    open fun onActiveChange(active: Boolean) {}
}

/** The layout a [PanelController]'s panel shows in (written from its one caller). */
interface PanelContainer

/** The view that opens a [PanelController]'s panel (written from its one caller). */
interface PanelTrigger
