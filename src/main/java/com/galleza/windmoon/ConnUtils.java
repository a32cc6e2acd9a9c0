/*
 * Static helpers shared by the connection code. They cover argument and state checks that throw,
 * JSON payload dispatch, a wrapping sequence counter, random strings, MD5 hex and Netty channel
 * shutdown. They also handle UTF-8 conversion, per-id token caching and a network connectivity
 * probe. The only shared mutable state is the sequence counter and the token map, both guarded by
 * the ConnUtils class lock; the static initializer creates the Random and the map.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common core utility and helper methods.
 */
public class ConnUtils {
    /**
     * The private constructor prevents instances; only the static members are used.
     */
    private ConnUtils() {
    }

    /**
     * Throws an IllegalArgumentException with no message when expression is false.
     */
    public static void checkArgument(boolean expression) {
        MethodTrace.enter(41875);
        if (!expression) {
            MethodTrace.exit(41875);
            throw new IllegalArgumentException();
        } else {
            MethodTrace.exit(41875);
        }
    }

    public static void checkState(boolean expression) {
        MethodTrace.enter(41876);
        if (!expression) {
            MethodTrace.exit(41876);
            throw new IllegalStateException();
        } else {
            MethodTrace.exit(41876);
        }
    }

    /**
     * Behaves like checkState but carries the given message in the exception.
     */
    public static void checkState(boolean expression, String message) {
        MethodTrace.enter(41877);
        if (!expression) {
            MethodTrace.exit(41877);
            throw new IllegalStateException(message);
        } else {
            MethodTrace.exit(41877);
        }
    }

    /**
     * Calls action once per element in iteration order; an exception from action stops the loop
     * and propagates to the caller.
     */
    public static <T> void forEach(Iterable<? extends T> list, ValueConsumer<T> action) {
        MethodTrace.enter(41879);
        for (T t : list) {
            action.accept(t);
        }
        MethodTrace.exit(41879);
    }

    /**
     * Accepts three shapes. A JSON array has each element dispatched. An object holding a bus_buf
     * array has that array's elements dispatched instead of the object. Any other object is
     * dispatched as is. Null or empty content dispatches nothing.
     */
    public static void parseAndDispatch(String content, ValueConsumer<JSONObject> action) {
        MethodTrace.enter(41880);
        if (TextUtils.isEmpty(content)) {
            MethodTrace.exit(41880);
            return;
        }
        if (GlobalContext.isDebuggable()) {
            // In debug builds, content that does not start with [ or { fails here with
            // IllegalStateException; in release builds it goes on to the object parser.
            checkState(content.startsWith("[") || content.startsWith("{"));
        }
        try {
            if (content.startsWith("[")) {
                dispatchArray(action, new JSONArray(content));
            } else {
                final JSONObject obj = new JSONObject(content);
                final JSONArray array = obj.optJSONArray("bus_buf");
                if (array != null) {
                    dispatchArray(action, array);
                } else {
                    action.accept(obj);
                }
            }
        } catch (JSONException e) {
            // Parse errors are logged, and only debuggable builds rethrow them. Elements
            // dispatched before the error stay dispatched.
            LogHelper.logError("MsgCenter", "parseJson", e);
            if (GlobalContext.isDebuggable()) {
                MethodTrace.exit(41880);
                throw new RuntimeException("impossible", e);
            }
        }
        MethodTrace.exit(41880);
    }

    /**
     * getJSONObject throws JSONException for an element that is not an object, which stops the
     * loop at that element.
     */
    private static void dispatchArray(ValueConsumer<JSONObject> action, JSONArray array) throws JSONException {
        MethodTrace.enter(41881);
        final int len = array.length();
        for (int i = 0; i < len; i++) {
            action.accept(array.getJSONObject(i));
        }
        MethodTrace.exit(41881);
    }

    /**
     * Holds the last issued sequence number; nextSequence reads and writes it only under the
     * ConnUtils class lock.
     */
    static int sequence;

    public static UInt16 nextSequence() {
        synchronized (ConnUtils.class) {
            MethodTrace.enter(41882);
            // Pre-increments, then resets to 0 if the int overflowed to a negative value.
            if (++sequence < 0) {
                sequence = 0;
            }
            // The modulo keeps the value in 0 to 65534. For example, sequence 65535 gives 0 and
            // 65536 gives 1, and the first call after class load returns 1.
            final UInt16 sequenceValue = UInt16.of(sequence % 0xFFFF);
            MethodTrace.exit(41882);
            return sequenceValue;
        }
    }

    /**
     * elapsedRealtime is a monotonic clock since boot that keeps counting in deep sleep, so
     * intervals measured with it are unaffected by wall-clock changes.
     */
    public static long now() {
        MethodTrace.enter(41883);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        MethodTrace.exit(41883);
        return elapsedRealtime;
    }

    private static final Random random;

