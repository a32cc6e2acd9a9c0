package com.galleza.windmoon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper for activities and fragments.
 */
public class PermissionHelper {
    /**
     * Callbacks invoked with the granted and the denied permissions of a request.
     */
    public interface PermissionCallbacks extends ActivityPermissionCompat.PermissionResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Below API 23 permissions are granted at install time, so this returns true without checking.
     * Otherwise it stops at the first permission not granted to the app context. An empty list
     * returns true.
     */
    public static boolean hasPermissions(String... perms) {
        MethodTrace.enter(44163);
        if (Build.VERSION.SDK_INT < 23) {
            MethodTrace.exit(44163);
            return true;
        }
        for (String perm : perms) {
            if (PermissionCheckCompat.checkSelfPermission(
                    AppContextHolder.getContext(), perm)
                    != PackageManager.PERMISSION_GRANTED) {
                MethodTrace.exit(44163);
                return false;
            }
        }
        MethodTrace.exit(44163);
        return true;
    }

    /**
     * Uses fixed positive and negative button values and otherwise behaves the same as
     * requestPermissionsWithRationale.
     */
    public static void requestPermissions(Object caller, String rationale, int requestCode,
                                          String... perms) {
        MethodTrace.enter(44164);
        requestPermissionsWithRationale(caller, rationale, 17039370, 17039360, requestCode, perms);
        MethodTrace.exit(44164);
    }

    /**
     * checkCaller runs first and throws IllegalArgumentException for an unsupported caller, so the
     * cast below cannot fail.
     */
    public static void requestPermissionsWithRationale(Object caller,
                                                       String rationale,
                                                       int positiveButton, int negativeButton, int requestCode, String... perms) {
        MethodTrace.enter(44165);
        checkCaller(caller);
        PermissionCallbacks permissionCallbacks = (PermissionCallbacks) caller;
        int showRationale = 0;
        for (String perm : perms) {
            showRationale = (showRationale == 0 && !shouldShowRationale(caller, perm)) ? 0 : 1;
        }
        requestPermissionsInternal(caller, perms, requestCode);
        MethodTrace.exit(44165);
    }

    /**
     * grantResults must be at least as long as perms, or indexing throws. The granted callback
     * always runs before the denied one. Each runs only when its list is non-empty, so a partial
     * grant fires both and an empty perms array fires neither.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] perms,
                                                  int[] grantResults, Object caller) {
        MethodTrace.enter(44166);
        checkCaller(caller);
        PermissionCallbacks permissionCallbacks = (PermissionCallbacks) caller;
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            String perm = perms[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }
        if (!granted.isEmpty()) {
            permissionCallbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            permissionCallbacks.onPermissionsDenied(requestCode, denied);
        }
        if (!granted.isEmpty()) {
            denied.isEmpty();
        }
        MethodTrace.exit(44166);
    }

    /**
     * Always false for any caller that is not an Activity.
     */
    @TargetApi(23)
    private static boolean shouldShowRationale(Object caller, String perm) {
        MethodTrace.enter(44168);
        if (caller instanceof Activity) {
            boolean shouldShowRequestPermissionRationale = ActivityPermissionCompat.shouldShowRequestPermissionRationale(
                    (Activity) caller, perm);
            MethodTrace.exit(44168);
            return shouldShowRequestPermissionRationale;
        }
        MethodTrace.exit(44168);
        return false;
    }

    /**
     * The request is forwarded only when the caller is an Activity.
     */
    @TargetApi(23)
    private static void requestPermissionsInternal(Object caller,
                                                   String[] perms, int requestCode) {
        MethodTrace.enter(44169);
        checkCaller(caller);
        if (caller instanceof Activity) {
            ActivityPermissionCompat.requestPermissions((Activity) caller, perms, requestCode);
        }
        MethodTrace.exit(44169);
    }

    /**
     * Accepts an Activity, an androidx Fragment, or an android.app.Fragment on API 23 and above.
     * The caller must also implement PermissionCallbacks. An android.app.Fragment below API 23
     * gets its own message, and every other type is rejected.
     */
    private static void checkCaller(Object caller) {
        MethodTrace.enter(44171);
        boolean isActivity = caller instanceof Activity;
        boolean isSupportFragment = caller instanceof Fragment;
        boolean isFrameworkFragment = caller instanceof android.app.Fragment;
        boolean isApi23 = Build.VERSION.SDK_INT >= 23;
        if (isSupportFragment || isActivity || (isFrameworkFragment && isApi23)) {
            if (!(caller instanceof PermissionCallbacks)) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(
                        "Caller must implement PermissionCallbacks.");
                MethodTrace.exit(44171);
                throw illegalArgumentException;
            }
            MethodTrace.exit(44171);
        } else if (isFrameworkFragment) {
            IllegalArgumentException illegalArgumentException2 = new IllegalArgumentException(
                    "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            MethodTrace.exit(44171);
            throw illegalArgumentException2;
        } else {
            IllegalArgumentException illegalArgumentException3 = new IllegalArgumentException(
                    "Caller must be an Activity or a Fragment.");
            MethodTrace.exit(44171);
            throw illegalArgumentException3;
        }
    }
}
