package com.galleza.windmoon;

/**
 * Result of a JSON request task; type/status is the id the task was created with.
 */
public interface OnRequestJsonListener {
    /** The parsed result of a successful request. */
    void onItemUpdated(Object obj, int type);

    /** The request failed or its reply did not parse. */
    void onSelected(int status);
}