    /**
     * Builds len lowercase letters, each chosen uniformly from the shared Random; len 0 yields an
     * empty string.
     */
    public static String randomString(int len) {
        MethodTrace.enter(41884);
        final String letters = "abcdefghijklmnopqrstuvwxyz";
        final StringBuilder builder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            builder.append(letters.charAt(random.nextInt(letters.length())));
        }
        String s = builder.toString();
        MethodTrace.exit(41884);
        return s;
    }

    public static String md5(String text) {
        MethodTrace.enter(41885);
        // getBytes without a charset uses the platform default, so for non-ASCII text the digest
        // depends on that encoding.
        String s = HexUtils.toHexString(md5Digest().digest(text.getBytes()));
        MethodTrace.exit(41885);
        return s;
    }

    /**
     * MessageDigest.getInstance returns a new instance on each call, so concurrent md5 calls share
     * no digest state.
     */
    private static MessageDigest md5Digest() {
        MessageDigest instance;
        MethodTrace.enter(41886);
        try {
            instance = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            MethodTrace.exit(41886);
            // A missing MD5 provider is rethrown as an unchecked exception, so callers need no
            // throws clause.
            throw new IllegalArgumentException(e);
        }
        MethodTrace.exit(41886);
        return instance;
    }

    /**
     * Ignores null and finished futures, and otherwise cancels with permission to interrupt a
     * running task.
     */
    public static void cancelQuietly(Future<?> future) {
        MethodTrace.enter(41887);
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
        MethodTrace.exit(41887);
    }

    /**
     * Takes the channel from the future and strips matching handlers from its pipeline. It then
     * disconnects and closes the channel, logging each completion when it finishes. Exceptions
     * thrown synchronously here are printed and logged, never rethrown.
     */
    public static void closeChannel(final ChannelFuture future, final String tag) {
        MethodTrace.enter(41888);
        final Channel channel = future.channel();
        if (channel == null) {
            MethodTrace.exit(41888);
            return;
        }
        removeMatchingHandlers(channel.pipeline());
        try {
            channel
                    .disconnect()
                    .addListener(disconnectFuture -> {
                        MethodTrace.enter(41898);
                        LogHelper.logWarning(tag, "disconnect future finish: " + disconnectFuture);
                        MethodTrace.exit(41898);
                    });
            channel
                    .close()
                    .addListener(closeFuture -> onCloseFinished(tag, closeFuture));
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logError(tag, "closeChannel", e);
        }
        MethodTrace.exit(41888);
    }

    /**
     * This is the listener body for the close future; it declares throws Exception to match the
     * Netty listener signature.
     */
    static void onCloseFinished(String tag, io.netty.util.concurrent.Future closeFuture) throws Exception {
        MethodTrace.enter(41897);
        LogHelper.logWarning(tag, "close future finish:" + closeFuture);
        MethodTrace.exit(41897);
    }

    /**
     * Removes every handler that is an instance of updateLayoutStateToFillStart and ignores a null
     * pipeline. Handlers are looked up by name, so a name that no longer resolves gives null,
     * which fails the instanceof test and is skipped.
     */
    public static void removeMatchingHandlers(ChannelPipeline pipeline) {
        MethodTrace.enter(41889);
        if (pipeline == null) {
            MethodTrace.exit(41889);
            return;
        }
        final List<String> names = pipeline.names();
        for (String name : names) {
            final ChannelHandler channelHandler = pipeline.get(name);
            if (channelHandler instanceof updateLayoutStateToFillStart) {
                pipeline.remove(name);
            }
        }
        MethodTrace.exit(41889);
    }

    /**
     * Encodes with the charset held in Packet.UTF_8; decodeUtf8 reverses the conversion with the
     * same charset.
     */
    public static byte[] encodeUtf8(String text) {
        MethodTrace.enter(41891);
        byte[] bytes = text.getBytes(Packet.UTF_8);
        MethodTrace.exit(41891);
        return bytes;
    }

    public static String decodeUtf8(byte[] bytes) {
        MethodTrace.enter(41892);
        String text = new String(bytes, Packet.UTF_8);
        MethodTrace.exit(41892);
        return text;
    }

    /**
     * Returns true for a null array or a zero-length array.
     */
    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length <= 0;
    }

    /**
     * True when the response's rescode equals ResCodes.CODE_ZERO_A; a null response or null
     * rescode throws NullPointerException.
     */
    public static boolean matchesKey(Packet response) {
        boolean equals;
        MethodTrace.enter(41893);
        equals = response.rescode.equals(ResCodes.CODE_ZERO_A);
        MethodTrace.exit(41893);
        return equals;
    }

    /**
     * Token cache keyed by liveId. Entries are only ever added, always under the class lock in
     * getOrCreateToken.
     */
    private static final LongSparseArray<String> tokens;

    static {
        // Runs once at class load, before any static method, and sets up the counter, the shared
        // Random and the token map.
        MethodTrace.enter(41899);
        sequence = 0;
        random = new Random();
        tokens = new LongSparseArray<>();
        MethodTrace.exit(41899);
    }

    /**
     * The first call for a liveId builds and stores a token, and later calls return the same
     * string for the life of the process. The lock makes concurrent first calls for one id agree
     * on a single token.
     */
    public static String getOrCreateToken(long liveId) {
        synchronized (ConnUtils.class) {
            MethodTrace.enter(41894);
            final LongSparseArray<String> map = tokens;
            String token = map.get(liveId);
            if (token == null) {
                // The token joins wall-clock millis, elapsed realtime, the id and a random int,
                // separated by #, @ and $.
                token = System.currentTimeMillis()
                        + "#" + SystemClock.elapsedRealtime()
                        + "@" + liveId
                        + "$" + new Random().nextInt();
                map.put(liveId, token);
                MethodTrace.exit(41894);
                return token;
            }
            MethodTrace.exit(41894);
            return token;
        }
    }

    /**
     * A missing connectivity service or any exception counts as not connected.
     */
    public static boolean isNetworkConnected() {
        MethodTrace.enter(41895);
        try {
            ConnectivityManager connMgr =
                    (ConnectivityManager) AppContext.getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean connected = networkInfo != null && networkInfo.isConnected();
                MethodTrace.exit(41895);
                return connected;
            }
            MethodTrace.exit(41895);
            return false;
        } catch (Exception e) {
            MethodTrace.exit(41895);
            return false;
        }
    }

    /**
     * Swallows only IOException; runtime exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        MethodTrace.enter(41896);
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
        MethodTrace.exit(41896);
    }
}
