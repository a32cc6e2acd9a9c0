package com.galleza.windmoon;

/** DisplayUtil under another name. */
public class DensityUtil extends DisplayUtil {
}
