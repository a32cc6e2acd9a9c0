/*
 * Callback interface with one method that receives a visibility value as a boolean.
 */
package com.galleza.windmoon;

public interface setShowsDialog {

  void onVisibilityChanged(boolean visibility);
}
