/*
 * Runs one Android permission request at a time for an Activity, a framework Fragment or an
 * AndroidX Fragment. It keeps the request code, callback and permission list in fields, so the
 * host's forwarded onRequestPermissionsResult and onActivityResult calls can be matched by request
 * code. Ungranted ordinary permissions pass through an optional rationale dialog to the system
 * prompt, while a lone special permission (overlay, write settings, unknown-source installs) opens
 * its own settings screen. Denials the system will no longer prompt for lead to the app details
 * screen; other denials go to the callback's onDenied, whose answer picks onGranted or an optional
 * toast.
 */
package com.webank.mbank.permission_request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

public class PermissionUtils2 {
    private static final String TAG = "PermissionUtils";

    /**
     * Permissions of the current request, set by requestPermissions2 and read again by
     * onActivityResult when the user comes back from a settings screen.
     */
    private String[] permissions;
    /**
     * Request code of the current request; results carrying a different code are ignored, and
     * every settings screen is launched with this same code so its result comes back through
     * onActivityResult.
     */
    private int requestCode;
    /**
     * Callback of the current request; a later requestPermissions2 call replaces it together with
     * the code and the permissions.
     */
    private PermissionCallback callback;
    /**
     * Texts for the default dialogs and the toast, changed through getTips() and shared by every
     * request made with this instance.
     */
    private RequestTips tips = new RequestTips();
    /**
     * Latest grant states, one per entry of permissions in the same order, rewritten on each
     * check.
     */
    private int[] grantResults;

    public PermissionUtils2() {
    }

    /**
     * Returns the live tips object, so chained setters on it take effect for the next dialog or
     * toast this instance shows.
     */
    public RequestTips getTips() {
        return tips;
    }

