package com.galleza.windmoon;

/** Posted by DeviceStateMonitor when the screen turns on (true) or off (false). */
public class ScreenStateEvent {
    public final boolean screenOn;

    public ScreenStateEvent(boolean screenOn) {
        this.screenOn = screenOn;
    }
}
