/*
 * Sets up event tracking. Class initialization installs a session id generator into
 * SessionManager. A Tracker is built that registers TrackDataUploader with a factory drawing page
 * path, uid, log id, flavor and checksum from the suppliers declared here. Callers reach it
 * through getTracker or sendTrackData, which catches any failure from send and posts it to the
 * crash reporter. getChk derives the per-record checksum from timestamp, user id and session.
 */
package com.quavatro.ingkee.mechanism.track;

import com.galleza.windmoon.DefaultTrackDataFactory;
import com.galleza.windmoon.HashUtils;
import com.galleza.windmoon.MetaDataReader;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.PageTrail;
import com.galleza.windmoon.ServerConfig;
import com.galleza.windmoon.SessionManager;
import com.galleza.windmoon.TrackDataFactory;
import com.galleza.windmoon.Tracker;
import com.galleza.windmoon.UserSession;
import com.galleza.windmoon.ValueSupplier;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.digest.DigestUtils;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.ingkee.mechanism.config.InkeConfig;
import com.quavatro.inke.base.track.TrackData;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

public class Trackers implements ProguardKeep {

    private static final String META_KEY_TRACK_FLAVOR = "ik.track.event_flavor";

    private Trackers() {
    }

    static {
        MethodTrace.enter(104439);
        // The generator is set before install runs. Each id is 32 characters: the middle 16 hex
        // digits (indexes 8 to 23) of the MD5 of the client version, followed by the middle 16 of
        // the MD5 of a random UUID. Ids from the same client version therefore share their first
        // half.
        SessionManager.setSessionGenerator(new SessionManager.SessionGenerator() {
            @Override
            public String generate() {
                MethodTrace.enter(101548);
                String digestClientVer = DigestUtils.md5Hex(InkeConfig.getClientVersion());
                String digestUUID = DigestUtils.md5Hex(UUID.randomUUID().toString());
                String sessionId = digestClientVer.substring(8, 24) + digestUUID.substring(8, 24);
                MethodTrace.exit(101548);
                return sessionId;
            }
        });
        SessionManager.install();
    }

    private static String getTrackFlavor() {
        MethodTrace.enter(104432);
        String trackFlavor = MetaDataReader.getMetaData(META_KEY_TRACK_FLAVOR, "");
        MethodTrace.exit(104432);
        return trackFlavor;
    }

    public static final ValueSupplier<String> pathSupplier = new ValueSupplier<String>() {
        @Override
        public String get() {
            MethodTrace.enter(101654);
            String path = getPath();
            MethodTrace.exit(101654);
            return path;
        }

        private String getPath() {
            MethodTrace.enter(101653);
            String trailSummary = PageTrail.getInstance().getTrailSummary();
            MethodTrace.exit(101653);
            return trailSummary;
        }
    };

    public static final ValueSupplier<Integer> uidSupplier = new ValueSupplier<Integer>() {
        @Override
        public Integer get() {
            MethodTrace.enter(94411);
            Integer uid = getUid();
            MethodTrace.exit(94411);
            return uid;
        }

        private Integer getUid() {
            MethodTrace.enter(94410);
            int uid = UserSession.getInstance().getUid();
            MethodTrace.exit(94410);
            return uid;
        }
    };

    public static final ValueSupplier<String> logIdSupplier = new ValueSupplier<String>() {
        @Override
        public String get() {
            MethodTrace.enter(90432);
            String logId = fetchLogId();
            MethodTrace.exit(90432);
            return logId;
        }

        private String fetchLogId() {
            MethodTrace.enter(90431);
            String logId = ServerConfig.getInstance().getLogId();
            MethodTrace.exit(90431);
            return logId;
        }
    };

    /**
     * Gives the same value as the factory's computeChecksum; both parse trackData.when with
     * Long.parseLong, so a when that is not a number throws NumberFormatException.
     */
    public static final Func1<TrackData, String> chkSupplier = new Func1<TrackData, String>() {
        @Override
        public String call(TrackData trackData) {
            MethodTrace.enter(94484);
            String chk = computeChk(trackData);
            MethodTrace.exit(94484);
            return chk;
        }

        private String computeChk(TrackData trackData) {
            MethodTrace.enter(94483);
            String chk = getChk(Long.parseLong(trackData.when), trackData.userId, trackData.session);
            MethodTrace.exit(94483);
            return chk;
        }
    };

