package com.galleza.soulmatch.repository.utils;

/**
 * Account states as the server sends them in a user's "status" field; a cancelled account hides
 * its profile details (gender and age, medal, info group).
 */
public enum UserStatusType {
    CANCEL(2);

    private final int value;

    UserStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
