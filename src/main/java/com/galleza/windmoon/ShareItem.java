package com.galleza.windmoon;

/**
 * One cell of the share panel (SharePanelAdapter): a title, an icon and the action a tap runs. Written
 * from that caller, with only the members it calls.
 */
public abstract class ShareItem {
    private final String title;
    private final int iconRes;
    protected boolean redDot;

    public ShareItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean hasRedDot() {
        return redDot;
    }

    public abstract void onClick();
}
