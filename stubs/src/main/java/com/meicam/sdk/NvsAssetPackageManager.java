// Stand-in for com.meicam.sdk.NvsAssetPackageManager of the Meishe (meicam) video SDK (not served here); only reached through an engine instance, which never exists here.
package com.meicam.sdk;

public abstract class NvsAssetPackageManager {
    public abstract int installAssetPackage(String packagePath, String licensePath, int type, boolean synchronous, StringBuilder packageId);
}
