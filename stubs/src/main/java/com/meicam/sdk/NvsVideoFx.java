// Stand-in for com.meicam.sdk.NvsVideoFx of the Meishe (meicam) video SDK (not served here); only made by an engine instance, which never exists here.
package com.meicam.sdk;

public abstract class NvsVideoFx extends NvsFx {
    public abstract String getBuiltinVideoFxName();
}
