/*
 * Empty interface with no members, so implementing it adds no methods to a class.
 */
package com.galleza.windmoon;

public interface MarkerInterface {
}
