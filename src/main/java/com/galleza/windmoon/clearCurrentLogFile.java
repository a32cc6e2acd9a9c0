/*
 * Holds a key, its owning getFlowCache and a precomputed hash, plus a volatile alive flag that
 * other threads can read without locking. Two instances are equal only when they hold the very
 * same key object and their caches are equal.
 */
package com.galleza.windmoon;

final class clearCurrentLogFile {
    final getFlowCache cache;
    final Object key;
    volatile boolean alive = true;
    final int hash;

    clearCurrentLogFile(Object key, getFlowCache cache, int hash) {
        this.key = key;
        this.cache = cache;
        this.hash = hash;
    }

    public boolean equals(Object o) {
        removeOnDestinationChangedListener.enter(75697);
        if (o instanceof clearCurrentLogFile) {
            clearCurrentLogFile that = (clearCurrentLogFile) o;
            if (this.key == that.key && this.cache.equals(that.cache)) {
                removeOnDestinationChangedListener.exit(75697);
                return true;
            }
            removeOnDestinationChangedListener.exit(75697);
            return false;
        }
        removeOnDestinationChangedListener.exit(75697);
        return false;
    }

    public int hashCode() {
        removeOnDestinationChangedListener.enter(75698);
        // Computed from the key and the cache's signature on every call; the stored hash field is
        // not used here.
        int intValue = this.key.hashCode() + this.cache.signature.hashCode();
        removeOnDestinationChangedListener.exit(75698);
        return intValue;
    }
}
