/*
 * Buffers event and exception records in memory and uploads them to two server URLs, keeping
 * records from a failed upload on disk for the next attempt. All work runs on one scheduled
 * executor thread. add queues a record and flushes once more than 50 are held, save moves the
 * buffer to disk, post flushes on demand, and schedulePost flushes every 5 minutes after a 1
 * minute delay. url and exceptionUrl must be set before flushing, and request must be set whenever
 * a URL is non-empty.
 */
package com.jl.common.event;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.galleza.windmoon.MethodTrace;
import com.jl.common.consent.ToolsConsent;
import com.jl.common.encrypt.EncryptApi;
import com.jl.common.interfaces.NetworkCallback;
import com.jl.common.tools.Logger;
import com.jl.common.tools.NetworkUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
final class EventQueue {
    /**
     * One thread runs every queued task, and so every touch of collection, one at a time in
     * submission order.
     */
    private static final ScheduledExecutorService singleThreadExecutor;

    // 每5分钟发送一次事件和异常到服务器
    private static final long EVENT_POST_PERIOD = 5;
    // 启动1分钟后开始第一次flush数据
    private static final long INIT_DELAY = 1;
    /**
     * add flushes immediately once the buffer holds more than this many records, that is on the
     * 51st.
     */
    private static final int EVENTS_TRY_POST_NUM = 50;

    /**
     * Volatile because save and flushEvent replace it with a fresh instance; the static
     * initializer creates the first one.
     */
    private static volatile EventCollection collection;
    static EventRequest request;
    static String url;
    static String exceptionUrl;

    static {
        MethodTrace.enter(43498);
        singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
        collection = new EventCollection();
        MethodTrace.exit(43498);
    }

