package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Map;

/** One beauty preset: its name and the value it stores per advanced option name. */
public class BeautyPreset {
    public String name;
    public Map<String, Integer> values = new HashMap<>();
}
