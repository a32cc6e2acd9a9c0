package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Map;

/** Advanced tab config of one preset: the selected item's name and the strength stored per item. */
public class AdvancedConfig extends TabConfig {
    public String key;
    public Map<String, Integer> values = new HashMap<>();
}
