package com.galleza.windmoon;

/**
 * The device, SIM and network facts that {@link playTransition#collectDeviceInfo()} reads once on
 * start, kept for the common request parameters ({@link setDuration}) and the diagnostic reports.
 * Every field keeps its default until that collection runs.
 */
public class getTargetNames {
    /** The phone number of line 1, without "+86"; "" without a SIM. */
    public static String connectSuccess;
    /** The IMEI, "" when unreadable. */
    public static String onChange;
    /** The IMSI, "" when unreadable. */
    public static String subscriberId;
    /** The SIM serial number (ICCID), "" when unreadable. */
    public static String onServiceConnected;
    public static String manufacturer;
    /** The app's device id ({@link playTransition#getDeviceId()}), sent as "devi". */
    public static String uniqueDeviceId;
    /** The mobile operator's name. */
    public static String handleMessage;
    /** The network's ISO country code. */
    public static String countryCode;
    public static String mobileCountryCode;
    public static String mobileNetCode;
    /** The CPU hardware string, spaces as '_', URL-encoded: sent as "cpu". */
    public static String hardwareEncoded;
    /** The CPU hardware string, spaces as '_'. */
    public static String hardware;
    /** The total memory in bytes, sent as "ram". */
    public static long onReceive;
    /** Manufacturer and model. */
    public static String serviceConnected;
    /** The hardware serial number. */
    public static String onServiceDisconnected;
    /** The network type (Network.getNetworkType). */
    public static int asBinder;
    /** Whether the application context was there when the facts were read. */
    public static boolean hasContext;
    /** The risk-control device id (smid). */
    public static String toString;
    /** Whether the device is an emulator; nothing here detects one, so it reads as a phone. */
    public static boolean isEmulator;
}
