/*
 * Declares an empty public class with no members of its own.
 */
package com.galleza.windmoon;

public class EmptyPlaceholder {
}
