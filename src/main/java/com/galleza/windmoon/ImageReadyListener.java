/*
 * Callback that receives an ImageView through its single method, onImageReady.
 */
package com.galleza.windmoon;

import android.widget.ImageView;

public interface ImageReadyListener {
  void onImageReady(ImageView view);
}