    /**
     * Each call schedules another repeating task, and the given context is captured for every
     * later flush.
     */
    static void schedulePost(final Context context) {
        MethodTrace.enter(43480);
        singleThreadExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(43442);
                Logger.info("JL_EVENTS", "Scheduled flush Event start, post "
                        + "events to service if we have, otherwise do nothing");
                flushEvent(context);
                MethodTrace.exit(43442);
            }
        }, INIT_DELAY, EVENT_POST_PERIOD, TimeUnit.MINUTES);
        MethodTrace.exit(43480);
    }

    /**
     * A null record is dropped on the caller's thread; any other record is queued, so this returns
     * before the record is buffered. A null context still buffers the record but never triggers
     * the size-based flush.
     */
    static void add(final Context context, final FiledTools event) {
        MethodTrace.enter(43482);
        if (event == null) {
            MethodTrace.exit(43482);
            return;
        }

        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(43448);
                if (event instanceof EventFiled) {
                    // The count logged here is taken before the new record is added.
                    Logger.info("JL_EVENTS", "Add one event: %s, current count: " +
                            "%d, Data: %s", ((EventFiled) event).event,
                            collection.size(), ((EventFiled) event).data.toString());
                } else if (event instanceof ExceptionFiled) {
                    Logger.info("JL_EVENTS", "Add one exception: %s, current " +
                            "count: %d ", ((ExceptionFiled) event).name,
                            collection.size());
                }
                collection.add(event);
                if (context != null && collection.size() > EVENTS_TRY_POST_NUM) {
                    // more than 50 events queued, post them
                    flushEvent(context);
                }
                MethodTrace.exit(43448);
            }
        });
        MethodTrace.exit(43482);
    }

    static void save(final Context context) {
        MethodTrace.enter(43484);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(43456);
                // The buffer is replaced only when the disk write reports success; otherwise the
                // records stay in memory.
                if (EventStorage.saveEventToDisk(context, collection)) {
                    collection = new EventCollection();
                }
                MethodTrace.exit(43456);
            }
        });
        MethodTrace.exit(43484);
    }

    static void post(final Context context) {
        MethodTrace.enter(43486);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(43460);
                flushEvent(context);
                MethodTrace.exit(43460);
            }
        });
        MethodTrace.exit(43486);
    }

    private static void flushEvent(Context context) {
        MethodTrace.enter(43490);
        // Stored records are merged into the buffer first, so each flush also resends what was
        // saved or failed earlier.
        EventCollection saveCollection = EventStorage.readAndClearStore(context);
        collection.add(saveCollection);
        if (collection.isEmpty()) {
            MethodTrace.exit(43490);
            return;
        }
        Logger.info("JL_EVENTS", "start flush events and exceptions...");
        EventCollection events = new EventCollection();
        EventCollection exceptions = new EventCollection();
        for (int i = 0; i < collection.eventsList.size(); i++) {
            FiledTools filed = collection.eventsList.get(i);
            // A record whose type is neither event nor exception joins neither group and is
            // dropped when the buffer is reset below.
            if ("event".equals(filed.type)) {
                events.add(filed);
            } else if ("exception".equals(filed.type)) {
                exceptions.add(filed);
            }
        }

        EventCollection sendFailedCollection = new EventCollection();
        // Exceptions are sent first, to exceptionUrl. A group that fails is kept whole for retry,
        // with no partial resend.
        if (!exceptions.isEmpty()) {
            boolean sendSuccess = sendToServer(context, exceptions, exceptionUrl);
            if (!sendSuccess){
                sendFailedCollection.add(exceptions);
            }
        }
        if (!events.isEmpty()) {
            boolean sendSuccess = sendToServer(context, events, url);
            if (!sendSuccess){
                sendFailedCollection.add(events);
            }
        }
        // Runs even when both sends succeed, in which case the collection passed is empty.
        EventStorage.saveEventToDisk(context, sendFailedCollection);
        // The buffer is reset whatever the outcome, so failed records are now held only in
        // storage.
        collection = new EventCollection();
        MethodTrace.exit(43490);
    }

    /**
     * Returns whatever NetworkUtils.post returns, or false for an empty URL. The callbacks below
     * only log, so the server's code field does not affect the result.
     */
    private static boolean sendToServer(final Context context, EventCollection eventsNeedSend,
                                        final String url) {
        MethodTrace.enter(43493);
        if (TextUtils.isEmpty(url)) {
            Logger.error("JL_SDK_ERROR", "Events haven't set server url, can not send " +
                    "events to server");
            MethodTrace.exit(43493);
            return false;
        }

        String eventArray = eventsNeedSend.toJsonArray().toString();
        Logger.info("JL_EVENTS", "Trying to send events to server, Event Array: %s", eventArray);

        // request is shared static state: fresh lets the subclass update its fields for this
        // context, then data is overwritten with the JSON array before the parameters are built.
        request.fresh(context);
        request.data = eventArray;
        boolean posted = NetworkUtils.post(url, request.toPostParam(context), new NetworkCallback() {
            @Override
            public void onSuccess(int responseCode, byte[] data) {
                MethodTrace.enter(43469);
                JSONObject jsonObject;
                try {
                    // The body is parsed as UTF-8 JSON, and its data field is decrypted only to be
                    // logged.
                    jsonObject = new JSONObject(new String(data, ToolsConsent.UTF_8));

                    Logger.info("JL_EVENTS", "Send Event to Server Success, " +
                                    "return code %d, api return data: %s",
                            jsonObject.optInt("code"), EncryptApi.aesDecrypt(context,
                                    jsonObject.optString("data")));
                } catch (JSONException e) {
                    Logger.error("JL_SDK_EXCEPTION", "Request Send Event or Exception api" +
                            " %s respond is not Json", url, e);
                }
                MethodTrace.exit(43469);
            }

            @Override
            public void onFailure(int responseCode, String reason) {
                MethodTrace.enter(43471);
                Logger.error("JL_SDK_ERROR", "Send Event or Exception to Server fail, " +
                        "code: %d, message: %s", responseCode, reason);
                MethodTrace.exit(43471);
            }
        });
        MethodTrace.exit(43493);
        return posted;
    }
}
