/*
 * Launches the platform package installer for a downloaded APK, or a browser for an APK URL, and
 * reports install-permission status codes. install picks a route by SDK level. Below 24,
 * startInstall passes a file URI that getApkUri has made world-readable. From 24,
 * startInstallWithProvider passes a content URI from the FileProvider that
 * Md5Utils.getFileProviderInfo returns. From O, startInstallWithPermissionCheck first logs whether
 * unknown-source installs are allowed. installByWeb is a separate route: it opens the path as a
 * URL and reports its outcome through ReportHelper.
 */
package cn.jpush.android.download2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.ad.Md5Utils;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.inapp.InAppInstallManager;

import com.galleza.windmoon.MethodTrace;

import java.io.File;
import java.lang.reflect.Method;

public class ApkInstaller {

    private static final String TAG = "InAppInstallApkUtils";

    /**
     * Maps SDK level and InAppInstallManager.checkInstallSource to a status code. From N with the
     * flag false, the result is 0x500 or 0x501, chosen by Md5Utils.hasPermission on
     * REQUEST_INSTALL_PACKAGES. From O with the flag true, it is 0x506 or 0x505, chosen by
     * canRequestPackageInstalls. Anything else returns 0; for example, SDK 25 with the flag true
     * falls through both branches.
     */
    public static int checkInstallPermission(Context context) {
        MethodTrace.enter(72610);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!InAppInstallManager.checkInstallSource) {
                boolean granted = Md5Utils.hasPermission(context, "android.permission.REQUEST_INSTALL_PACKAGES");
                if (granted) {
                    MethodTrace.exit(72610);
                    return 0x500;
                } else {
                    MethodTrace.exit(72610);
                    return 0x501;
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean canRequestInstalls = false;
                    // A null context or a failing PackageManager call leaves canRequestInstalls
                    // false, so the result becomes 0x505.
                    if (context != null) {
                        try {
                            canRequestInstalls = context.getPackageManager().canRequestPackageInstalls();
                            if (!canRequestInstalls) {
                                Logger.w(TAG, "user not grant the permission of installing app from unknown source");
                            } else {
                                Logger.d(TAG, "user grant the permission of installing app from unknown source");
                            }
                        } catch (Throwable error) {
                            Logger.w(TAG, "get can request package install failed, sdk version: " + Build.VERSION.SDK_INT +
                                    ", error: " + error.getMessage());
                        }
                    }
                    if (canRequestInstalls) {
                        MethodTrace.exit(72610);
                        return 0x506;
                    } else {
                        MethodTrace.exit(72610);
                        return 0x505;
                    }
                }
            }
        }
        MethodTrace.exit(72610);
        return 0;
    }

    /**
     * Sets the file to mode 644 through a chmod child process so an installer running as another
     * app can read it, then wraps the path as a file URI. Any failure is logged and yields null,
     * which startInstall treats as not started.
     */
    private static Uri getApkUri(File apkFile) {
        MethodTrace.enter(72609);
        Uri apkUri = null;
        if (apkFile != null) {
            try {
                String apkPath = apkFile.toString();
                ProcessBuilder pb = new ProcessBuilder("chmod", "644", apkPath);
                Process process = pb.start();
                try {
                    process.waitFor();
                } finally {
                    // Runs in finally so the child process is released even when waitFor is
                    // interrupted.
                    process.destroy();
                }
                apkUri = Uri.fromFile(apkFile);
            } catch (Throwable e) {
                Logger.w(TAG, "get apk uri error: " + e.getMessage());
            }
        }
        MethodTrace.exit(72609);
        return apkUri;
    }

    /**
     * install uses this route only below SDK 24, because from N the platform rejects a file URI
     * handed to another app. Returns true once startActivity returns without throwing.
     */
    private static boolean startInstall(Context context, String path) {
        MethodTrace.enter(72603);
        boolean isSuccess = false;
        try {
            File apkFile = new File(path);
            Uri fileUri = getApkUri(apkFile);
            if (fileUri != null && context != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                isSuccess = true;
            }
        } catch (Throwable error) {
            Logger.w(TAG, "[startInstall] error, " + error.getMessage());
        }
        MethodTrace.exit(72603);
        return isSuccess;
    }

    /**
     * Loads the provider class by the name in its ProviderInfo and invokes its static
     * getUriForFile by reflection with a null receiver, so no provider class is referenced at
     * compile time. Returns false for a null context, an empty path, a missing provider or any
     * failure.
     */
    private static boolean startInstallWithProvider(Context context, String filePath) {
        MethodTrace.enter(72605);
        boolean isSuccess = false;
        if (context != null && !TextUtils.isEmpty(filePath)) {
            try {
                ProviderInfo providerInfo = Md5Utils.getFileProviderInfo(context);
                if (providerInfo != null) {
                    Class<?> fileProvider = Class.forName(providerInfo.name);
                    Method getUriMethod = fileProvider.getMethod("getUriForFile", Context.class, String.class, File.class);
                    String authority = providerInfo.authority;
                    Uri apkUri = (Uri) getUriMethod.invoke(null, context, authority, new File(filePath));
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Grants the installer read access to the content URI; without this grant the
                    // installer cannot open the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                    isSuccess = true;
                    Logger.d(TAG, "[startInstallN] method: " + getUriMethod.getName() +
                            ", authority: " + authority +
                            ", className: " + providerInfo.name);
                    isSuccess = true;
                }
            } catch (Throwable error) {
                Logger.w(TAG, "[startInstallN] FileProvider start install failed, error: " + error.getMessage());
            }
        }
        MethodTrace.exit(72605);
        return isSuccess;
    }

    /**
     * A denied unknown-source permission is only logged: the install is still attempted through
     * startInstallWithProvider and its result returned. A null context or any exception returns
     * false.
     */
    private static boolean startInstallWithPermissionCheck(Context context, String filePath) {
        MethodTrace.enter(72608);
        if (context != null) {
            boolean isSuccess;
            try {
                boolean isDenied = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    isDenied = !context.getPackageManager().canRequestPackageInstalls();
                }
                if (isDenied) {
                    Logger.w(TAG, "need grand permission");
                }
                isSuccess = startInstallWithProvider(context, filePath);
            } catch (Throwable error) {
                MethodTrace.exit(72608);
                return false;
            }
            MethodTrace.exit(72608);
            return isSuccess;
        }
        MethodTrace.exit(72608);
        return false;
    }

    /**
     * First targets the platform's stock browser activity by explicit component. If that browser
     * package is missing, the thrown Throwable sends control to the catch, as does any
     * startActivity failure. The catch retries with an intent parsed from path, with component and
     * selector cleared so the system resolves a handler itself. A null context or empty path skips
     * both attempts and reports 0x4fa.
     */
    public static void installByWeb(Context context, String path, String msgId, String downloadAppPackageName) {
        MethodTrace.enter(72602);
        boolean isSuccess = false;
        try {
            if (context != null && !TextUtils.isEmpty(path)) {
                if (!Md5Utils.isAppInstalled(context, "com.android.browser")) {
                    Logger.dd(TAG, "install apk not found com.android.browser,user will choose other browser");
                    MethodTrace.exit(72602);
                    throw new Throwable("not found com.android.browser,user will choose other browser");
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(path);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 指定Action为android.intent.action.VIEW的Activity在这个浏览器包名下
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                intent.putExtra("infoProvider", "JPush");
                context.startActivity(intent);
                isSuccess = true;
            }
        } catch (Throwable error) {
            // 如果没有找到上面指定的浏览器，系统会弹出选择浏览器的dialog
            try {
                Intent intent = Intent.parseUri(path, 0);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("infoProvider", "JPush");
                context.startActivity(intent);
                isSuccess = true;
            } catch (Throwable tr) {
                Logger.w(TAG, "[installByWeb] start install apk fail by web error:" + tr.getMessage());
            }
        }
        // isSuccess is true only if a startActivity call returned without throwing. On success the
        // code reports 0x4fb and starts InAppInstallManager's app timer for the package.
        if (isSuccess) {
            ReportHelper.report(msgId, 0x4fb, context);
            InAppInstallManager.startAppTimer(context, msgId, downloadAppPackageName);
        } else {
            ReportHelper.report(msgId, 0x4fa, context);
        }
        MethodTrace.exit(72602);
    }

    /**
     * Dispatches by SDK level: for example, 26 takes the permission-check route, 24 or 25 the
     * provider route, and 23 the file-URI route. The result says whether an installer activity was
     * started, not whether installation finished.
     */
    public static boolean install(Context context, String path) {
        MethodTrace.enter(72601);
        boolean isSuccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0 安装权限
            isSuccess = startInstallWithPermissionCheck(context, path);
        } else if (Build.VERSION.SDK_INT >= 24) {
            isSuccess = startInstallWithProvider(context, path);
        } else {
            isSuccess = startInstall(context, path);
        }
        MethodTrace.exit(72601);
        return isSuccess;
    }

}
