/*
 * Holds four thread-safe RainItem lists, of which only panelListeners is visible outside, and two
 * rectangles that start null and can be assigned only from inside this object.
 */
package com.galleza.windmoon

import android.graphics.RectF
import java.util.concurrent.CopyOnWriteArrayList

object PacketManager {
    private val TAG: String

    /**
     * CopyOnWriteArrayList lets readers iterate a snapshot while other threads change the list.
     */
    private val connectedPanels: CopyOnWriteArrayList<RainItem>
    val panelListeners: CopyOnWriteArrayList<RainItem>
    private val pendingPanels: CopyOnWriteArrayList<RainItem>
    private val activeRoots: CopyOnWriteArrayList<RainItem>

    var panelRect: RectF? = null
        private set

    var anchorRect: RectF? = null
        private set

    init {
        Trace.enter(26830)
        TAG = "PacketManager"
        connectedPanels = CopyOnWriteArrayList()

        panelListeners = CopyOnWriteArrayList()

        pendingPanels = CopyOnWriteArrayList()

        activeRoots = CopyOnWriteArrayList()
        Trace.exit(26830)
    }
}
