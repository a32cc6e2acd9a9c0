/*
 * Wraps an unsigned 16-bit value from 0 to 65535 that can be written to and read from Netty
 * ByteBufs as two bytes and passed through Android Parcels. The of factory checks the range and
 * returns a shared ZERO for 0. read goes through of, so decoded values get the same check.
 * Equality and the hash use the stored int, and toString prints it in hex.
 */
package com.wellara.conn.core.uint;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.ConnUtils;
import com.galleza.windmoon.MethodTrace;

import io.netty.buffer.ByteBuf;

public final class UInt16 implements Parcelable {
    public static final Parcelable.Creator<UInt16> CREATOR;
    /**
     * Shared instance that of(0) returns, created in the static block.
     */
    private static final UInt16 ZERO;
    private final int value;

    public static UInt16 of(int value) {
        MethodTrace.enter(41718);
        if (value == 0) {
            UInt16 zero = ZERO;
            MethodTrace.exit(41718);
            return zero;
        } else {
            UInt16 result;
            boolean inRange;
            // The mask keeps only the low 16 bits, so the test holds only for 0 to 65535. For
            // example, 70000 masks to 4464 and fails, and -1 masks to 65535 and fails.
            if ((value & '\uffff') == value) {
                inRange = true;
            } else {
                inRange = false;
            }

            ConnUtils.checkArgument(inRange);
            // For in-range input, the short cast followed by the mask gives back the same value.
            // For example, 40000 becomes short -25536 and masks back to 40000.
            result = new UInt16((short) value & '\uffff');
            MethodTrace.exit(41718);
            return result;
        }
    }

    private UInt16(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value & '\uffff';
    }

    public void write(ByteBuf byteBuf) {
        MethodTrace.enter(41720);
        // writeShort writes the low 16 bits big-endian, so 40000 goes out as the bytes 0x9C 0x40.
        byteBuf.writeShort(this.value);
        MethodTrace.exit(41720);
    }

    public static UInt16 read(ByteBuf byteBuf) {
        MethodTrace.enter(41722);
        // readUnsignedShort yields 0 to 65535, so the range check in of always passes here.
        UInt16 result = of(byteBuf.readUnsignedShort());
        MethodTrace.exit(41722);
        return result;
    }

    public boolean equals(Object o) {
        MethodTrace.enter(41724);
        if (this == o) {
            MethodTrace.exit(41724);
            return true;
        } else {
            if (o != null && UInt16.class == o.getClass()) {
                UInt16 uInt16 = (UInt16) o;
                if (this.value != uInt16.value) {
                    MethodTrace.exit(41724);
                    return false;
                } else {
                    MethodTrace.exit(41724);
                    return true;
                }
            } else {
                MethodTrace.exit(41724);
                return false;
            }
        }
    }

    public int hashCode() {
        return this.value;
    }

    public String toString() {
        MethodTrace.enter(41727);
        String text = "UInt16{0x" + Integer.toHexString(this.value) + '}';
        MethodTrace.exit(41727);
        return text;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(41730);
        // The value is written as a full int, and the Parcel constructor reads it back with
        // readInt without going through of.
        dest.writeInt(this.value);
        MethodTrace.exit(41730);
    }

    protected UInt16(Parcel in) {
        MethodTrace.enter(41732);
        this.value = in.readInt();
        MethodTrace.exit(41732);
    }

    static {
        MethodTrace.enter(41734);
        ZERO = new UInt16(0);
        // Android calls createFromParcel and newArray, which delegate to parse and createArray.
        CREATOR = new Creator<UInt16>() {
            public UInt16 parse(Parcel source) {
                MethodTrace.enter(41711);
                UInt16 result = new UInt16(source);
                MethodTrace.exit(41711);
                return result;
            }

            public UInt16[] createArray(int size) {
                return new UInt16[size];
            }

            public UInt16 createFromParcel(Parcel source) {
                MethodTrace.enter(41714);
                UInt16 result = this.parse(source);
                MethodTrace.exit(41714);
                return result;
            }

            public UInt16[] newArray(int size) {
                MethodTrace.enter(41713);
                UInt16[] result = this.createArray(size);
                MethodTrace.exit(41713);
                return result;
            }
        };
        MethodTrace.exit(41734);
    }
}
