package com.galleza.windmoon;

/**
 * {@link UiStyleUtils} under the name the alert dialog's controller uses.
 */
public class StyleUtils extends UiStyleUtils {
}
