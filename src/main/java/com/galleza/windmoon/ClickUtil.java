package com.galleza.windmoon;

/** ClickThrottle under the name some callers use. */
public class ClickUtil extends ClickThrottle {
}
