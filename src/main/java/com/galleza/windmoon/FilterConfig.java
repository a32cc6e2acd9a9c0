package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Map;

/** Filter tab config: the selected filter's name and the level stored per filter name. */
public class FilterConfig extends TabConfig {
    public String selectedFilter;
    public Map<String, Integer> filterLevels = new HashMap<>();
}
