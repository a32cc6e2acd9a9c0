package com.galleza.windmoon;

/**
 * The logged-in user's state under its shrunken name; everything is {@link UserManager}'s.
 */
public class LoggedInUser extends UserManager {
    private static final LoggedInUser INSTANCE = new LoggedInUser();

    private LoggedInUser() {
    }

    public static LoggedInUser getInstance() {
        return INSTANCE;
    }

    public static LoggedInUser ins() {
        return INSTANCE;
    }

    public static LoggedInUser K0() {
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
