/*
 * Stores typed values under string keys. put turns a value into JSON, passes the text through the
 * encoder and writes it to storage. get reads, decodes and parses in the reverse order, so both
 * directions must share the same encoder and serializer. Every exception in either pipeline is
 * caught and becomes false or null instead of being thrown. handleMessage puts a default value on
 * top of get. A static scheduler supplier is built once, when the class loads.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.utils.concurrent.InkeThreadFactory;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

import java.lang.reflect.Type;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 序列化对象，编码后写入存储器；读取时解码并反序列化。由 removeAndRecycleView 构建。
 */

public class removeAndRecycleAllViews {

    private final JsonConverter serializer;
    private final onRequestChildFocus encoder;
    private final removeAndRecycleScrapInt storage;
    private static final onItemsRemoved<Scheduler> schedulerSupplier;

    static {
        removeOnDestinationChangedListener.enter(44862);
        schedulerSupplier = Suppliers.XI(Suppliers.K0$XI(new onItemsRemoved<Scheduler>() {
            @Override
            public Scheduler get() {
                removeOnDestinationChangedListener.enter(44587);
                Scheduler scheduler = createScheduler();
                removeOnDestinationChangedListener.exit(44587);
                return scheduler;
            }

            public Scheduler createScheduler() {
                removeOnDestinationChangedListener.enter(44585);
                // createScheduler wraps a fixed pool of one thread whose names start with
                // PickleThread-; the values 10 and false are passed to InkeThreadFactory as given.
                Scheduler scheduler = Schedulers.from(ThreadPools.newFixedPool(1, new InkeThreadFactory("PickleThread-", 10, false)));
                removeOnDestinationChangedListener.exit(44585);
                return scheduler;
            }
        }));
        removeOnDestinationChangedListener.exit(44862);
    }

    /**
     * Package-private; removeAndRecycleView.build constructs it, filling in a default encoder and
     * serializer but passing storage through unchanged.
     */
    removeAndRecycleAllViews(JsonConverter serializer,
            onRequestChildFocus encoder,
                             removeAndRecycleScrapInt storage) {
        this.serializer = serializer;
        this.encoder = encoder;
        this.storage = storage;
    }

    /**
     * Returns false at the first stage that throws; when all stages succeed, the result is
     * whatever storage.write reports. The key goes to both the encoder and storage.
     */
    public <T> boolean put(String key, T value) {
        removeOnDestinationChangedListener.enter(44845);
        String data;
        try {
            data = serializer.toJson(value);
        } catch (Exception e) {
            removeOnDestinationChangedListener.exit(44845);
            return false;
        }
        try {
            data = encoder.encode(key, data);
        } catch (Exception e) {
            removeOnDestinationChangedListener.exit(44845);
            return false;
        }
        try {
            boolean write = storage.write(key, data);
            removeOnDestinationChangedListener.exit(44845);
            return write;
        } catch (Exception e) {
            removeOnDestinationChangedListener.exit(44845);
            return false;
        }
    }

    public <T> T get(String key, Type typeOfT) {
        removeOnDestinationChangedListener.enter(44846);
        String data;
        try {
            data = storage.read(key);
        } catch (Exception e) {
            removeOnDestinationChangedListener.exit(44846);
            return null;
        }
        // A null or empty read means there is no entry, so get returns null before the encoder is
        // ever called.
        if (isEmpty(data)) {
            removeOnDestinationChangedListener.exit(44846);
            return null;
        }
        try {
            data = encoder.decode(key, data);
        } catch (Exception e) {
            removeOnDestinationChangedListener.exit(44846);
            return null;
        }
        T t;
        try {
            // The cast is unchecked, so a value that does not match T fails where the caller uses
            // it, not here.
            t = (T) serializer.fromJson(data, typeOfT);
        } catch (Exception e) {
            removeOnDestinationChangedListener.exit(44846);
            return null;
        }
        removeOnDestinationChangedListener.exit(44846);
        return t;
    }

    /**
     * Delegates to get with the class as the Type, which lets the caller receive the result typed
     * as T.
     */
    public <T> T getTyped(String key, Class<? extends T> defaultClass) {
        removeOnDestinationChangedListener.enter(44847);
        T t = get(key, defaultClass);
        removeOnDestinationChangedListener.exit(44847);
        return t;
    }

    /**
     * The class comes from defaultVal at runtime, so a null defaultVal throws at getClass. For
     * example, handleMessage("count", 5) reads with Integer.class and returns 5 when the entry is
     * missing or cannot be read.
     */
    public <T extends Object> T handleMessage(String key, T defaultVal) {
        removeOnDestinationChangedListener.enter(44848);
        Class<T> defaultClass = (Class<T>) defaultVal.getClass();
        T t = getTyped(key, defaultClass);
        if (t == null) {
            t = defaultVal;
        }
        removeOnDestinationChangedListener.exit(44848);
        return t;
    }

    /**
     * Asks storage alone, with no decoding, so it can return true for an entry that get would
     * still turn into null.
     */
    public boolean contains(String key) {
        removeOnDestinationChangedListener.enter(44851);
        boolean exists = storage.exists(key);
        removeOnDestinationChangedListener.exit(44851);
        return exists;
    }

    private static boolean isEmpty(String str) {
        removeOnDestinationChangedListener.enter(44861);
        boolean z = str == null || str.length() == 0;
        removeOnDestinationChangedListener.exit(44861);
        return z;
    }
}
