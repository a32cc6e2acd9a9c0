package com.galleza.windmoon;

/**
 * The page-trail label of the nearby gender filter (0 female, 1 male, anything else all).
 */
class GenderUtil {

    static String convert(int gender) {
        switch (gender) {
            case 0:
                return "female";
            case 1:
                return "male";
            default:
                return "all";
        }
    }
}
