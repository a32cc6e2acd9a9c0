package com.galleza.windmoon;

import android.os.Build;

/** The device name the login requests send (dev_name): the maker, as the device info gives it. */
public class DeviceConfig {
    public static final String deviceName = Build.MANUFACTURER;
}
