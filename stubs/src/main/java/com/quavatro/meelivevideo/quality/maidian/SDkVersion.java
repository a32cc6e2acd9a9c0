// Stand-in for com.quavatro.meelivevideo.quality.maidian.SDkVersion of the project's video engine (meelivevideo), whose native quality reporting is not in the first commit:
// the native engine's version string, empty without the engine.
package com.quavatro.meelivevideo.quality.maidian;

public class SDkVersion {
    public static String sdk_cv = "";
}
