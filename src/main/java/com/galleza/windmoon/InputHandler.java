/*
 * Base InputCallback whose defaults ignore input without calling back and report no pending input.
 */
package com.galleza.windmoon;

public abstract class InputHandler implements InputCallback {
  @Override
  public void handleInput(String body, InputResultCallback callback) throws Exception {

  }

  @Override
  public boolean hasPendingInput() {
    return false;
  }
}
