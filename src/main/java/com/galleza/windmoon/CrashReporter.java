/*
 * Collects device, app and process details, adds four crash fields, and appends the result as one
 * text block to a daily log file on external storage. reportCrash drives the flow. buildDeviceInfo
 * gathers the labelled items by calling the time, memory, storage, foreground and process helpers,
 * each of which queries the system at call time. formatSize turns byte counts into a number and a
 * unit. Nothing is cached between reports, and methods that call MethodTrace.enter call exit with
 * the same id before each return.
 */
package com.galleza.windmoon;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.quavatro.ingkee.mechanism.network.Network;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CrashReporter {

    static {
        MethodTrace.enter(1455);
        MethodTrace.exit(1455);
    }

    /**
     * crashType is turned into a name by crashTypeName, and the three strings are written as
     * given, so a null one prints as "null". The report is written only when external storage is
     * mounted; otherwise it is dropped without any error.
     */
    public static void reportCrash(int crashType, String crashMessage, String crashDesc, String crashStack) {
        MethodTrace.enter(1291);
        StringBuilder strBuilder = new StringBuilder();
        // Device items come first and the four crash items follow, so every report lists its lines
        // in this fixed order.
        List<DeviceInfoItem> infos = new ArrayList(CrashReporter.buildDeviceInfo());
        infos.add(new DeviceInfoItem("crashType", CrashReporter.crashTypeName(crashType)));
        infos.add(new DeviceInfoItem("errorType", crashMessage));
        infos.add(new DeviceInfoItem("errorMessage", crashDesc));
        infos.add(new DeviceInfoItem("errorStack", crashStack));
        for (DeviceInfoItem item : infos) {
            // Each item becomes one line of the form [key] value, so a multi-line stack trace
            // continues across the following lines.
            strBuilder.append("[").append(item.key).append("] ").append(item.value).append('\n');
        }
        // There is one file per calendar day: /inke_sdk, then the eight-digit yyyyMMdd date, then
        // .log. The leading slash lets the name join directly onto the directory path.
        String fileName = "/inke_sdk" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".log";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File destDir = new File(StorageDirs.getSdkLogDir());
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            BufferedOutputStream bos = null;
            try {
                // Append mode makes every report of the same day accumulate in one file. The bytes
                // use the platform default charset.
                bos = new BufferedOutputStream(new FileOutputStream(destDir.getAbsolutePath() + fileName, true));
                bos.write(strBuilder.toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether the open or the write failed, so the stream is not left open.
                IoUtils.closeQuietly(bos);
            }
        }
        MethodTrace.exit(1291);
    }


    /**
     * A mutable key/value pair. The order of these items in the list is the line order of the
     * report.
     */
    static class DeviceInfoItem {
        public String key;
        public String value;

        DeviceInfoItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Builds a new list on each call, always with the same sixteen entries in the same order.
     * These cover time, system and device data, the fields read from getTargetNames, foreground
     * state, user, app version and package, RAM, internal and external storage, and the
     * process#thread that runs the report.
     */
    private static ArrayList<DeviceInfoItem> buildDeviceInfo() {
        MethodTrace.enter(1436);
        Context context = AppContext.getContext();
        ArrayList<DeviceInfoItem> infos = new ArrayList<>();
        infos.add(new DeviceInfoItem("上报时间", currentTime()));
        infos.add(new DeviceInfoItem("系统版本", "Android_" + Build.VERSION.RELEASE));
        infos.add(new DeviceInfoItem("设备机型", Build.BRAND + "_" + Build.MODEL));
        infos.add(new DeviceInfoItem("机器ID", getTargetNames.uniqueDeviceId));
        infos.add(new DeviceInfoItem("运营商", getTargetNames.handleMessage));
        infos.add(new DeviceInfoItem("当前联网类型", Network.getNetworkName(getTargetNames.asBinder)));
        infos.add(new DeviceInfoItem("是否是虚拟机", getTargetNames.isEmulator + ""));
        infos.add(new DeviceInfoItem("前后台状态", isAppInBackground() ? "后台" : "前台"));
        infos.add(new DeviceInfoItem("运行环境", "正式环境"));
        infos.add(new DeviceInfoItem("用户ID", UserSession.getInstance().getUid() + ""));
        infos.add(new DeviceInfoItem("应用版本", AppVersionUtils.getVersionName(context)));
        infos.add(new DeviceInfoItem("应用包名", AppContext.getPackageName()));
        infos.add(new DeviceInfoItem("RAM 可用和总容量", memoryInfo()));
        infos.add(new DeviceInfoItem("ROM 可用和总容量", romInfo()));
        infos.add(new DeviceInfoItem("SD 可用和总容量", sdCardInfo()));
        // processName returns null when the pid is not listed, and string concatenation renders
        // that as "null" before the #.
        infos.add(new DeviceInfoItem("异常进程#线程", processName(context, android.os.Process.myPid()) + "#" + Thread.currentThread().getName()));
        MethodTrace.exit(1436);
        return infos;
    }

    private static String currentTime() {
        MethodTrace.enter(1439);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        MethodTrace.exit(1439);
        return time;
    }

    /**
     * Reads available and total RAM from ActivityManager and joins them as available/total, each
     * passed through formatSize. With a comma grouping separator, 1,500,000,000 and 3,800,000,000
     * bytes give 1,500MB/3,800MB.
     */
    private static String memoryInfo() {
        MethodTrace.enter(1441);
        ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        String[] availFormatSize = formatSize(memoryInfo.availMem);
        String[] totalFormatSize = formatSize(memoryInfo.totalMem);
        String result = availFormatSize[0] + availFormatSize[1] + "/" + totalFormatSize[0] + totalFormatSize[1];
        MethodTrace.exit(1441);
        return result;
    }

    /**
     * Gives the same available/total pair for the data partition. Block counts are multiplied by
     * the block size as longs to get bytes, and the two parts are joined with File.separator.
     */
    private static String romInfo() {
        MethodTrace.enter(1443);
        File data = Environment.getDataDirectory();
        StatFs statFs = new StatFs(data.getPath());
        long blockSize = statFs.getBlockSizeLong();
        long totalBlocks = statFs.getBlockCountLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        String[] total = formatSize(totalBlocks * blockSize);
        String[] available = formatSize(availableBlocks * blockSize);
        String result = available[0] + available[1] + File.separator + total[0] + total[1];
        MethodTrace.exit(1443);
        return result;
    }

    /**
     * Uses the same computation for the external storage directory. When StorageUtils reports it
     * unavailable, a fixed message is returned in place of the sizes.
     */
    private static String sdCardInfo() {
        MethodTrace.enter(1445);
        if (StorageUtils.isExternalAvailable()) {
            File sdCardFile = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdCardFile.getPath());
            long blockSize = sf.getBlockSizeLong();
            long blockCount = sf.getBlockCountLong();
            long availCount = sf.getAvailableBlocksLong();
            String[] total = formatSize(blockCount * blockSize);
            String[] available = formatSize(availCount * blockSize);
            String result = available[0] + available[1] + "/" + total[0] + total[1];
            MethodTrace.exit(1445);
            return result;
        }
        MethodTrace.exit(1445);
        return "SD CARD 已删除或无存储权限";
    }

    /**
     * 格式化容量大小，返回数值和单位
     */
    private static String[] formatSize(long size) {
        // Divides by 1000, not 1024, at most twice with integer truncation, so MB is the largest
        // unit. For example, 3,500,000,000 becomes 3,500,000 KB and then 3,500 MB, 1,999 becomes 1
        // KB, and 999 stays 999 with an empty unit.
        MethodTrace.enter(1446);
        String suffix = "";
        if (size >= 1000) {
            suffix = "KB";
            size /= 1000;
            if (size >= 1000) {
                suffix = "MB";
                size /= 1000;
            }
        }
        // A default DecimalFormat follows the default locale, so the grouping separator can vary.
        // The value is already whole, so no fraction appears.
        DecimalFormat formatter = new DecimalFormat();
        formatter.setGroupingSize(3);
        String result = formatter.format(size);
        MethodTrace.exit(1446);
        return new String[] {result, suffix};
    }

    /**
     * Looks only at the single topmost running task. The app counts as in the background when that
     * task's top activity belongs to another package. An empty task list counts as foreground.
     */
    public static boolean isAppInBackground() {
        MethodTrace.enter(1450);
        ActivityManager activityManager = (ActivityManager) AppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = AppContext.getApplication().getPackageName();
        List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(1);
        if (!appTasks.isEmpty()) {
            if (!appTasks.get(0).topActivity.getPackageName().equals(packageName)) {
                MethodTrace.exit(1450);
                return true;
            }
        }
        MethodTrace.exit(1450);
        return false;
    }


    /**
     * Scans the running app processes for the pid and returns that entry's process name. Returns
     * null when the system gives no list or no entry matches.
     */
    public static String processName(Context context, int pid) {
        MethodTrace.enter(1454);
        ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l == null) {
            MethodTrace.exit(1454);
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> i = l
                .iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            if (info.pid == pid) {
                String name = info.processName;
                MethodTrace.exit(1454);
                return name;
            }
        }
        MethodTrace.exit(1454);
        return null;
    }

    /**
     * Maps codes 0 to 6 to readable names. Any other code, including negatives, yields an empty
     * string, which still produces a [crashType] line.
     */
    private static String crashTypeName(int crashType) {
        switch (crashType) {
            case 0:
                return "Java crash";
            case 1:
                return "Java caught exception";
            case 2:
                return "Native crash";
            case 3:
                return "Unity crash";
            case 4:
                return "ANR";
            case 5:
                return "Cocos JS error";
            case 6:
                return "Cocos Lua error";
        }
        return "";
    }
}
