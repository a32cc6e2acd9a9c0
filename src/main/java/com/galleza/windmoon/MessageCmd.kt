package com.galleza.windmoon

import com.wellara.conn.core.uint.UInt16

/**
 * Command ids of the chat-room frames sent over the long connection ([PortSender.sendWith]); the
 * JSON body's event (c.cg.jr, c.cg.lka, c.cg.lr) says what the frame does. The ids are this build's
 * own, apart from the connection's reserved commands ([Commands]).
 */
object MessageCmd {
    @JvmField val COMMON: UInt16 = UInt16.of(0x6001)
    @JvmField val 进入房间: UInt16 = UInt16.of(0x6002)
    @JvmField val 离开房间: UInt16 = UInt16.of(0x6003)
}
