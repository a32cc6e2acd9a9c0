/*
 * String emptiness checks, plus a Random seeded from the clock when the class loads.
 */
package com.galleza.windmoon;

import java.util.Random;

public class StringUtil
{
  private static final Random random;
  
  static
  {
    MethodTrace.enter(72854);
    random = new Random(System.currentTimeMillis());
    MethodTrace.exit(72854);
  }
  
  public static boolean isBlank(String text)
  {
    MethodTrace.enter(72847);
    // trim() removes leading and trailing characters up to space, so "\t  " counts as blank.
    boolean blank = (text == null) || (text.trim().length() == 0);
    MethodTrace.exit(72847);
    return blank;
  }

  /** Null or "" counts as empty; unlike isBlank, whitespace does not. */
  public static boolean isEmpty(String text)
  {
    return (text == null) || (text.length() == 0);
  }
}
