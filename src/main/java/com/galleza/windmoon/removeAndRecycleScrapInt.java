/*
 * Defines the per-key string store that removeAndRecycleAllViews writes, reads and checks.
 */
package com.galleza.windmoon;

public interface removeAndRecycleScrapInt {

    boolean write(String key, String data);

    String read(String key);

    boolean exists(String key);

}
