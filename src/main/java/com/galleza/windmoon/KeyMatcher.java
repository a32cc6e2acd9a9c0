package com.galleza.windmoon;

import android.text.TextUtils;

/** Matches a service info entry's name against a lookup key. */
class KeyMatcher {
    static boolean matches(String name, String key) {
        return TextUtils.equals(name, key);
    }
}
