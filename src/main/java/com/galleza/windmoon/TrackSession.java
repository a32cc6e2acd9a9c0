/*
 * Keeps a persisted session id and renews it when an activity starts after the app has had no
 * started activity for at least one minute. install runs once: it creates an id if none is stored
 * and registers activity lifecycle callbacks that feed markVisible and markHidden. Those two
 * methods share the list of started activities and the stored last-hide time. getSessionId and
 * hasVisibleActivity call install first, so a SessionGenerator must be set before any of them runs
 * whenever a new id may be needed.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks started activities and renews the session id when the app comes back to the
 * foreground after having been hidden for at least the session timeout.
 */
public class TrackSession {

  /**
   * One minute, i.e. 60,000 ms.
   */
  private static final long sessionTimeoutMillis;
  private static final SharedPreferenceStores.StringStore sessionIdPref;
  private static final SharedPreferenceStores.LongStore lastHideTimePref;
  private static final AtomicBoolean started;
  /**
   * Identity keys of activities that have started but not yet stopped.
   */
  private static final List<String> visibleActivities;

  /**
   * Volatile so a generator set on one thread is seen by the lifecycle callbacks; while it is
   * null, generateSessionId throws IllegalStateException.
   */
  private static volatile SessionGenerator sessionGenerator;

  static {
    MethodTrace.enter(65834);
    sessionTimeoutMillis = TimeUnit.MINUTES.toMillis(1L);
    sessionIdPref = SharedPreferenceStores.stringStore("inke.track.session.manager.SESSION_ID", "");
    lastHideTimePref = SharedPreferenceStores.longStore("inke.track.session.manager.LAST_HIDE_TIMESTAMP", 0L);
    started = new AtomicBoolean(false);
    visibleActivities = new ArrayList<>();
    sessionGenerator = null;
    MethodTrace.exit(65834);
  }

  public static void install() {
    MethodTrace.enter(65824);
    // Only the first caller flips the flag and registers callbacks; every later call does nothing.
    if (started.compareAndSet(false, true)) {
      // A stored id survives process restarts, so a new one is generated only when the stored
      // value is empty.
      if (StringChecks.isEmpty(sessionIdPref.getValue())) {
        sessionIdPref.setValue(generateSessionId());
      }
      Context context = AppContext.get();
      if (context != null) {
        ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
          @Override
          public void onActivityStarted(Activity activity) {
            MethodTrace.enter(65671);
            super.onActivityStarted(activity);
            markVisible(activity);
            MethodTrace.exit(65671);
          }

          @Override
          public void onActivityStopped(Activity activity) {
            MethodTrace.enter(65672);
            super.onActivityStopped(activity);
            markHidden(activity);
            MethodTrace.exit(65672);
          }
        });
      }
    }
    MethodTrace.exit(65824);
  }

  static void markHidden(final Object component) {
    MethodTrace.enter(65826);
    // List.remove(Object) removes the first equal key, and does nothing if it is absent.
    visibleActivities.remove(identityKey(component));
    long now = System.currentTimeMillis();
    // The hide time is written on every stop, even when other activities remain visible.
    lastHideTimePref.setValue(now);
    MethodTrace.exit(65826);
  }

  static void markVisible(final Object component) {
    MethodTrace.enter(65827);
    final List<String> list = visibleActivities;
    // Renewal is considered only on the change from no visible activities to one.
    final boolean noVisibleBefore = list.isEmpty();
    list.add(identityKey(component));
    if (noVisibleBefore) {
      final long lastHideTime = lastHideTimePref.getValue();
      final long now = System.currentTimeMillis();
      // Hidden at t = 0 and shown at 59,999 ms keeps the id, while 60,000 ms renews it; the stored
      // default of 0 means the first start after a fresh install also replaces the id that install
      // just created.
      boolean sessionExpired = now - lastHideTime >= sessionTimeoutMillis;
      if (sessionExpired) {
        sessionIdPref.setValue(generateSessionId());
      }
    }
    MethodTrace.exit(65827);
  }

  private static String identityKey(final Object component) {
    MethodTrace.enter(65828);
    // Canonical class name plus identity hash, so two instances of the same activity class
    // normally get different keys.
    String identityKey = component.getClass().getCanonicalName() + '@'
        + System.identityHashCode(component);
    MethodTrace.exit(65828);
    return identityKey;
  }

  public static boolean hasVisibleActivity() {
    MethodTrace.enter(65830);
    // Calling install here means a query alone starts tracking; before any activity starts after
    // that, the list is empty.
    install();
    boolean empty = visibleActivities.isEmpty();
    MethodTrace.exit(65830);
    return !empty;
  }

  public static String getSessionId() {
    MethodTrace.enter(65832);
    install();
    String sid = sessionIdPref.getValue();
    MethodTrace.exit(65832);
    return sid;
  }

  private static String generateSessionId() {
    MethodTrace.enter(65833);
    if (sessionGenerator == null) {
      IllegalStateException exception = new IllegalStateException("没有sessionGenerator");
      MethodTrace.exit(65833);
      throw exception;
    }
    String sessionId = sessionGenerator.generate();
    MethodTrace.exit(65833);
    return sessionId;
  }

  public static void setSessionGenerator(SessionGenerator sessionGenerator) {
    TrackSession.sessionGenerator = sessionGenerator;
  }

  /**
   * Called when install finds no stored id and each time an expired session is renewed.
   */
  public interface SessionGenerator {

    String generate();
  }

}
