/*
 * Shows one download progress notification, id 10020, for in-app APK downloads through a
 * process-wide singleton. updateProgress is the entry point. It stores the entry's messageId as
 * the tag for error reports, builds the Notification.Builder and NotificationManager only when
 * manager is null, sets the progress text and bar, then calls showNotification. cancelNotification
 * removes the notification and clears manager, so the next updateProgress builds again from the
 * new entry. Texts are Chinese or English according to the default locale read at construction.
 */
package cn.jpush.android.download2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.download.InAppDownloadManager;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.report.ActionReporter;

import java.util.Locale;

public class DownloadNotifier {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile DownloadNotifier instance;

    private boolean isChinese;
    private Context context;
    private Notification.Builder builder;
    private NotificationManager manager;
    private String sourceTag;

    /**
     * The language is read only once here, so a later locale change does not switch the texts; a
     * null locale keeps Chinese.
     */
    private DownloadNotifier(Context context) {
        this.context = context;
        isChinese = true;
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String language = locale.getLanguage();
            if (!language.contains("zh")) {
                isChinese = false;
            }
        }
    }

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadNotifier.class){
                if (instance == null){
                    instance = new DownloadNotifier(context);
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing while manager is set, so channel, title, icon and intents come from the first
     * entry seen after construction or after cancelNotification; later entries only change the
     * text and progress.
     */
    private void buildNotification(InAppDownloadEntry downloadEntry) {
        try {
            if (manager == null) {
                if (downloadEntry != null) {
                    builder = new Notification.Builder(context);
                    manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    final String name = "JPushDownloadDefaultName";
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    // From API 26 a notification needs a channel; a low-importance channel without
                    // vibration keeps frequent progress updates quiet. Older versions get default
                    // priority and a single zero vibration delay instead.
                    if (Build.VERSION.SDK_INT >= 26) {
                        String defaultChannelId = "jpush_download_channel";
                        NotificationChannel channel = new NotificationChannel(defaultChannelId, name, importance);
                        channel.setDescription("jpush apk download");
                        channel.enableVibration(false);
                        manager.createNotificationChannel(channel);
                        builder.setChannelId(defaultChannelId);
                        Logger.d("InAppDataChanger", "notification create channel, channelId: " + defaultChannelId + ", channelName: " + name);
                    } else if (Build.VERSION.SDK_INT >= 16) {
                        builder.setPriority(Notification.PRIORITY_DEFAULT);
                        builder.setVibrate(new long[]{0});
                    }

                    String appName = downloadEntry.appName;
                    String appIconUrl = downloadEntry.appIcon;
                    if (TextUtils.isEmpty(appName)) {
                        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                    }
                    builder.setContentTitle(appName);

                    // The app's own icon, used when no icon URL is given, the image fails to load,
                    // the device is below API 23, or the loaded type is neither case handled
                    // below.
                    int appIcon = context.getApplicationInfo().icon;
                    boolean isSetIconSuccess = false;
                    if (!TextUtils.isEmpty(appIconUrl)) {
                        cn.jpush.android.image.ImageResult result = cn.jpush.android.image.ImageLoader.load(JPushConstants.mApplicationContext, appIconUrl);
                        if (result.getCode() == 0) {
                            int icon_type = result.getType();
                            Bitmap icon_bitmap = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (icon_type == 102) {
                                    Icon icon = (Icon) result.getData();
                                    builder.setSmallIcon(icon);
                                    isSetIconSuccess = true;
                                } else if (icon_type == 100) {
                                    icon_bitmap = result.getBitmap();
                                    builder.setSmallIcon(Icon.createWithBitmap(icon_bitmap));
                                    isSetIconSuccess = true;
                                }
                            }
                        } else {
                            // Only a failed image load is reported; an unhandled image type falls
                            // back to the app icon without a report.
                            ReportHelper.report(sourceTag, 1308, context);
                        }
                    }
                    if (!isSetIconSuccess) {
                        Logger.d("InAppDataChanger", "set notification small icon failed and use app default icon, appIconUrl: " + appIconUrl);
                        builder.setSmallIcon(appIcon);
                    }


                    String title = isChinese ? "准备下载" : "Prepare Download";
                    builder.setContentText(title);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // Starts an empty determinate bar with max 100, the same scale as the
                        // percent set later in updateProgress.
                        builder.setProgress(100, 0, false);
                    }

                    // FLAG_IMMUTABLE is added only from API 23; FLAG_CANCEL_CURRENT replaces any
                    // earlier PendingIntent with request code 0.
                    PendingIntent resultIntent = PendingIntent.getActivity(context, 0, new Intent(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(resultIntent);

                    // Only swipe-cancellable entries get a delete intent, which sends the
                    // download_cancel action to the service intent built by InAppDownloadManager
                    // when the notification is dismissed.
                    if (downloadEntry.canSwipeCancel) {
                        Intent intent = InAppDownloadManager.getInstance(context).buildIntent(downloadEntry, "download_cancel");
                        if (intent != null) {
                            Logger.d("InAppDataChanger", "notification set delete intent, action: " + "download_cancel");
                            PendingIntent deleteIntent = PendingIntent.getService(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
                            builder.setDeleteIntent(deleteIntent);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.w("InAppDataChanger", "build progress notification failed, " + e.getMessage());
            ReportHelper.report(sourceTag, 1258, context);
        }
    }

    /**
     * Clearing manager makes buildNotification run again on the next updateProgress; otherwise the
     * old builder, title and icon would be reused.
     */
    public void cancelNotification() {
        if (manager != null) {
            Logger.d("InAppDataChanger", "cancel notification");
            manager.cancel(10020);
            manager = null;
        }
    }

    /**
     * Skipped entirely below API 14. The bar uses the entry's own percent, not a value worked out
     * from the byte counts.
     */
    public void updateProgress(InAppDownloadEntry unityTask) {
        if (unityTask == null) {
            return;
        }
        try {
            int buildVersion = Build.VERSION.SDK_INT;
            if (buildVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                sourceTag = unityTask.messageId;
                buildNotification(unityTask);

                int totalByte = unityTask.totalLength;
                int downloadByte = unityTask.currentLength;
                int percent = unityTask.percent;
                // While no bytes have arrived, the preparing text set in buildNotification stays.
                if (downloadByte > 0) {
                    int totalM = totalByte / (1024 * 1024); // MB
                    int downloadM = downloadByte / (1024 * 1024); // MB
                    String unit = "MB";
                    // Files under 5 MB show in KB, using integer division. Example: 1,048,576 of
                    // 3,145,728 bytes gives "1024KB/3072KB  Downloading", and half of a 20 MB file
                    // shows "10MB/20MB".
                    if (totalByte < (5 * 1024 * 1024)) {
                        unit = "KB";
                        totalM = totalByte / 1024;
                        downloadM = downloadByte / 1024;
                    }
                    String progress = downloadM + unit + "/" + totalM + unit + "  ";
                    String title = isChinese ? "正在下载" : "Downloading";
                    progress += title;
                    builder.setContentText(progress).setProgress(100, percent, false);
                }

                showNotification(unityTask);
            }
        } catch (Throwable e) {
            Logger.w("InAppDataChanger", "get resource download progress failed:" + e.getMessage());
        }
    }


    /**
     * Posts the builder prepared by buildNotification, so it depends on updateProgress having run
     * first; a null entry is logged and reported instead.
     */
    public void showNotification(InAppDownloadEntry downloadEntry) {
        try {
            if (downloadEntry == null) {
                Logger.w("InAppDataChanger", "download entry is null, show notification failed");
                ActionReporter.report(context, "showNotification", sourceTag);
                return;
            }

            Notification notification = null;
            // Below API 11 no Notification is produced, so nothing is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                notification = builder.getNotification();
            }
            // Downloads that cannot be swipe-cancelled become ongoing and not clearable; this
            // assignment replaces the notification's flags rather than adding to them.
            if (!downloadEntry.canSwipeCancel && notification != null) {
                notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            }
            if (manager != null && notification != null) {
                // The fixed id means every download shares one notification, and each call
                // replaces its content.
                manager.notify(10020, notification);
            }
        } catch (Throwable e) {
            Logger.w("InAppDataChanger", "progress notification display failed, " + e.getMessage());
            ReportHelper.report(sourceTag, 1259, context);
        }
    }


}