    /**
     * createTracker registers the uploader, the factory from buildTrackDataFactory and 15000
     * milliseconds with Tracker before it reads Tracker.getInstance, so register must stay ahead
     * of getInstance.
     */
    private static final ValueSupplier<Tracker> trackerSupplier = Suppliers.XI(Suppliers.K0$XI(new ValueSupplier<Tracker>() {
        @Override
        public Tracker get() {
            MethodTrace.enter(100409);
            Tracker tracker = createTracker();
            MethodTrace.exit(100409);
            return tracker;
        }

        private Tracker createTracker() {
            MethodTrace.enter(100408);
            Tracker.register(new TrackDataUploader(), buildTrackDataFactory(), TimeUnit.SECONDS.toMillis(15L));
            Tracker tracker = Tracker.getInstance();
            MethodTrace.exit(100408);
            return tracker;
        }
    }));

    static {
        // Closes the trace opened in the first static block; the field initializers between the
        // two blocks run in textual order during the same class initialization.
        MethodTrace.exit(104439);
    }

    private static TrackDataFactory buildTrackDataFactory() {
        MethodTrace.enter(104433);
        // Each provider method calls its supplier afresh, so page path, uid, log id and flavor
        // reflect state at the moment the method is called, not when the factory was made.
        DefaultTrackDataFactory.TrackInfoProvider trackInfoProvider = new DefaultTrackDataFactory.TrackInfoProvider() {

            @Override
            public String getPagePath() {
                MethodTrace.enter(100383);
                String trackPathPath = pathSupplier.get();
                MethodTrace.exit(100383);
                return trackPathPath;
            }

            @Override
            public int getUserId() {
                MethodTrace.enter(100384);
                int userId = uidSupplier.get();
                MethodTrace.exit(100384);
                return userId;
            }

            @Override
            public String getLogId() {
                MethodTrace.enter(100385);
                String logId = logIdSupplier.get();
                MethodTrace.exit(100385);
                return logId;
            }

            @Override
            public String computeChecksum(TrackData trackData) {
                MethodTrace.enter(100386);
                String chk = getChk(Long.parseLong(trackData.when), trackData.userId, trackData.session);
                MethodTrace.exit(100386);
                return chk;
            }

            @Override
            public String getFlavor() {
                MethodTrace.enter(100387);
                String trackFlavor = getTrackFlavor();
                MethodTrace.exit(100387);
                return trackFlavor;
            }
        };
        DefaultTrackDataFactory factory = new DefaultTrackDataFactory(trackInfoProvider);
        MethodTrace.exit(104433);
        return factory;
    }

    public static Tracker getTracker() {
        MethodTrace.enter(104434);
        Tracker tracker = trackerSupplier.get();
        MethodTrace.exit(104434);
        return tracker;
    }

    public static void sendTrackData(Object o) {
        MethodTrace.enter(104435);
        try {
            // Catching Throwable keeps any failure inside send from reaching the caller, including
            // failures while the tracker is first obtained through getTracker. The error is
            // wrapped in a RuntimeException before it is posted to CrashReport.
            getTracker().send(o);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new RuntimeException("埋点加密异常", e));
        }
        MethodTrace.exit(104435);
    }

    /**
     * Has no body, but calling it still triggers class initialization, which runs the session
     * setup in the static blocks.
     */
    public static void init() {
    }

    /**
     * userId must be non-null, since its length is read. The hashed text is when, userId, a fixed
     * string and session concatenated in that order, followed by optional padding.
     */
    public static String getChk(long when, String userId, String session) {
        MethodTrace.enter(104436);
        StringBuilder buffer = new StringBuilder("");
        buffer.append(when);
        buffer.append(userId);
        buffer.append("CHK_SALT_PLACEHOLDER");
        buffer.append(session);

        // Short inputs get extra padding before hashing
        if (String.valueOf(when).length() < 10) {
            buffer.append("CHK_TIME_PAD_PLACEHOLDER");
        }
        if (userId.length() < 5) {
            buffer.append("CHK_USER_PAD_PLACEHOLDER");
        }
        // Example: when 5 has one digit, fewer than 10, so the time pad is appended. userId 10086
        // has five characters, not fewer than 5, so no user pad is added. The MD5 is then taken of
        // 5, 10086, the fixed string, the session and the time pad, in that order.
        String chk = HashUtils.md5String(buffer.toString());
        MethodTrace.exit(104436);
        return chk;
    }
}
