// Stand-in for com.meicam.sdk.NvsFx of the Meishe (meicam) video SDK (not served here); only made by an engine instance, which never exists here.
package com.meicam.sdk;

public abstract class NvsFx {
    public abstract void setFilterIntensity(float intensity);
}
