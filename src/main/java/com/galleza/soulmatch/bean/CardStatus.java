package com.galleza.soulmatch.bean;

/** Review state of a voice card (the cards' status; 1 is a card that passed review). */
public enum CardStatus {
    CHECKING(0),
    NOPASS(2),
    DELETE(3);

    private final int type;

    CardStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
