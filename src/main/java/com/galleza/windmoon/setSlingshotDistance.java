/*
 * Holds named 16-bit unsigned command codes, each built once with UInt16.of when the class
 * initializes. The values run from 2 to 26, none is 1, and the names do not follow numeric order.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

/**
 * Command codes as 16-bit unsigned values.
 */
public class setSlingshotDistance {

    static {
        // Static blocks and field initializers run in text order, so this enter call comes before
        // every constant is created, and the exit call in the last block comes after all of them.
        removeOnDestinationChangedListener.enter(540);
    }

    public static final UInt16 INotificationSideChannel = UInt16.of(2);
    public static final UInt16 onReceive = UInt16.of(3);
    public static final UInt16 notify = UInt16.of(4);
    public static final UInt16 MSG_TYPE_5 = UInt16.of(5);
    public static final UInt16 MSG_TYPE_6 = UInt16.of(6);
    public static final UInt16 MSG_TYPE_7 = UInt16.of(7);
    public static final UInt16 onChange = UInt16.of(8);
    /**
     * serviceConnected is 24 and handleMessage below is 22, so their order here does not match
     * their values.
     */
    public static final UInt16 serviceConnected = UInt16.of(24);
    public static final UInt16 handleMessage = UInt16.of(22);


    public static final UInt16 MSG_TYPE_9 = UInt16.of(9);
    public static final UInt16 MSG_TYPE_10 = UInt16.of(10);
    public static final UInt16 MSG_TYPE_11 = UInt16.of(11);
    public static final UInt16 toString = UInt16.of(12);
    public static final UInt16 MSG_TYPE_13 = UInt16.of(13);


    public static final UInt16 onServiceDisconnected = UInt16.of(14);
    public static final UInt16 asBinder = UInt16.of(15);
    public static final UInt16 getDefaultImpl = UInt16.of(16);
    public static final UInt16 connectSuccess = UInt16.of(17);
    public static final UInt16 cancelAll = UInt16.of(18);


    public static final UInt16 MSG_TYPE_19 = UInt16.of(19);
    public static final UInt16 MSG_TYPE_20 = UInt16.of(20);
    public static final UInt16 MSG_TYPE_21 = UInt16.of(21);
    /**
     * This shares the value 21 with MSG_TYPE_21, so a comparison against either one matches the
     * same code.
     */
    public static final UInt16 MSG_TYPE_21_ALT = UInt16.of(21);
    public static final UInt16 onServiceConnected = UInt16.of(23);

    public static final UInt16 INotificationSideChannel$Default = UInt16.of(25);

    public static final UInt16 cancel = UInt16.of(26);

    static {
        removeOnDestinationChangedListener.exit(540);
    }
}
