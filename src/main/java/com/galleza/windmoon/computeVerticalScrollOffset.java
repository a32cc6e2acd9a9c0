package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

/**
 * Long-connection command codes: the three whose bodies travel unencrypted (heartbeat, sync,
 * login), which the message decrypt handler passes on as they are.
 */
public final class computeVerticalScrollOffset {
    public static final UInt16 PLAIN_CMD_FIRST = Commands.CMD_HEARTBEAT_REQ;
    public static final UInt16 PLAIN_CMD_SECOND = Commands.CMD_SYNC_REQ;
    public static final UInt16 PLAIN_CMD_THIRD = Commands.CMD_LOGIN_REQ;

    private computeVerticalScrollOffset() {
    }
}
