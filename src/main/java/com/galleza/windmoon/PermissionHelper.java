/*
 * Decides which runtime permissions the app needs and whether they are granted, builds the prompt
 * text, and routes requests and results between the system and an Activity or Fragment. The
 * required set depends on the channel code from InkeConfig: whitelisted channels need only
 * storage, and all others need storage plus phone state. requestPermissionsInternal sends a
 * request after checkCaller has verified the caller. The component then passes the system's answer
 * to onRequestPermissionsResult, which calls onPermissionsGranted and onPermissionsDenied on that
 * same caller. hasPermissions and checkPermissions report everything as granted below API 23.
 */
package com.galleza.windmoon;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.quavatro.ingkee.mechanism.config.InkeConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionHelper {
    public static String[] storagePermissions;
    public static String[] phonePermissions;
    public static String[] locationPermissions;
    public static String[] mediaPermissions;
    public static String[] storageCameraPermissions;
    public static String[] storageAudioPermissions;
    /**
     * Compared by exact string equality with InkeConfig.getChannelCode() in
     * getRequiredPermissions, checkPermissions and hasStoragePermissionsOnly.
     */
    private static List<String> channelWhitelist;

    static {
        MethodTrace.enter(102862);
        // Order matters: buildRationale tests only storagePermissions[0], and
        // hasStoragePermissionsOnly reads indices 0 and 1 as the two storage permissions.
        storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        mediaPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        storageCameraPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        storageAudioPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

        channelWhitelist = new ArrayList<String>();

        channelWhitelist.add("TG59859");
        channelWhitelist.add("TG000020953");
        channelWhitelist.add("TG59858");
        channelWhitelist.add("TG000020954");
        channelWhitelist.add("TG59857");
        channelWhitelist.add("TG000020956");
        channelWhitelist.add("TG59856");
        channelWhitelist.add("TG000020955");
        channelWhitelist.add("TG87267");
        channelWhitelist.add("TG59851");
        channelWhitelist.add("TG000020957");
        channelWhitelist.add("TG59855");
        channelWhitelist.add("TG59854");
        channelWhitelist.add("TG59853");
        channelWhitelist.add("TG59852");
        MethodTrace.exit(102862);
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Whitelisted channels get the storage array itself. Every other channel gets storage and
     * phone permissions concatenated.
     */
    public static String[] getRequiredPermissions() {
        MethodTrace.enter(102853);
        if (channelWhitelist.contains(InkeConfig.getChannelCode())) {
            String[] strings = storagePermissions;
            MethodTrace.exit(102853);
            return strings;
        }
        String[] strings = ArrayUtil.concat(storagePermissions, phonePermissions);
        MethodTrace.exit(102853);
        return strings;
    }

    public static boolean hasAllPermissions() {
        MethodTrace.enter(102854);
        // Passes false, so on a whitelisted channel this returns true even when storage is
        // missing.
        boolean checkPermissions = checkPermissions(false);
        MethodTrace.exit(102854);
        return checkPermissions;
    }

    /**
     * Below Android M this returns true without checking. On a whitelisted channel it returns
     * false only when coverFirst is set and storage is missing, so coverFirst=false always gives
     * true there. On any other channel, both storage and phone must be granted.
     */
    public static boolean checkPermissions(boolean coverFirst) {
        MethodTrace.enter(102855);
        boolean isFullPermissions = true;
        if (isMarshmallowOrLater()) {
            if (channelWhitelist.contains(InkeConfig.getChannelCode())) {
                isFullPermissions = !(coverFirst && (!hasPermissions(storagePermissions)));
                MethodTrace.exit(102855);
                return isFullPermissions;
            }
            isFullPermissions = hasPermissions(storagePermissions) && hasPermissions(phonePermissions);
        }
        MethodTrace.exit(102855);
        return isFullPermissions;
    }

    /**
     * Starts from the apply_for_permission string and appends a label for each missing group.
     * Storage is checked through the write permission alone, then phone. A closing "please allow"
     * is always added, so with both granted the text is just the prefix plus that phrase.
     */
    public static String buildRationale(Context context) {
        MethodTrace.enter(102856);
        String message = GlobalContext.getString(com.quavatro.ingkee.common.R.string.apply_for_permission);
        if (!hasPermissions(storagePermissions[0])) {
            message += "存储空间权限，";
        }
        if (!hasPermissions(phonePermissions[0])) {
            message += "电话权限，";
        }
        message += "请允许";
        MethodTrace.exit(102856);
        return message;
    }

    public static String[] filterNotGranted(String[] permissions) {
        MethodTrace.enter(102857);
        // Below Android M the result is null, not an empty array, so callers must check for null
        // before iterating.
        if (!isMarshmallowOrLater()) {
            MethodTrace.exit(102857);
            return null;
        }

        List<String> notGranted = new ArrayList<>();
        // Keeps the input order; an empty input gives an empty array.
        for (String p : permissions) {
            if (!hasPermissions(p)) {
                notGranted.add(p);
            }
        }
        String[] array = new String[notGranted.size()];
        String[] result = notGranted.toArray(array);
        for (String permission : result) {
        }
        MethodTrace.exit(102857);
        return result;
    }

    /**
     * Opens this app's details page in the system settings through
     * ActivityLauncher.startActivitySafely.
     */
    public static void openAppSettings(Context context) {
        MethodTrace.enter(102858);
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        ActivityLauncher.startActivitySafely(context, intent);
        MethodTrace.exit(102858);
    }

    /**
     * The set removes duplicates. Example: on a whitelisted channel, [WRITE, READ, WRITE] gives a
     * set of size 2 and returns true, while adding CAMERA makes it false. Other channels always
     * get false.
     */
    public static boolean hasStoragePermissionsOnly(List<String> permissions) {
        MethodTrace.enter(102859);
        Set<String> permissionSet = new HashSet<>(permissions);
        boolean result = false;
        if (channelWhitelist.contains(InkeConfig.getChannelCode())) {
            if (permissionSet.size() == 2 && permissionSet.contains(storagePermissions[0]) && permissionSet.contains(storagePermissions[1])) {
                result = true;
            }
            MethodTrace.exit(102859);
            return result;
        }
        MethodTrace.exit(102859);
        return false;
    }

    public static boolean hasLocationPermissions() {
        MethodTrace.enter(102860);
        boolean hasPermissions = hasPermissions(locationPermissions);
        MethodTrace.exit(102860);
        return hasPermissions;
    }

    public static boolean hasStoragePermissions() {
        MethodTrace.enter(102861);
        boolean hasPermissions = hasPermissions(storagePermissions);
        MethodTrace.exit(102861);
        return hasPermissions;
    }

    /** Asks the system for perms; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] perms, int requestCode) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void request(Activity activity, String[] perms, int requestCode) {
        requestPermissions(activity, perms, requestCode);
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String perm) {
        return ContextCompat.checkSelfPermission(context, perm);
    }

    public static int checkPermission(Context context, String perm) {
        return checkSelfPermission(context, perm);
    }

    /**
     * Callbacks invoked with the granted and the denied permissions of a request.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        /**
         * onRequestPermissionsResult calls this and onPermissionsDenied only with non-empty lists,
         * granted first, so a mixed result triggers both.
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Returns true when perms is empty. Otherwise the first permission not granted to
     * AppContextHolder's context ends the check with false.
     */
    public static boolean hasPermissions(String... perms) {
        MethodTrace.enter(44163);
        if (Build.VERSION.SDK_INT < 23) {
            MethodTrace.exit(44163);
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(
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
     * The caller must be an Activity or Fragment implementing PermissionCallbacks, or checkCaller
     * throws IllegalArgumentException before any request is made.
     */
    public static void requestPermissions(Object caller, String rationale, int requestCode,
                                          String... perms) {
        MethodTrace.enter(44164);
        requestPermissionsWithRationale(caller, rationale, 17039370, 17039360, requestCode, perms);
        MethodTrace.exit(44164);
    }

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
        // The system answers asynchronously to the caller's onRequestPermissionsResult; this
        // method reports nothing itself.
        requestPermissionsInternal(caller, perms, requestCode);
        MethodTrace.exit(44165);
    }

    /**
     * Expects the system's parallel arrays, so grantResults must be at least as long as perms. An
     * empty perms array calls neither callback.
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
            // Any value other than PERMISSION_GRANTED counts as denied. Example: perms [CAMERA,
            // RECORD_AUDIO] with results [GRANTED, DENIED] gives granted [CAMERA] and denied
            // [RECORD_AUDIO].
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

    @TargetApi(23)
    public static boolean shouldShowRationale(Object caller, String perm) {
        MethodTrace.enter(44168);
        // Only an Activity is consulted; fragment callers always get false.
        if (caller instanceof Activity) {
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    (Activity) caller, perm);
            MethodTrace.exit(44168);
            return shouldShowRequestPermissionRationale;
        }
        MethodTrace.exit(44168);
        return false;
    }

    /**
     * The request is forwarded to the Activity or Fragment that made it.
     */
    @TargetApi(23)
    private static void requestPermissionsInternal(Object caller,
                                                   String[] perms, int requestCode) {
        MethodTrace.enter(44169);
        checkCaller(caller);
        // Each kind of caller requests through its own API, so the answer returns to that
        // component's onRequestPermissionsResult.
        if (caller instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) caller, perms, requestCode);
        } else if (caller instanceof Fragment) {
            ((Fragment) caller).requestPermissions(perms, requestCode);
        } else if (caller instanceof android.app.Fragment) {
            ((android.app.Fragment) caller).requestPermissions(perms, requestCode);
        }
        MethodTrace.exit(44169);
    }

    private static void checkCaller(Object caller) {
        MethodTrace.enter(44171);
        boolean isActivity = caller instanceof Activity;
        boolean isSupportFragment = caller instanceof Fragment;
        boolean isFrameworkFragment = caller instanceof android.app.Fragment;
        boolean isApi23 = Build.VERSION.SDK_INT >= 23;
        // Accepted callers are an Activity, a support Fragment, or a framework Fragment on API 23
        // or later, and each must also implement PermissionCallbacks. A framework Fragment on an
        // older API, and any other object, gets an IllegalArgumentException with its own message.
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
