package com.galleza.windmoon;

/**
 * The logged-in user's state under its shrunken name; everything is {@link UserManager}'s.
 */
public class CustomVersionedParcelable extends UserManager {
    private static final CustomVersionedParcelable INSTANCE = new CustomVersionedParcelable();

    private CustomVersionedParcelable() {
    }

    public static CustomVersionedParcelable getInstance() {
        return INSTANCE;
    }

    public static CustomVersionedParcelable ins() {
        return INSTANCE;
    }

    public static CustomVersionedParcelable K0() {
        return INSTANCE;
    }

    /** The uid; 0 while logged out. */
    public int K0$XI() {
        return getUid();
    }

    /** Logs out. */
    public void XI$XI() {
        logout();
    }

    /** Whether someone is logged in. */
    public boolean XI$K0$XI() {
        return isLoggedIn();
    }
}
