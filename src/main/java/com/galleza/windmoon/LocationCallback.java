package com.galleza.windmoon;

/** The answer of one location request of LocationHelper. */
public interface LocationCallback {
    void onSuccess(LocationInfo location);

    void onError(int code, String message);
}
