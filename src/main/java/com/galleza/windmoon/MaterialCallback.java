package com.galleza.windmoon;

/** Callback of BeautyService.loadMaterials; its one caller overrides nothing. */
public interface MaterialCallback {
}
