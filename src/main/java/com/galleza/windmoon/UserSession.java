package com.galleza.windmoon;

/**
 * The logged-in user's session; everything is {@link UserManager}'s.
 */
public class UserSession extends UserManager {
    private static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }
}
