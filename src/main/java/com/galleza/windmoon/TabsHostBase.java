/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.galleza.windmoon;

public abstract class TabsHostBase {
}
