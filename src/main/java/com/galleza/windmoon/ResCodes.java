/*
 * Defines constant UInt16 values, built once in a static initializer: two constants made from 0,
 * and five made from 113 through 117.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

public final class ResCodes {

    public static final UInt16 CODE_ZERO_A;
    public static final UInt16 CODE_ZERO_B;

    public static final UInt16 CODE_113;
    public static final UInt16 CODE_114;
    public static final UInt16 CODE_115;
    public static final UInt16 CODE_116;
    public static final UInt16 CODE_117;

    static {
        MethodTrace.enter(40816);
        CODE_ZERO_A = UInt16.of(0);
        CODE_ZERO_B = UInt16.of(0);
        CODE_113 = UInt16.of(113);
        CODE_114 = UInt16.of(114);
        CODE_115 = UInt16.of(115);
        CODE_116 = UInt16.of(116);
        CODE_117 = UInt16.of(117);
        MethodTrace.exit(40816);
    }

}
