package com.galleza.windmoon;

/**
 * Names of the levels {@link NetQualityEvaluator} gives: 1 good, 2 bad (slow), 3 unknown, 4 unstable
 * (fast but not steady), 5 no network.
 */
public class QualityLevels {

    public static String describe(int level) {
        switch (level) {
            case 1:
                return "good";
            case 2:
                return "bad";
            case 3:
                return "unknown";
            case 4:
                return "unstable";
            case 5:
                return "unavailable";
            default:
                return String.valueOf(level);
        }
    }
}
