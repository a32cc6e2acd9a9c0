package com.galleza.windmoon;

/**
 * The network diagnosis ({@link NetworkDiagnoser}) as the check screen drives it: the channel
 * starts from a config JSON and is released when the screen closes; the listener gets each line
 * of progress, then either the final report (onError) or a failure (onResult).
 */
public interface DiagnoseBridge {

    interface MessageChannel {
        /** Starts the diagnosis with its config (a NetworkDiagnoseConfig as JSON). */
        void sendMessage(String message);

        void setListener(MessageListener listener);

        void release();
    }

    interface MessageListener {
        void handleMessage(String message);

        void onError(String message);

        void onResult(String message);
    }
}
