package com.galleza.windmoon;

/**
 * Reconnects after a delay that grows by a factor on every try, up to a maximum.
 */
public class BackoffStrategy implements ConnectionStrategy {
    private final RetryBackoff backoff;
    private volatile Connection connection;

    public BackoffStrategy(long initialMillis, float factor, long maxMillis) {
        backoff = new RetryBackoff(initialMillis, factor, maxMillis);
    }

    @Override
    public void setChildren(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onMessage(String reason) {
        backoff.throttle(ConnConfig.getExecutor(), () -> connection.connect(reason));
    }
}
