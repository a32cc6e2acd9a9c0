/*
 * Declares no members; implementing types carry it purely as a marker.
 */
package com.galleza.windmoon;

public interface ScrollAxes {
}
