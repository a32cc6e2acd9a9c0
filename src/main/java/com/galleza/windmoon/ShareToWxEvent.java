package com.galleza.windmoon;

/** Whether the next WeChat share goes to a friend (true) or to the moments (false). */
public class ShareToWxEvent {
    public boolean enabled;

    public ShareToWxEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
