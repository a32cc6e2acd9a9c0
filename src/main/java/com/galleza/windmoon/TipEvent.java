package com.galleza.windmoon;

/** A page's share data for the title bar's share button; with autoShare the share starts at once. */
public class TipEvent {
    private final ShareEntity tip;
    private final boolean autoShare;

    public TipEvent(ShareEntity tip, boolean autoShare) {
        this.tip = tip;
        this.autoShare = autoShare;
    }

    public ShareEntity getTip() {
        return tip;
    }

    public boolean isAutoShare() {
        return autoShare;
    }
}
