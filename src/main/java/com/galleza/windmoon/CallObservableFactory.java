package com.galleza.windmoon;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Wraps an OkHttp call as an Observable of its RawResponse. With the retry flag on, a call that
 * fails with an I/O error is sent again as the retry strategy says; a call that still fails gives
 * a RawResponse that is not a success and carries the error.
 */
public final class CallObservableFactory {
    private final OkHttpClient client;
    private final Call call;
    private boolean retry;
    private RetryStrategy<?> strategy;

    private CallObservableFactory(OkHttpClient client, Call call) {
        this.client = client;
        this.call = call;
    }

    public static CallObservableFactory create(OkHttpClient client, Call call) {
        return new CallObservableFactory(client, call);
    }

    public CallObservableFactory withFlag(boolean retry) {
        this.retry = retry;
        return this;
    }

    public CallObservableFactory withConfig(RetryStrategy<?> strategy) {
        this.strategy = strategy;
        return this;
    }

    public Observable<RawResponse> build() {
        return Observable.fromCallable(() -> {
            int retries = retry && strategy != null ? strategy.getMaxRetryCount() : 0;
            Call current = call;
            for (int attempt = 0; ; attempt++) {
                try (Response response = current.execute()) {
                    RawResponse result = new RawResponse();
                    ResponseBody body = response.body();
                    result.success = response.isSuccessful();
                    result.headers = response.headers();
                    result.body = body == null ? null : body.string();
                    result.timestamp = System.currentTimeMillis();
                    if (!result.success) {
                        result.errorMessage = "HTTP " + response.code();
                    }
                    return result;
                } catch (java.io.IOException e) {
                    if (attempt >= retries) {
                        RawResponse failed = new RawResponse();
                        failed.errorMessage = e.toString();
                        failed.timestamp = System.currentTimeMillis();
                        return failed;
                    }
                    Thread.sleep(strategy.getRetryInterval(attempt + 1));
                    current = client.newCall(call.request());
                }
            }
        });
    }
}
