/*
 * Empty interface declaring no members, so implementers gain no methods from it.
 */
package com.galleza.windmoon;

public interface TagInterface {
}
