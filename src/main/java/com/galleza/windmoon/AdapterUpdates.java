/*
 * Mutable pair of counters, total and count, exposed as public fields.
 */
package com.galleza.windmoon;

public class AdapterUpdates {
  public int total;
  public int count;
}
