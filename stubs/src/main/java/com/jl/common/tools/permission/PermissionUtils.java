// Stand-in for the JLData SDK's permission helpers (com.jl.common.tools.permission.PermissionUtils)
// that its first-commit DeviceUtils and the jlcore permission flow use: the check, a request
// whose results come back per permission through a headless fragment, and the app's settings page.
package com.jl.common.tools.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class PermissionUtils {
    private static final String FRAGMENT_TAG = "jl_permission_request";
    private static final int REQUEST_CODE = 0x4a4c;

    private PermissionUtils() {
    }

    /** Told the outcome of each permission asked for. */
    public interface PermissionCallback {
        void onGranted(String permission);

        void onDenied(String permission);
    }

    public static boolean hasAndroidPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Permissions already held are reported granted at once; the others are asked for, and each
     * answer is reported when the user has decided.
     */
    public static void requestAndroidPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (hasAndroidPermission(activity, permission)) {
                callback.onGranted(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT < 23) {
            for (String permission : missing) {
                callback.onDenied(permission);
            }
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Opens the system page of this app's settings, where its permissions are granted. */
    public static void jumpAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Asks for the permissions once it is attached, reports the answers and removes itself. */
    public static final class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            for (int i = 0; i < asked.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    callback.onGranted(asked[i]);
                } else {
                    callback.onDenied(asked[i]);
                }
            }
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
