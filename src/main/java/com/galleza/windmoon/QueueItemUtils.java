/*
 * Non-instantiable holder with no members beyond its private constructor.
 */
package com.galleza.windmoon;

public class QueueItemUtils {

    private QueueItemUtils() {
    }
}
