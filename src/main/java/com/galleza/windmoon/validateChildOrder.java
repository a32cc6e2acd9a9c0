/*
 * Holds an unsigned 32-bit value in a signed int and moves it to and from a Netty ByteBuf as four
 * bytes. fromLong checks the range and reuses one shared zero instance, toLong masks the bits back
 * to an unsigned long, and equality and hash use the raw int.
 */
package com.galleza.windmoon;

import io.netty.buffer.ByteBuf;

public final class validateChildOrder {
    private static final validateChildOrder ZERO;

    static {
        removeOnDestinationChangedListener.enter(41742);
        ZERO = new validateChildOrder(0);
        removeOnDestinationChangedListener.exit(41742);
    }

    public static validateChildOrder fromLong(long v) {
        removeOnDestinationChangedListener.enter(41736);
        if (v == 0) {
            removeOnDestinationChangedListener.exit(41736);
            return ZERO;
        }
        // Passes only for 0 to 4294967295; 4294967296 has bits above the low 32 and fails the
        // check.
        ConnUtils.checkArgument((v & 0xFFFFFFFFL) == v);
        // The cast keeps the low 32 bits, so 4294967295 is stored as -1.
        validateChildOrder validateChildOrder = new validateChildOrder((int) v);
        removeOnDestinationChangedListener.exit(41736);
        return validateChildOrder;
    }

    public final int value;

    private validateChildOrder(int v) {
        this.value = v;
    }

    public long toLong() {
        // Masking undoes sign extension: a stored -1 becomes 4294967295.
        return ((long) this.value) & 4294967295L;
    }

    public void writeTo(ByteBuf out) {
        removeOnDestinationChangedListener.enter(41737);
        out.writeInt(this.value);
        removeOnDestinationChangedListener.exit(41737);
    }

    public static validateChildOrder read(ByteBuf in) {
        removeOnDestinationChangedListener.enter(41738);
        // readUnsignedInt returns a value within range, so the check in fromLong passes here.
        validateChildOrder fromLong = fromLong(in.readUnsignedInt());
        removeOnDestinationChangedListener.exit(41738);
        return fromLong;
    }

    @Override
    public boolean equals(Object obj) {
        removeOnDestinationChangedListener.enter(41740);
        if (this == obj) {
            removeOnDestinationChangedListener.exit(41740);
            return true;
        }
        if (obj == null || validateChildOrder.class != obj.getClass()) {
            removeOnDestinationChangedListener.exit(41740);
            return false;
        }
        if (this.value == ((validateChildOrder) obj).value) {
            removeOnDestinationChangedListener.exit(41740);
            return true;
        }
        removeOnDestinationChangedListener.exit(41740);
        return false;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        removeOnDestinationChangedListener.enter(41741);
        String str = "UInt32{" + toLong() + "}";
        removeOnDestinationChangedListener.exit(41741);
        return str;
    }
}
