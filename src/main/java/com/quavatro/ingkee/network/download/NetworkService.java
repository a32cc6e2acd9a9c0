/*
 * A placeholder Android service that gives out shared downloader and transfer-manager instances.
 * Each getter first checks the running-services list for this class and starts the service if it
 * is absent. It then creates its instance lazily on first use, caches it in a static field and
 * returns it. onBind returns null, so the service is started, not bound.
 */
package com.quavatro.ingkee.network.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galleza.windmoon.ContextHolder;
import com.galleza.windmoon.DownloadTaskManager;
import com.galleza.windmoon.Downloader;
import com.galleza.windmoon.MethodTracer;

import java.util.List;

public class NetworkService extends Service {
    /**
     * Cached in a static field on first call to getDownloader. The cache lives as long as the
     * process, not the service.
     */
    private static Downloader downloader = null;
    private static DownloadTaskManager transferManager = null;

    public IBinder onBind(Intent intent) {
        return null;
    }

    // Makes sure the service is running before handing out the shared instance
    public static Downloader getDownloader() {
        MethodTracer.begin(65090);
        Context context = ContextHolder.getContext();
        // The start request is only sent. The getter does not wait for the service to come up
        // before returning the instance.
        if (!isServiceRunning(context)) {
            context.startService(new Intent(context, NetworkService.class));
        }
        if (downloader == null) {
            downloader = Downloader.getInstance();
        }
        Downloader result = downloader;
        MethodTracer.end(65090);
        return result;
    }

    /**
     * Works the same way as getDownloader, with its own static cache for the DownloadTaskManager.
     */
    public static DownloadTaskManager getTransferManager() {
        MethodTracer.begin(65091);
        Context context = ContextHolder.getContext();
        if (!isServiceRunning(context)) {
            context.startService(new Intent(context, NetworkService.class));
        }
        if (transferManager == null) {
            transferManager = DownloadTaskManager.getInstance();
        }
        DownloadTaskManager result = transferManager;
        MethodTracer.end(65091);
        return result;
    }

    public static boolean isServiceRunning(Context context) {
        MethodTracer.begin(65092);
        // "activity" is the ACTIVITY_SERVICE name. Integer.MAX_VALUE asks for every running
        // service rather than a capped count.
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE);
        // A null or empty list counts as not running, which makes the getters send a start
        // request.
        if (runningServices == null || runningServices.size() == 0) {
            MethodTracer.end(65092);
            return false;
        }
        boolean found = false;
        for (int i = 0; i < runningServices.size(); i++) {
            // Matches on the full class name of NetworkService and returns true at the first
            // match. If nothing matches, the loop ends and the method returns false.
            if (runningServices.get(i).service.getClassName().equals(NetworkService.class.getName())) {
                found = true;
            }
            if (found) {
                MethodTracer.end(65092);
                return true;
            }
        }
        MethodTracer.end(65092);
        return false;
    }
}
