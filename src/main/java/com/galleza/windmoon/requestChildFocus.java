/*
 * Abstract file descriptor whose subclasses supply a parent directory, a file, a string key, a
 * path and a revision. The isEquivalent method compares two descriptors using only these
 * accessors.
 */
package com.galleza.windmoon;

import java.io.File;

public abstract class requestChildFocus {
    /**
     * Sentinel file with an empty path, used in isEquivalent to mark a descriptor that cannot
     * match.
     */
    public static final File onChange = new File("");

    protected abstract File getParentDir();

    public abstract File asBinder();

    public abstract String cancel();

    public abstract String getPath();

    public abstract int getRevision();

    public boolean isEquivalent(requestChildFocus other) {
        // cancel() must return non-null here, and other must be non-null, or this line throws.
        if (!cancel().equals(other.cancel())) {
            return false;
        } else if (!cancel().equals("") && !asBinder().equals(onChange)) {
            // A shared parent directory is enough for a match.
            if (getParentDir().equals(other.getParentDir())) {
                return true;
            } else if (!asBinder().equals(other.asBinder())) {
                return false;
            } else {
                String path = getPath();
                String otherPath = other.getPath();
                // When both sides share a file, both paths must be non-null and equal.
                return otherPath != null && path != null && otherPath.equals(path);
            }
        } else {
            return false;
        }
    }
}
