package com.galleza.common.ui.dialog;

import com.galleza.windmoon.ScreenUtils;

/**
 * {@link ScreenUtils}' screen sizes under the name the bottom sheet uses.
 */
public class ScreenUtil extends ScreenUtils {
}
