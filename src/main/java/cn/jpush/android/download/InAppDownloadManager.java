/*
 * Builds an Intent that hands one download task to a service class found at runtime, and starts
 * that service. getInstance lazily creates one shared instance, and addDownload checks its inputs,
 * asks buildIntent for an Intent with action "download_add", then starts the service if one comes
 * back. buildIntent copies the entry's fields into a Bundle, and on bad input, a missing service
 * class or any thrown error it returns null and reports against the entry's message id. Each
 * method pairs removeOnDestinationChangedListener.methodEnter with a methodExit call carrying the
 * same id on every return or rethrow path.
 */
package cn.jpush.android.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.ad.Md5Utils;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.download2.InAppDownloadEntry;
import cn.jpush.android.report.ActionReporter;

import com.galleza.windmoon.removeOnDestinationChangedListener;

public class InAppDownloadManager {
    /**
     * Declared volatile so that the double-checked assignment in getInstance is seen as a fully
     * built object by other threads.
     */
    private static volatile InAppDownloadManager instance;
    private Context context;

    /**
     * The constructor is public, so callers can still create instances apart from the shared one.
     */
    public InAppDownloadManager(Context context) {
        this.context = context;
    }

    // Singleton getInstance method using double-check locking
    public static InAppDownloadManager getInstance(Context context) {
        removeOnDestinationChangedListener.methodEnter(60061);
        // Only the first caller's context is kept; contexts passed on later calls are ignored once
        // the instance exists.
        if (instance == null) {
            synchronized (InAppDownloadManager.class) {
                try {
                    if (instance == null) {
                        instance = new InAppDownloadManager(context);
                    }
                } catch (Throwable t) {
                    // The exit call runs before rethrowing so that enter and exit stay paired even
                    // when construction fails.
                    removeOnDestinationChangedListener.methodExit(60061);
                    throw t;
                }
            }
        }
        InAppDownloadManager inAppDownloadManager = instance;
        removeOnDestinationChangedListener.methodExit(60061);
        return inAppDownloadManager;
    }

    public Intent buildIntent(InAppDownloadEntry entry, String action) {
        removeOnDestinationChangedListener.methodEnter(60062);
        Intent intent = null;
        // A null entry or empty action returns null without the 1256 report; only a non-null entry
        // is reported, through ActionReporter under the name "getIntent".
        if (entry == null || TextUtils.isEmpty(action)) {
            Logger.w("InAppDownloadManagerHelper", "getIntent unexpected error, entry: " + entry + ", action: " + action);
            if (entry != null) {
                ActionReporter.report(context, "getIntent", entry.messageId);
            }
            removeOnDestinationChangedListener.methodExit(60062);
            return intent;
        }
        try {
            // 从统一入口获取到子类入口
            String serviceClass = Md5Utils.getCommonServiceClass(context);
            // An empty class name leaves intent null, which falls through to the 1256 report
            // below.
            if (!TextUtils.isEmpty(serviceClass)) {
                Logger.i("InAppDownloadManagerHelper", "found commonServiceClass（JCommonService), " + serviceClass + ", data: " + entry.toJson());
                intent = new Intent();
                // Class.forName throws if the name cannot be loaded; the catch below then resets
                // intent to null.
                intent.setClass(context, Class.forName(serviceClass));
                intent.setAction("a3");
                Bundle bundle = new Bundle();
                bundle.putString("sdk_type", "JPUSH");
                bundle.putString("internal_action", "download_task");
                bundle.putString("download_action", action);
                bundle.putString("message_id", entry.messageId);
                bundle.putString("app_name", entry.appName);
                bundle.putString("app_icon", entry.appIcon);
                bundle.putString("app_pkg_name", entry.appPkgName);
                bundle.putString("download_url", entry.downloadUrl);
                bundle.putBoolean("swipe_cancel", entry.canSwipeCancel);
                bundle.putBoolean("use_range", entry.isUseRange);
                bundle.putInt("download_status", entry.status);
                intent.putExtras(bundle);
            } else {
                Logger.w("InAppDownloadManagerHelper", "not found commonServiceClass, download task error");
            }
        } catch (Throwable t) {
            Logger.w("InAppDownloadManagerHelper", "get common service intent error, " + t.getMessage());
            intent = null;
        }
        // Reached both when no service class was found and after any caught error, so both cases
        // report code 1256 with the message id.
        if (intent == null) {
            ReportHelper.report(entry.messageId, 1256, this.context);
        }
        removeOnDestinationChangedListener.methodExit(60062);
        return intent;
    }

    // Add method to add download
    public void addDownload(InAppDownloadEntry downloadEntry) {
        removeOnDestinationChangedListener.methodEnter(60064);
        Logger.d("InAppDownloadManagerHelper", "DownloadManager==>add()");
        try {
            if (context == null || downloadEntry == null) {
                Logger.w("InAppDownloadManagerHelper", "[add] unexpected error, context: " + context + ", entry: " + downloadEntry);
                if (downloadEntry != null) {
                    ActionReporter.report(context, "add", downloadEntry.messageId);
                }
                removeOnDestinationChangedListener.methodExit(60064);
                return;
            }
            // A null result means buildIntent has already logged and reported the failure, so
            // nothing more is done here.
            Intent intent = buildIntent(downloadEntry, "download_add");
            if (intent != null) {
                this.context.startService(intent);
            }
        } catch (Throwable t) {
            // Failures from startService are only logged; the caller gets no return value or
            // exception.
            Logger.w("InAppDownloadManagerHelper", "[add] start service failed, " + t.getMessage());
        }
        removeOnDestinationChangedListener.methodExit(60064);
    }

}
