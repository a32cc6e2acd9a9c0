/*
 * Supplies a title and a description string for an item.
 */
package com.galleza.windmoon;

public interface Described {
    String getTitle();
    String getDescription();
}
