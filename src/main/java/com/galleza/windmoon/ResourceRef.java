/*
 * Mutable holder that wraps a single int resource id in an object.
 */
package com.galleza.windmoon;

public class ResourceRef {
    public int resId;

    public ResourceRef(int resId) {
        this.resId = resId;
    }
}
