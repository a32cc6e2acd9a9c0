package com.galleza.windmoon;

/**
 * Decides when a connection tries again after it was lost or a connect failed.
 */
public interface ConnectionStrategy {
    void setChildren(Connection connection);

    void onMessage(String reason);
}
