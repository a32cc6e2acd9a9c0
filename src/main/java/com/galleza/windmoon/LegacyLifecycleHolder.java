package com.galleza.windmoon;

@Deprecated
public interface LegacyLifecycleHolder extends LifecycleHolder {
    OwnerContext getOwnerContext();
}
