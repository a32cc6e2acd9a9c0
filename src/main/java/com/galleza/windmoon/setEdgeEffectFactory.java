package com.galleza.windmoon;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A bidirectional map like utility to convert request key and request code
 */
public class setEdgeEffectFactory {

    /** A map from request key ({@link #keyOf}) to request code */
    private final HashMap<String, Integer> keyToId;

    /** A map from request code to request key. This is the reverse map of {@link #keyToId} */
    private final SparseArray<String> idToKey;

    /**
     * Starts with two empty maps that this instance owns.
     */
    setEdgeEffectFactory() {
        this(new HashMap<String, Integer>(), new SparseArray<String>());
        removeOnDestinationChangedListener.enter(56814);
        removeOnDestinationChangedListener.exit(56814);
    }

    /**
     * Keeps the given maps as they are, without copying; they must already mirror each other.
     */
    setEdgeEffectFactory(HashMap<String, Integer> keyToId, SparseArray<String> idToKey) {
        this.keyToId = keyToId;
        this.idToKey = idToKey;
    }

    /**
     * Returns a request code of given <tt>key</tt>, or <code>null</code> if not available.
     * @return a request code, or <code>null</code> if not available.
     */
    public Integer getId(com.liulishuo.okdownload.DownloadTask key) {
        removeOnDestinationChangedListener.enter(56815);
        // Null when the key was never added or has been removed.
        Integer requestCode = keyToId.get(keyOf(key));
        if(requestCode != null) {
            removeOnDestinationChangedListener.exit(56815);
            return requestCode;
        }
        removeOnDestinationChangedListener.exit(56815);
        return null;
    }

    /**
     * Remove the pair of the request key and the request code associated with given request
     * code.
     * @param requestCode a request code
     */
    public void removeById(int requestCode) {
        removeOnDestinationChangedListener.enter(56816);
        // An unknown code finds no key and leaves both maps untouched.
        String requestKey = idToKey.get(requestCode);
        if (requestKey != null) {
            keyToId.remove(requestKey);
            idToKey.remove(requestCode);
        }
        removeOnDestinationChangedListener.exit(56816);
    }

    /**
     * Add a pair of request key and the request code into which this {@link setEdgeEffectFactory}
     * manages
     * @param key the request key
     * @param requestCode the request code
     */
    public void add(com.liulishuo.okdownload.DownloadTask key, int requestCode) {
        removeOnDestinationChangedListener.enter(56817);
        String requestKey = keyOf(key);
        // Writes both directions; adding an existing key replaces its code in keyToId.
        keyToId.put(requestKey, requestCode);
        idToKey.put(requestCode, requestKey);
        removeOnDestinationChangedListener.exit(56817);
    }

    /**
     * Returns concatenation of the request key parts
     * @param key request key
     * @return a concatenation string of <tt>key</tt>
     */
    String keyOf(com.liulishuo.okdownload.DownloadTask key) {
        removeOnDestinationChangedListener.enter(56818);
        // The three parts are joined in this order, with no separators, into the string used as
        // the map key.
        String keyWithChannelId = key.getUrl() + key.getUri() + key.getFilename();
        removeOnDestinationChangedListener.exit(56818);
        return keyWithChannelId;
    }
}