    /**
     * Opens the system app details screen for this app's package through whichever host type is
     * given, so the result arrives in the host's onActivityResult under requestCode; any other
     * object type throws.
     */
    public void openAppSettings(Object activityOrFragment, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                   Uri.fromParts("package", getContext(activityOrFragment).getPackageName(), null));
        if (activityOrFragment instanceof Activity) {
            ((Activity) activityOrFragment).startActivityForResult(intent, requestCode);
        }
        else if (activityOrFragment instanceof android.app.Fragment) {
            ((android.app.Fragment) activityOrFragment).startActivityForResult(intent, requestCode);
        }
        else if (activityOrFragment instanceof Fragment) {
            ((Fragment) activityOrFragment).startActivityForResult(intent, requestCode);
        }
        else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * Must be forwarded from the host. When the code matches, it re-reads the grant states,
     * because the user may have changed them on a settings screen. For an ordinary request the
     * system prompt is not shown again: all granted gives onGranted, and anything else goes
     * through showDeniedToast.
     */
    public void onActivityResult(Object activityOrFragment, int requestCode, int resultCode, Intent data) {
        if (this.requestCode == requestCode) {
            Context context = getContext(activityOrFragment);
            if (!isSingleSpecial(permissions)) {
                /* 检查权限, granted */
                grantResults = checkPermissionStates(activityOrFragment, permissions);
                if (checkAllGranted(permissions, grantResults)) {
                    callback.onGranted(permissions);
                }
                else {
                    showDeniedToast(activityOrFragment, permissions, grantResults);
                }
            }
            else {
                /**
                 * 单个特殊权限申请有结果
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    /* 特殊权限检查 */
                    if (permissions.length == 0) {
                        Log.e(TAG, "permissions.length is illegal");
                        return;
                    }
                    String permission = permissions[0];
                    /*
                     * 修改系统设置权限结果
                     */
                    if (isWriteSettingsPermission(permission)) {
                        // The state array is filled before the capability check so that onDenied
                        // receives the -1 or 0 entry for this permission.
                        grantResults = checkPermissionStates(activityOrFragment, permissions);
                        if (canWriteSettings(context)) {
                            callback.onGranted(permissions);
                        }
                        else {
                            showDeniedToast(activityOrFragment, permissions, grantResults);
                        }
                    }
                    /* 悬浮窗结果确认 */
                    else if (isOverlayPermission(permission)) {
                        grantResults = checkPermissionStates(activityOrFragment, permissions);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (canDrawOverlays(context)) {
                                callback.onGranted(permissions);
                            }
                            else {
                                showDeniedToast(activityOrFragment, permissions, grantResults);
                            }
                        }
                    }
                    /* 未知来源安装apk设置项*/
                    else if (isInstallPermission(permission)) {
                        // canInstallPackages reports true below Android O, so on M and N this
                        // branch always ends in onGranted.
                        grantResults = checkPermissionStates(activityOrFragment, permissions);
                        if (canInstallPackages(context)) {
                            callback.onGranted(permissions);
                        }
                        else {
                            showDeniedToast(activityOrFragment, permissions, grantResults);
                        }
                    }
                    else {
                        Log.w(TAG, "unknown permission request:" + permission);
                    }
                }
            }
        }
    }

    /**
     * Results of a request are reported here; onGranted can also be called after a denial when
     * onDenied returns false.
     */
    public interface PermissionCallback {

        void onGranted(String[] permissions);

        /**
         * @param permissions 已申请的权限,至少包括一个
         * @param grantResults 与permissions中一一对应的权限结果,-1:拒绝 0:同意
         * @return false:回调onGranted; true:显示拒绝提示
         */
        boolean onDenied(String[] permissions, int[] grantResults);

        /**
         * 需要显示权限说明时回调
         * @return true:已自行处理; false:显示默认对话框
         */
        boolean showRationale(String[] permissions, int[] grantResults, RationaleListener listener);

        /**
         * Called when at least one denied permission will no longer be prompted by the system.
         * Returning false shows the default dialog that offers the app details screen. A custom UI
         * should call onProceed to open that screen, or onCancel2 to fall back to the denial
         * handling.
         */
        boolean showDenied(String[] permission, int[] grantResults, RationaleListener listener);

    }

    /**
     * Handed to showRationale and showDenied so a custom UI can continue the flow: onProceed shows
     * the system prompt (or opens the app details screen, for showDenied), and onCancel2 runs the
     * denial handling.
     */
    public interface RationaleListener {

        void onProceed();

        void onCancel2();
    }

    /**
     * The outer class reads these private fields directly. The toast text starts as null, so no
     * toast appears until setToastText is given a non-blank value.
     */
    public static class RequestTips {
        private String rationale = "您需要申请权限以继续";
        private String settingsTip = "需要打开设置页面去申请授权";
        private String toastText;

        /**
         * Null or blank input keeps the current text; each setter returns this for chaining, for
         * example getTips().setRationale(a).setToastText(b).
         */
        public RequestTips setRationale(String rationale) {
            if (rationale != null && !rationale.trim().equals("")) {
                this.rationale = rationale;
            }
            return this;
        }

        public RequestTips setToastText(String toastText) {
            if (toastText != null && !toastText.trim().equals("")) {
                this.toastText = toastText;
            }
            return this;
        }

        public RequestTips setSettingsTip(String settingsTip) {
            if (settingsTip != null && !settingsTip.trim().equals("")) {
                this.settingsTip = settingsTip;
            }
            return this;
        }
    }

    /**
     * @param requestCode 请求码,在onRequestPermissionsResult和onActivityResult中用于匹配
     */
    @SuppressLint("NewApi")
    public void requestPermissions2(Object activityOrFragment, int requestCode, PermissionCallback callback, String... permissions) {
        Log.d(TAG, "请求权限:" + TextUtils.join(",", permissions));
        // Validation runs before any field is written, so a rejected call leaves the previous
        // request's state untouched.
        validateArgs(activityOrFragment, callback, permissions);
        this.requestCode = requestCode;
        this.callback = callback;
        this.permissions = permissions;
        // The callback argument is the same object just stored; later steps such as
        // showDeniedToast read the field instead.
        checkAndRequest(activityOrFragment, callback);
    }

    /**
     * @param requestCode        requestPermissions2中的requestCode
     * @param permissions        应用申请的权限列表
     * @param grantResults       应用申请的对应权限返回列表,值为 -1/0
     */
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(Object activityOrFragment, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult:" + TextUtils.join(",", permissions) + ",result=" + TextUtils.join(",", Arrays.asList(grantResults)));
        if (requestCode == this.requestCode) {
            // Empty arrays end the flow without any callback.
            if (permissions == null || permissions.length == 0) {
                Log.d(TAG, "permission list is empty");
                return;
            }
            // Uses the results the system delivered rather than re-checking them, unlike
            // onActivityResult.
            if (allGranted(grantResults)) {
                Log.d(TAG, "all permission granted:" + TextUtils.join(",", permissions));
                callback.onGranted(permissions);
                return;
            }
            // A permission is flagged when it was denied (-1) and the system would not show a
            // rationale for it, which after a denial is taken to mean the prompt will not appear
            // again.
            boolean[] deniedFlags = computeNoTipFlags(activityOrFragment, permissions, grantResults);
            // For flags [true, false] the state is -2, for [true, true] it is -1, and for [false,
            // false] it is 0; both negative values take the settings path below.
            int state = computeNoTipState(deniedFlags);
            Log.d(TAG, "user tell no tip again");
            if (state < 0) {
                // A false return means the callback did not handle the situation itself, so the
                // default dialog is built.
                if (!callback.showDenied(permissions, grantResults, new RationaleListener() {
                    @Override
                    public void onProceed() {
                        openAppSettings(activityOrFragment, requestCode);
                    }

                    @Override
                    public void onCancel2() {
                        showDeniedToast(activityOrFragment, permissions, grantResults);
                    }
                })) {
                    // The positive button opens the app details screen with the same request code,
                    // so its result is re-checked in onActivityResult. The negative button and a
                    // back-press both lead to showDeniedToast.
                    new AlertDialog.Builder(getContext(activityOrFragment))
                            .setTitle(getTips().settingsTip)
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openAppSettings(activityOrFragment, requestCode);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(TAG, "cancel: 用户不同意去授权");
                                    showDeniedToast(activityOrFragment, permissions, grantResults);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    Log.i(TAG, "cancel: 用户不同意去授权");
                                    showDeniedToast(activityOrFragment, permissions, grantResults);
                                }
                            })
                            .create()
                            .show();
                }
            }
            else {
                // No denied permission is flagged as no-tip, so the user can still be asked later;
                // here only the denial is reported.
                showDeniedToast(activityOrFragment, permissions, grantResults);
            }
        }
    }

    /**
     * Folds the per-permission flags into one code: 0 when none is set (also for null or empty
     * input), -1 when all are set, and -2 when set and unset flags are mixed.
     */
    private int computeNoTipState(boolean[] isNoTipAgain) {
        if (isNoTipAgain == null || isNoTipAgain.length == 0) return 0;
        boolean anyNoTip = false;
        boolean anyLeft = false;
        int state = 0;
        for (int i = 0; i < isNoTipAgain.length; i++) {
            if (isNoTipAgain[i]) {
                anyNoTip = true;
            }
            else {
                anyLeft = true;
            }
        }
        if (anyLeft && anyNoTip) {
            state = -2;
        }
        else if (anyNoTip) {
            state = -1;
        }
        return state;
    }

    /**
     * @param permission 特殊权限名称,如android.Manifest.permission.WRITE_SETTINGS
     * @return true:当前已授予; false:已跳转系统设置页,等待结果
     */
    public boolean ensureSpecialPermission(Object activityOrFragment, String permission) {
        // Checks one special permission and, if it is missing, opens its settings screen with the
        // stored requestCode; the result comes back through onActivityResult. The write-settings
        // and unknown-sources screens are opened for this app's package, and the overlay screen
        // without a package. Below Android O the install permission counts as held.
        Context context = getContext(activityOrFragment);
        Intent intent;
        if (isWriteSettingsPermission(permission)) {
            if (!canWriteSettings(context)) {
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                launchActivityForResult(activityOrFragment, intent, requestCode);
                return false;
            }
            return true;
        }
        else if (isOverlayPermission(permission)) {
            /* 未获得悬浮窗权限时跳转设置页 */
            if (!canDrawOverlays(context)) {
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                launchActivityForResult(activityOrFragment, intent, requestCode);
                return false;
            }
            return true;
        }
        else if (isInstallPermission(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!canInstallPackages(context)) {
                    String packageName = context.getPackageName();
                    Intent intent2 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + packageName));
                    launchActivityForResult(activityOrFragment, intent2, requestCode);
                    return false;
                }
            }
            return true;
        }
        // Ordinary runtime permissions are rejected here; they go through the system prompt in
        // requestWithRationale instead.
        throw new IllegalArgumentException("unsupported special permission.");
    }

    /**
     * Returns false for null or empty input, so an empty result set never counts as granted; for
     * example {0, -1} gives false and {0, 0} gives true.
     */
    public boolean allGranted(int... grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Builds one state per permission in the same order, using PERMISSION_GRANTED (0) or -1; a
     * null or empty list throws.
     */
    public int[] checkPermissionStates(Object activityOrFragment, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("请至少申请一个权限");
        }
        int[] grantResults = new int[permissions.length];
        // Below Android M runtime permissions are granted at install time, so every entry, special
        // ones included, is reported as granted without asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int i = 0;
            for (String permission : permissions) {
                grantResults[i++] = PackageManager.PERMISSION_GRANTED;
            }
            return grantResults;
        }
        Context context = getContext(activityOrFragment);
        int i = 0;
        for (String permission : permissions) {
            if (isWriteSettingsPermission(permission)) {
                // Special permissions have no runtime grant result, so the matching settings
                // capability decides the entry.
                grantResults[i] = canWriteSettings(context) ? PackageManager.PERMISSION_GRANTED : -1;
            }
            else if (isOverlayPermission(permission)) {
                grantResults[i] = canDrawOverlays(context) ? PackageManager.PERMISSION_GRANTED : -1;
            }
            else if (isInstallPermission(permission)) {
                grantResults[i] = canInstallPackages(context) ? PackageManager.PERMISSION_GRANTED : -1;
            }
            else {
                // Ordinary permissions use the system's answer for this process and user id.
                grantResults[i] = checkPermission(context, permission);
            }
            i++;
        }
        return grantResults;
    }

    /**
     * Rejects a null or unsupported host, a null callback and an empty list. It also forbids
     * mixing a special permission into a multi-permission request, because special permissions are
     * granted on separate settings screens rather than through the runtime prompt.
     */
    private void validateArgs(Object activityOrFragment, PermissionCallback callback, String[] permissions) {
        if (activityOrFragment == null) {
            throw new IllegalArgumentException("ctx cannot be null");
        }
        boolean valid = activityOrFragment instanceof Activity ||
                activityOrFragment instanceof Fragment ||
                activityOrFragment instanceof android.app.Fragment;
        if (!valid) {
            throw new IllegalArgumentException("ctx must be Fragment or Activity");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("you must apply one permission at least");
        }
        // A single special permission passes here and is later routed to its settings screen by
        // routeRequest.
        if (permissions.length > 1) {
            for (String permission : permissions) {
                if (isSpecialPermission(permission)) {
                    throw new IllegalArgumentException("特殊权限只能单独申请(如悬浮窗,修改系统设置等)");
                }
            }
        }
    }

    /**
     * 是否为需单独申请的特殊权限(悬浮窗,修改系统设置,安装未知来源应用)
     * @return true:是特殊权限
     */
    private boolean isSpecialPermission(String permission) {
        return isOverlayPermission(permission) ||
                isWriteSettingsPermission(permission) || isInstallPermission(permission);
    }

    /**
     * Same dispatch as openAppSettings, but for any intent; the result returns to the host's
     * onActivityResult.
     */
    private void launchActivityForResult(Object activityOrFragment, Intent intent, int requestCode) {
        if (activityOrFragment instanceof Activity) {
            ((Activity) activityOrFragment).startActivityForResult(intent, requestCode);
        }
        else if (activityOrFragment instanceof android.app.Fragment) {
            ((android.app.Fragment) activityOrFragment).startActivityForResult(intent, requestCode);
        }
        else if (activityOrFragment instanceof Fragment) {
            ((Fragment) activityOrFragment).startActivityForResult(intent, requestCode);
        }
        else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * Shows the system runtime permission prompt; the answer arrives in the host's
     * onRequestPermissionsResult under requestCode, and the host must forward it to this class.
     */
    private void doRequestPermissions(Object activityOrFragment, int requestCode, String... permissions) {
        if (activityOrFragment instanceof Activity) {
            ((Activity) activityOrFragment).requestPermissions(permissions, requestCode);
        }
        else if (activityOrFragment instanceof Fragment) {
            ((Fragment) activityOrFragment).requestPermissions(permissions, requestCode);
        }
        else if (activityOrFragment instanceof android.app.Fragment) {
            ((android.app.Fragment) activityOrFragment).requestPermissions(permissions, requestCode);
        }
        else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * Lets the callback overrule a denial. If onDenied returns false, the request is reported
     * through onGranted; if it returns true, the configured toast is shown, or nothing happens
     * when no toast text was set. It reads the callback field, so it depends on
     * requestPermissions2 having run first.
     */
    private void showDeniedToast(Object activityOrFragment, String[] permissions, int[] grantResults) {
        if (!(callback.onDenied(permissions, grantResults))) {
            callback.onGranted(permissions);
        }
        else {
            String toastText = getTips().toastText;
            if (!TextUtils.isEmpty(toastText)) {
                Toast.makeText(getContext(activityOrFragment), toastText, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests only what the check finds missing: when every permission is already held, onGranted
     * fires at once and no prompt or settings screen appears.
     */
    private void checkAndRequest(Object activityOrFragment, PermissionCallback callback) {
        // 检查权限, granted
        grantResults = checkPermissionStates(activityOrFragment, permissions);
        if (checkAllGranted(permissions, grantResults)) {
            callback.onGranted(permissions);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        routeRequest(activityOrFragment, permissions, grantResults);
    }

    /**
     * Returns the host activity as the context; for a fragment that is not attached to an
     * activity, getActivity() gives null.
     */
    private Context getContext(Object activityOrFragment) {
        Context context;
        if (activityOrFragment instanceof Activity) {
            context = (Activity) activityOrFragment;
        }
        else if (activityOrFragment instanceof Fragment) {
            context = ((Fragment) activityOrFragment).getActivity();
        }
        else if (activityOrFragment instanceof android.app.Fragment) {
            context = ((android.app.Fragment) activityOrFragment).getActivity();
        }
        else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
        return context;
    }

    /*==============检查:哪些权限被设置为不再提示=============*/
    private boolean[] computeNoTipFlags(Object activityOrFragment, String[] permissions, int[] grantResults) {
        // Returns null when there are no permissions; a null grantResults flags every permission
        // that has no rationale as no-tip.
        if (permissions == null || permissions.length == 0) return null;
        boolean[] noTipSignals = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (!shouldShowRationale(activityOrFragment, permissions[i])
                    && (grantResults == null || grantResults[i] == -1)) {
                Log.d(TAG, "this permission is set no tip again:" + permissions[i]);
                noTipSignals[i] = true;
            }
            else {
                noTipSignals[i] = false;
            }
        }
        return noTipSignals;
    }

    /**
     * The system answers false both before the first request and after the user has chosen not to
     * be asked again, which is why computeNoTipFlags also requires a denial.
     */
    private boolean shouldShowRationale(Object activityOrFragment, String permission) {
        if (activityOrFragment instanceof Activity) {
            return ((Activity) activityOrFragment).shouldShowRequestPermissionRationale(permission);
        }
        else if (activityOrFragment instanceof Fragment) {
            return ((Fragment) activityOrFragment).shouldShowRequestPermissionRationale(permission);
        }
        else if (activityOrFragment instanceof android.app.Fragment) {
            return ((android.app.Fragment) activityOrFragment).shouldShowRequestPermissionRationale(permission);
        }
        else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * True as soon as one permission needs an explanation, which sends the whole group through the
     * rationale step.
     */
    private boolean anyShouldShowRationale(Object activityOrFragment, String[] permissions) {
        if (permissions == null || permissions.length == 0) return false;
        for (int i = 0; i < permissions.length; i++) {
            if (shouldShowRationale(activityOrFragment, permissions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Yields PERMISSION_GRANTED or PERMISSION_DENIED for this process and user.
     */
    private int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * 根据申请的权限类型进行内部调度
     */
    private void routeRequest(Object activityOrFragment, String[] permissions, int[] grantResults) {
        // Only a request made of exactly one special permission takes the settings path;
        // validateArgs keeps special permissions out of longer lists.
        if (isSingleSpecial(permissions)) {
            /*--------------单个特殊权限:跳转系统设置页-------------------*/
            ensureSpecialPermission(activityOrFragment, permissions[0]);
            /* 结果在 onActivityResult 中处理 */
        }
        else {
            requestWithRationale(activityOrFragment, permissions, grantResults);
        }
    }

    /*==============是否只申请了一个特殊权限============*/
    private boolean isSingleSpecial(String[] permissions) {
        // Assumes a non-null list.
        return permissions.length == 1 && isSpecialPermission(permissions[0]);
    }

    /**
     * Unlike allGranted, this returns true for an empty results array.
     */
    private boolean checkAllGranted(String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Prompts for the whole list, including permissions already granted. If any permission needs a
     * rationale, the callback's showRationale goes first, and a false return shows the default
     * dialog titled with the rationale tip.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestWithRationale(Object activityOrFragment, String[] permissions, int[] grantResults) {
        if (anyShouldShowRationale(activityOrFragment, permissions)) {
            Log.d(TAG, "need show permission tip");
            // The listeners capture the pre-request states, so onDenied after a cancel receives
            // these unchanged values.
            if (!callback.showRationale(permissions, grantResults, new RationaleListener() {
                @Override
                public void onProceed() {
                    Log.i(TAG, "proceed:用户同意去授权");
                    doRequestPermissions(activityOrFragment, PermissionUtils2.this.requestCode, permissions);
                }

                @Override
                public void onCancel2() {
                    Log.i(TAG, "cancel: 用户不同意去授1权");
                    showDeniedToast(activityOrFragment, permissions, grantResults);
                }
            })) {
                AlertDialog dialog = new AlertDialog.Builder(getContext(activityOrFragment))
                        .setTitle(getTips().rationale)
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doRequestPermissions(activityOrFragment, PermissionUtils2.this.requestCode, permissions);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                showDeniedToast(activityOrFragment, permissions, grantResults);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                showDeniedToast(activityOrFragment, permissions, grantResults);
                            }
                        })
                        .create();
                dialog.show();
            }
        }
        else {
            /*直接申请权限*/
            Log.d(TAG, "don't need show permission tip");
            // With no rationale needed, the system prompt is shown directly and the answer comes
            // back through onRequestPermissionsResult.
            doRequestPermissions(activityOrFragment, this.requestCode, permissions);
        }
    }

    /**
     * Special permissions are recognised by an exact string match against the manifest constants.
     */
    private boolean isWriteSettingsPermission(String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    private boolean isOverlayPermission(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    private boolean isInstallPermission(String permission) {
        return Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission);
    }

    private boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Below Android O there is no per-app install-sources setting to query, so true is returned.
     */
    private boolean canInstallPackages(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }


    /* 可检测是否含有WRITE_SETTINGS */
    private boolean canWriteSettings(Context context) {
        // Settings.System.canWrite exists from Android M on; checkPermissionStates and
        // onActivityResult call this only on M or later.
        return Settings.System.canWrite(context);
    }

}
