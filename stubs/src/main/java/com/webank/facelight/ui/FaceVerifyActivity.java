// Stand-in for com.webank.facelight.ui.FaceVerifyActivity of the WeBank cloud face-verification SDK (not served here): the activity holding the
// verification fragments; the SDK never starts it here.
package com.webank.facelight.ui;

import android.app.Activity;
import android.os.Bundle;

public class FaceVerifyActivity extends Activity {
    public enum FragmentId {
        FaceLiveFragment, FaceRecordFragment, FaceResultFragment
    }

    public void showFragment(FragmentId id, Bundle arguments) {
    }

    public void switchFragment(FragmentId id, Bundle arguments) {
    }
}
