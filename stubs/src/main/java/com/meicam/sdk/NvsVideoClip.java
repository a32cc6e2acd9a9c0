// Stand-in for com.meicam.sdk.NvsVideoClip of the Meishe (meicam) video SDK (not served here); only made by an engine instance, which never exists here.
package com.meicam.sdk;

public abstract class NvsVideoClip extends NvsClip {
    public abstract void setPanAndScan(float pan, float scan);

    public abstract void changeSpeed(double speed);

    public abstract double getSpeed();

    public abstract boolean getPlayInReverse();

    public abstract void setPlayInReverse(boolean playInReverse);

    public abstract int getFxCount();

    public abstract NvsVideoFx getFxByIndex(int index);

    public abstract NvsVideoFx appendBuiltinFx(String fxName);

    public abstract NvsVideoFx appendPackagedFx(String fxPackageId);

    public abstract boolean removeFx(int fxIndex);
}
