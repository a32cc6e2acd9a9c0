/*
 * Callback that receives a new color as separate red, green and blue floats.
 */
package com.galleza.windmoon;

public interface ColorChangeListener {
  void onColorChanged(float red,
                      float green,
                      float blue);
}
