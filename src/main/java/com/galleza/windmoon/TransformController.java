/*
 * Contract for a view transform: bounds, an origin point, a scale with offsets, and a reset.
 */
package com.galleza.windmoon;

public interface TransformController {
  void setBounds(float left, float top, float right, float bottom);

  void setOrigin(float originX, float originY);

  void setScale(float scale, float moveX, float moveY);

  void reset();
}
