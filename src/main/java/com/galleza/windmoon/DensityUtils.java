package com.galleza.windmoon;

/** DisplayUtil under another name. */
public class DensityUtils extends DisplayUtil {
}
