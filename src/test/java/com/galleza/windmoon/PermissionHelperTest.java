/*
 * Checks how PermissionHelper.onRequestPermissionsResult splits a result by grant status and
 * passes each part to the caller's PermissionCallbacks, and that it refuses a caller of the wrong
 * type. The activity logs every callback as one string, so a single assertion checks grouping,
 * order and request codes together.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHelperTest {

    public static class AskingActivity extends Activity implements PermissionHelper.PermissionCallbacks {
        /**
         * Callbacks append here in the order they arrive; each entry is the request code, the
         * verdict and the list's toString.
         */
        final List<String> heard = new ArrayList<>();
        @Override public void onPermissionsGranted(int requestCode, List<String> perms) { heard.add(requestCode + " granted " + perms); }
        @Override public void onPermissionsDenied(int requestCode, List<String> perms) { heard.add(requestCode + " denied " + perms); }
    }

    @Test
    public void aPartlyGrantedRequestReportsTheGrantedThenTheDeniedPermissions() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        // Here b is granted and a and c are denied: the granted callback comes first, then the
        // denied one with a and c in their input order.
        PermissionHelper.onRequestPermissionsResult(100, new String[]{"a", "b", "c"},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, activity);
        // Nothing is denied in request 101, and the expected log holds no denied entry for it, so
        // no denied callback is made for an empty list.
        PermissionHelper.onRequestPermissionsResult(101, new String[]{"d"}, new int[]{PackageManager.PERMISSION_GRANTED}, activity);

        assertEquals("[100 granted [b], 100 denied [a, c], 101 granted [d]]", activity.heard.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aCallerThatIsNotAnActivityOrFragmentIsRefused() {
        // A plain Object is neither an Activity nor a fragment, so the call throws even with empty
        // arrays.
        PermissionHelper.onRequestPermissionsResult(100, new String[0], new int[0], new Object());
    }
}
