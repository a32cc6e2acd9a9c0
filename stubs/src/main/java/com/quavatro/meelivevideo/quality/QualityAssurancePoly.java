// Stand-in for com.quavatro.meelivevideo.quality.QualityAssurancePoly of the project's video engine (meelivevideo), whose native quality reporting is not in the first commit:
// no push has been measured, so the push info is empty.
package com.quavatro.meelivevideo.quality;

public class QualityAssurancePoly {
    public String getMediaSdkPushInfo() {
        return "";
    }
}
