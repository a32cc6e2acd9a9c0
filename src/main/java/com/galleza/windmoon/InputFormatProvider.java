/*
 * Declares a camera config option holding an integer input format, plus an accessor that returns
 * that format.
 */
package com.galleza.windmoon;

import androidx.camera.core.impl.Config;

public abstract interface InputFormatProvider extends androidx.camera.core.impl.ReadableConfig {
  public static final Config.Option<Integer> INPUT_FORMAT = Config.Option.create("camerax.core.imageInput.inputFormat", int.class);
  
  public abstract int getInputFormat();
}
