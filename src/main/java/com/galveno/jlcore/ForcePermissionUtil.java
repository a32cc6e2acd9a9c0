/*
 * Forces runtime permissions. It requests them and, once every permission has answered with at
 * least one denial, shows a non-cancelable dialog that opens app settings. A second non-cancelable
 * dialog then rechecks all the permissions and restarts the whole flow until all are granted,
 * after which action runs. The static isRequesting flag lets only one flow run at a time. It is
 * cleared only when everything is granted or when the user taps the confirm button.
 */
package com.galveno.jlcore;

import android.app.Activity;
import android.view.View;

import com.galveno.jlcore.callback.MethodPasser;
import com.galveno.jlcore.ui.views.CustomAlertDialog;
import com.jl.common.event.EventsApi;
import com.jl.common.proxy.Pair;
import com.jl.common.tools.ResourceUtils;
import com.jl.common.tools.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ForcePermissionUtil {

    /**
     * While this is true, new requests are dropped silently and their action is never called.
     */
    private static boolean isRequesting = false;

    private ForcePermissionUtil() {
        //do not instance
    }

    public static void requestAndroidPermission(final Activity activity,
                                                final String[] permissions,
                                                final String explain,
                                                final MethodPasser action) {
        // The dialogs are built and shown inside doRequest, so the work is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doRequest(activity, permissions, explain, action);
            }
        });
    }

    private static void doRequest(final Activity activity,
                                  final String[] permissions,
                                  String explain,
                                  final MethodPasser action) {
        if (isRequesting)
            return;

        isRequesting = true;

        // These lists fill from the per-permission callbacks; their combined size tells when every
        // permission has answered.
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();

        // 以"jl_"开头的说明文字为字符串资源名
        if (explain.startsWith("jl_")) {
            explain = ResourceUtils.getStringByName(activity, explain);
        }

        // This final copy lets the click listener pass the already resolved text to the restarted
        // flow.
        final String finalInfo = explain;

        final CustomAlertDialog completeDialog = new CustomAlertDialog.Builder()
                .setCancelable(false)
                .setTitle("权限申请完成")
                .setInfo("请在设置中赋予对应权限，再点击下面的按钮")
                .setPositiveButton("我已赋予权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every permission is rechecked, and the first missing one stops the loop.
                        boolean hasPermissions = true;
                        for (String permission : permissions) {
                            if (!PermissionUtils.hasAndroidPermission(activity, permission)) {
                                hasPermissions = false;
                                break;
                            }
                        }

                        // The flag is cleared before the retry below, otherwise the restarted
                        // request would hit the guard and be dropped.
                        isRequesting = false;

                        if (hasPermissions && action != null) {
                            action.onPass();
                        }

                        if (!hasPermissions) {
                            // The restart is posted back through runOnUiThread, so it runs after
                            // this click handler returns.
                            requestAndroidPermission(activity, permissions, finalInfo, action);
                        }
                    }
                })
                .create(activity);

        final CustomAlertDialog settingDialog = new CustomAlertDialog.Builder()
                .setCancelable(false)
                .setTitle("申请权限")
                .setInfo(explain)
                .setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.jumpAppSetting(activity);
                        // The confirm dialog is shown as settings opens, so it is waiting when the
                        // user returns.
                        completeDialog.show();
                    }
                }).create(activity);

        EventsApi.log("perm_request", new Pair<>("permission", Arrays.toString(permissions)));

        PermissionUtils.requestAndroidPermission(activity, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                granted.add(permission);
                // With two permissions both granted, the size reaches 2 and action runs; with one
                // granted and one denied, the total is 2 but the granted count is 1, so the next
                // branch shows the settings dialog.
                if (granted.size() >= permissions.length) {
                    isRequesting = false;
                    if (action != null) {
                        action.onPass();
                    }
                } else if (granted.size() + denied.size() >= permissions.length) {
                    settingDialog.show();
                }
                EventsApi.log("perm_grant", new Pair<>("permission", permission));
            }

            @Override
            public void onDenied(String permission) {
                denied.add(permission);

                // The settings dialog appears only after every permission has answered, not on the
                // first denial.
                if (granted.size() + denied.size() >= permissions.length) {
                    settingDialog.show();
                }

                EventsApi.log("perm_deny", new Pair<>("permission", permission));
            }
        });
    }
}
