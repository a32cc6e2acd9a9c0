package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

/**
 * The frame's first field. Its high bit says that a length-prefixed JSON header follows the body.
 */
public final class Marks {
    /** Every packet the app builds carries its extra JSON ("long-uid", "re-ack", ...). */
    public static final UInt16 DEFAULT = UInt16.of(0x8000);

    private Marks() {
    }

    public static boolean isHighBitSet(int mark) {
        return (mark & 0x8000) != 0;
    }

    public static boolean isHighBitSetByte(byte first) {
        return (first & 0x80) != 0;
    }
}
