package com.galleza.soulmatch.bean;

/** What a voice card shows behind its text: a picture or a looping video (the cards' background_type). */
public enum BackgroundType {
    IMAGE(0),
    VIDEO(1);

    private final int type;

    BackgroundType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
