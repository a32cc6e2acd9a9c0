package com.galleza.windmoon;

/** Posted by DeviceStateMonitor when the device starts or stops charging (full counts as charging). */
public class BatteryChargingEvent {
    public final boolean charging;

    public BatteryChargingEvent(boolean charging) {
        this.charging = charging;
    }
}
