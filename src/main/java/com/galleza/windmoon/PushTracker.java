/*
 * Static helpers that report push-notification events to Trackers and that read or open the app's
 * notification permission. Each track method copies fields from a push model into a generated
 * tracking record, turns numbers into strings, adds whether notifications are enabled or details
 * of the device, and sends the record. The two click methods share TrackPushClick and tell
 * pass-through pushes from notify pushes by is_notify "0" or "1" and by the source of
 * notify_channel.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.galleza.soulmatch.business.push.notify.NotifyPushCenter;
import com.galleza.soulmatch.business.push.notify.NotifyPushModel;
import com.galleza.soulmatch.business.push.passthrough.PushModel;
import com.quavatro.ingkee.mechanism.track.Trackers;
import com.quavatro.ingkee.mechanism.track.codegen.TrackPushArrive;
import com.quavatro.ingkee.mechanism.track.codegen.TrackPushClick;
import com.quavatro.ingkee.mechanism.track.codegen.TrackPushShow;
import com.quavatro.ingkee.mechanism.track.codegen.TrackPushSwitchMoni;

import java.util.List;

/**
 * 描述：埋点追踪类
 */
public class PushTracker {

  public static void trackPushSwitch() {
    MethodTracer.enter(792);
    TrackPushSwitchMoni push = new TrackPushSwitchMoni();
    // Sent as "on" or "off", while the other events encode the same state as "1" or "0".
    push.status = isNotificationEnabled() ? "on" : "off";
    Trackers.sendTrackData(push);
    MethodTracer.exit(792);
  }

  public static boolean isNotificationEnabled() {
    MethodTracer.enter(793);
    // Reads the current system setting through the application context on each call, so the result
    // follows changes the user makes in settings.
    boolean enable = NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
    MethodTracer.exit(793);
    return enable;
  }

  public static void openNotificationSettings(Activity context) {
    MethodTracer.enter(797);
    Intent intent = new Intent();
    int sdkVersion = Build.VERSION.SDK_INT;
    // On Android 8.0 and later the package goes in the standard extra; on 5.0 to 7.1 the same
    // action carries "app_package" and "app_uid" extras instead. The two ranges do not overlap, so
    // at most one branch fills the intent.
    if (sdkVersion >= Build.VERSION_CODES.O) {
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
    }
    if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP && sdkVersion <= Build.VERSION_CODES.N_MR1) {
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra("app_package", context.getPackageName());
      intent.putExtra("app_uid", context.getApplicationInfo().uid);
    }
    // Below 5.0 the intent has no action. The activity starts only if the package manager resolves
    // the intent to at least one activity; otherwise an error is logged and nothing opens.
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
    if (list != null && !list.isEmpty()) {
      context.startActivity(intent);
    } else {
      Logger.error("no intent error.");
    }
    MethodTracer.exit(797);
  }

  public static void trackPushArrive(PushModel pushModel, String source, String status) {
    MethodTracer.enter(801);
    // timestamp records when the arrival is tracked, which differs from msgtime, the model's own
    // time.
    long timestamp = System.currentTimeMillis();
    String taskId = pushModel.taskid;
    long msgTime = pushModel.timestamp;
    String type = pushModel.type;
    TrackPushArrive push = new TrackPushArrive();
    push.action = status;
    push.msgtime = String.valueOf(msgTime);
    push.source = source;
    push.task_id = taskId;
    push.timestamp = String.valueOf(timestamp);
    push.type = type;
    push.notify_enabled = isNotificationEnabled() ? "1" : "0";
    push.busi_type = pushModel.busi_type;
    Trackers.sendTrackData(push);
    MethodTracer.exit(801);
  }

  public static void trackPushShow(PushModel model) {
    MethodTracer.enter(805);
    String taskId = model.taskid;
    int msgTime = model.timestamp;
    String type = model.type;

    String target = model.link.replace("/", "%2F").replace(":", "%3A");

    TrackPushShow push = new TrackPushShow();
    push.task_id = taskId;
    push.msgtime = String.valueOf(msgTime);
    push.target = target;
    push.type = type;
    push.notify_enabled = isNotificationEnabled() ? "1" : "0";
    Trackers.sendTrackData(push);
    MethodTracer.exit(805);
  }

  public static void trackPushClick(PushModel model) {
    MethodTracer.enter(808);
    String taskId = model.taskid;
    int msgTime = model.timestamp;
    String type = model.type;

    String target = model.link.replace("/", "%2F").replace(":", "%3A");

    TrackPushClick push = new TrackPushClick();
    push.msgtime = String.valueOf(msgTime);
    push.target = target;
    push.task_id = taskId;
    push.type = type;
    push.busi_type = model.busi_type;
    // "0" marks a pass-through push, and the channel comes from the model's push_channel; the
    // notify-push variant below sends "1" and its channel's trackCode.
    push.is_notify = "0";
    push.notify_channel = model.push_channel;
    // Device brand, model and build incremental identify the handset the click came from.
    push.brand = Build.BRAND;
    push.model = Build.MODEL;
    push.incremental = Build.VERSION.INCREMENTAL;
    Trackers.sendTrackData(push);
    MethodTracer.exit(808);
  }

  public static void trackNotifyPushClick(NotifyPushModel model, NotifyPushCenter.NotifyPushChannel channel) {
    MethodTracer.enter(811);
    String target = model.link.replace("/", "%2F").replace(":", "%3A");

    TrackPushClick push = new TrackPushClick();
    push.msgtime = String.valueOf(model.timestamp);
    push.target = target;
    push.task_id = model.taskid;
    push.type = model.type;
    push.busi_type = model.busi_type;
    push.is_notify = "1";
    push.notify_channel = String.valueOf(channel.trackCode);
    push.brand = Build.BRAND;
    push.model = Build.MODEL;
    push.incremental = Build.VERSION.INCREMENTAL;
    Trackers.sendTrackData(push);
    MethodTracer.exit(811);
  }
}
