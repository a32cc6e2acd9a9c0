/*
 * Adds nothing to BaseCallback and can be used wherever a BaseCallback is expected.
 */
package com.galleza.windmoon;

public interface ExtendedCallback extends BaseCallback {
}
