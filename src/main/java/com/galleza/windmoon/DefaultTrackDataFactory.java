package com.galleza.windmoon;

import android.text.TextUtils;

import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackData;

/**
 * Builds TrackData from a model annotated with TrackEvent or IngKeeBaseView: the model itself is
 * the info, the session and visibility come from the session tracker, and user, log id, page path,
 * flavor and checksum from the provider. Objects come from and go back to the TrackData pool.
 */
public class DefaultTrackDataFactory implements TrackDataFactory {

    public interface TrackInfoProvider {
        String getPagePath();

        int getUserId();

        String getLogId();

        String computeChecksum(TrackData trackData);

        String getFlavor();
    }

    private static int lastUserId;
    private static int lastSequence;

    private final TrackInfoProvider provider;

    public DefaultTrackDataFactory(TrackInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public TrackData buildTrack(Object model) {
        String eventId;
        LogType type;
        boolean includePath = true;
        TrackEvent event = model.getClass().getAnnotation(TrackEvent.class);
        IngKeeBaseView view = model.getClass().getAnnotation(IngKeeBaseView.class);
        if (event != null) {
            eventId = firstSet(event.linkModel(), event.eventName(), event.name(), event.eventId(), event.link());
            type = firstSet(event.logType(), event.type(), event.linkModelLogType(), event.category());
        } else if (view != null) {
            eventId = firstSet(view.linkModel(), view.eventId());
            type = firstSet(view.logType(), view.type(), view.linkModel$isDebugBuild());
            includePath = view.includePath();
        } else {
            throw new IllegalArgumentException("对象没有标注@Track, 不能作为埋点发送");
        }
        TrackData data = TrackDataPool.pop();
        data.info = model;
        data.session = TrackSession.getSessionId();
        data.when = String.valueOf(System.currentTimeMillis());
        data.mod = TrackSession.hasVisibleActivity() ? "1" : "0";
        String flavor = provider.getFlavor();
        data.eventId = TextUtils.isEmpty(flavor) ? eventId : flavor + "_" + eventId;
        data.type = LogType.getName(type);
        data.logId = provider.getLogId();
        data.path = includePath ? provider.getPagePath() : "";
        int userId = provider.getUserId();
        data.userId = String.valueOf(userId);
        data.seq = String.valueOf(nextSequence(userId));
        // Last, so the checksum covers every other field.
        data.chk = provider.computeChecksum(data);
        return data;
    }

    @Override
    public void release(TrackData data) {
        data.recycle();
        TrackDataPool.push(data);
    }

    private static String firstSet(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /** The type elements all default to Action, so the one set to anything else is the chosen one. */
    private static LogType firstSet(LogType... values) {
        for (LogType value : values) {
            if (value != LogType.Action) {
                return value;
            }
        }
        return LogType.Action;
    }

    /** Per-user sequence from 1; restarts when the user changes or the counter overflows. */
    private static synchronized int nextSequence(int userId) {
        int next = lastSequence + 1;
        if (userId != lastUserId || next <= 0) {
            next = 1;
        }
        lastUserId = userId;
        lastSequence = next;
        return next;
    }
}
