package com.galleza.windmoon;

/** ClickThrottle under the name some callers use. */
public class WidgetUtils extends ClickThrottle {
}
