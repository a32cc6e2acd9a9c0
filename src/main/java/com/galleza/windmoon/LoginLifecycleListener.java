/*
 * Declares callbacks an implementer receives before and after both login and logout.
 */
package com.galleza.windmoon;

public interface LoginLifecycleListener {
    /**
     * 登录前
     */
    void beforeLogin();

    /**
     * 登录后
     */
    void afterLogin();

    /**
     * 登出前
     */
    void beforeLogout();

    /**
     * 登出后
     */
    void afterLogout();
}
