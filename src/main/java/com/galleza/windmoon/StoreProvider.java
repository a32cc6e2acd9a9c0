/*
 * Single-method contract for anything that can supply a ModelStore.
 */
package com.galleza.windmoon;

public interface StoreProvider {
  ModelStore getViewModelStore();
}
