/*
 * Immutable width-by-height pair with value equality, a "WxH" string form and a hash mixing both
 * sides; only the width has a getter.
 */
package com.galleza.windmoon;

public final class Dimensions {

  private final int width;
  private final int height;

  public Dimensions(int dim1, int dim2) {
    this.width = dim1;
    this.height = dim2;
  }

  public int getWidth() {
    return width;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Objects of any other type are unequal, even if they carry the same numbers.
    if (obj instanceof Dimensions) {
      final Dimensions other = (Dimensions) obj;
      return width == other.width && height == other.height;
    } else {
      return false;
    }
  }

  @Override
  public String toString() {
    MethodTrace.enter(38329);
    // For example, width 640 and height 480 give "640x480".
    String sb = width + "x" + height;
    MethodTrace.exit(38329);
    return sb;
  }

  /**
   * Example: width 2 and height 3 give 0x20000 | 0 = 131072, and XOR with 3 gives 131075.
   */
  @Override
  public int hashCode() {
    // Rotates the width by 16 bits before mixing in the height.
    return height ^ (width << 16 | width >>> 16);
  }
}
