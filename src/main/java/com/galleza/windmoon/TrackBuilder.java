/*
 * Builds tracking records from model objects whose class carries IngKeeBaseView, reusing TrackData
 * objects from TrackDataPool; release recycles a record and pushes it back. Fields come from the
 * annotation, TrackSession and the TrackInfoProvider. The checksum is computed last, so it sees
 * every other field. Sequence numbers live in static fields, so all instances share one counter.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackData;

import java.lang.annotation.Annotation;

public class TrackBuilder implements TrackDataFactory {

  @Override public void release(TrackData track) {
    Logger.enter(101753);
    track.recycle();
    TrackDataPool.push(track);
    Logger.exit(101753);
  }

  public interface TrackInfoProvider {
    int getUserId();
    String getLogId();
    String getPagePath();
    String getEventPrefix();
    String computeChecksum(TrackData data);
  }

  private static int lastId;
  private static int lastSequence;
  private TrackInfoProvider provider;

  public TrackBuilder(TrackInfoProvider provider) {
    this.provider = provider;
  }

  @Override
  public TrackData buildTrack(Object model) {
    Logger.enter(101752);
    TrackData data;
    // The check runs before anything is popped, so a rejected model takes nothing from the pool.
    if (!model.getClass().isAnnotationPresent(IngKeeBaseView.class)) {
      IllegalArgumentException e = new IllegalArgumentException("对象没有标注@Track, 不能作为埋点发送");
      Logger.exit(101752);
      throw e;
    }
    data = TrackDataPool.pop();
    data.info = model;
    data.session = TrackSession.getSessionId();
    data.when = String.valueOf(System.currentTimeMillis());
    data.mod = TrackSession.hasVisibleActivity() ? "1" : "0";
    IngKeeBaseView tr = findAnnotation(model, IngKeeBaseView.class);
    String pre = provider.getEventPrefix();
    // With prefix "app" and eventId "click" this gives "app_click"; an empty prefix leaves
    // "click".
    data.eventId = TextUtils.isEmpty(pre) ? tr.eventId() : pre + "_" + tr.eventId();
    data.type = LogType.getName(tr.logType());
    data.logId = provider.getLogId();
    data.path = tr.includePath() ? provider.getPagePath() : "";
    int userId = provider.getUserId();
    data.userId = String.valueOf(userId).intern();
    data.seq = String.valueOf(nextSequence(userId));
    data.chk = provider.computeChecksum(data);
    Logger.exit(101752);
    return data;
  }

  private static <T extends Annotation> T findAnnotation(Object model, Class<T> type) {
    Logger.enter(101754);
    Annotation annotation = model.getClass().getAnnotation(type);
    Logger.exit(101754);
    return (T) annotation;
  }

  // Per-user sequence number; restarts at 1 when the user changes or the counter overflows.
  private static int nextSequence(int curr) {
    int next;
    synchronized (TrackBuilder.class) {
      next = lastSequence;
      // Because of short-circuit evaluation, ++next runs only for the same user. For example, user
      // 7 after 3 gets 4, then user 8 gets 1. At Integer.MAX_VALUE the increment wraps negative
      // and also gives 1.
      if (curr != lastId || ++next <= 0) {
        next = 1;
      }
      lastId = curr;
      lastSequence = next;
    }
    return next;
  }
}
