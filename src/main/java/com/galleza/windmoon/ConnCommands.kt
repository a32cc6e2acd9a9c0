/*
 * Exposes the connect command code, 21, as a UInt16 through a read-only getter.
 */
package com.galleza.windmoon

import com.wellara.conn.core.uint.UInt16

object ConnCommands {
    val connectCommand: UInt16
        get() = CONNECT_COMMAND
    private val CONNECT_COMMAND = UInt16.of(21)
}
