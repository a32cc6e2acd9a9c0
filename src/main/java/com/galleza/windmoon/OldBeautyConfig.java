package com.galleza.windmoon;

/** Level-based beauty tab config: the level (-1 off, 0..3) and the bar values per effect. */
public class OldBeautyConfig extends TabConfig {
    public int level;
    public int white;
    public int skin;
    public int bigEye;
    public int shrinkFace;
}
