/*
 * Deprecated extension of LifecycleHolder that also supplies an OwnerContext, a nested interface
 * with no members.
 */
package com.galleza.windmoon;

@Deprecated
public interface LegacyLifecycleHolder extends LifecycleHolder {
    OwnerContext getOwnerContext();

    /** What getOwnerContext answers. */
    interface OwnerContext {
    }
}
