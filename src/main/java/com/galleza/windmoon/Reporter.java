/*
 * Reporting contract: start, flush, and report a keyed result with a payload and an image view.
 */
package com.galleza.windmoon;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Map;

public interface Reporter {

  void flush();

  void start();

  void report(boolean success, String key, Map<String, Object> payload, AppCompatImageView image);
}
