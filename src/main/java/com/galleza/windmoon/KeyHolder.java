/*
 * Defines a value key for a keyed pool, made of a name plus a width and height. equals and
 * hashCode both use all three fields, so keys built from the same values match in hash-based
 * lookups. The nested KeyedPool holds the debug switch that DEBUG copies and the marker interface
 * that Key implements.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

/*package*/ class KeyHolder {

    private static final boolean DEBUG = KeyedPool.DEBUG;

    /*package*/ static class Key implements KeyedPool.Keyed {

        private String name;
        private int width;
        private int height;

        Key(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object object) {
            MethodTrace.enter(37536);
            if (this == object) {
                MethodTrace.exit(37536);
                return true;
            }
            if (!(object instanceof Key)) {
                MethodTrace.exit(37536);
                return false;
            }
            Key other = (Key) object;
            // TextUtils.equals treats two null names as equal, so keys with null names still match
            // when width and height agree.
            boolean equal = TextUtils.equals(this.name, other.name) && this.width == other.width &&
                    this.height == other.height;
            MethodTrace.exit(37536);
            return equal;
        }

        @Override
        public int hashCode() {
            MethodTrace.enter(37537);
            // Objects.hash accepts a null name, which keeps it consistent with equals for
            // null-named keys.
            int hash = java.util.Objects.hash(name, width, height);
            MethodTrace.exit(37537);
            return hash;
        }
    }

    /** The pool these keys index: logging switch and the key type. */
    static final class KeyedPool {
        static final boolean DEBUG = false;

        interface Keyed {
        }
    }
}
