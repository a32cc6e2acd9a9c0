package com.galleza.windmoon;

/**
 * Told by {@link LoginManager} around each login and logout; override the moments of interest.
 */
public abstract class LoginObserver {
    public void beforeLogin() {
    }

    public void afterLogin() {
    }

    public void beforeLogout() {
    }

    public void afterLogout() {
    }
}
