/*
 * Builds a shared 3854-int array once at class load, rethrowing any failure unchecked.
 */
package com.unicom.xiaowo.account.shield.lookup;

import java.nio.ByteBuffer;

public class ShieldLookupTable {
    public static final int[] table;
    // Unpacks the table from the string's ISO-8859-1 bytes as big-endian ints
    static {
        try {
            // Reading 3854 ints needs 15416 source bytes, four per int.
            int[] result = new int[3854];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asIntBuffer().get(result, 0, result.length);
            table = result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The unchecked cast lets checked exceptions escape the static block unwrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }

}
