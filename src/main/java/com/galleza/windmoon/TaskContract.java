/*
 * Pairs a task that takes string input with a callback that receives status updates, messages and
 * a result as strings.
 */
package com.galleza.windmoon;

public interface TaskContract {
    interface Task {
        void setCallback(Callback callback);

        void run(String input);

        void handleMessage();
    }

    interface Callback {
        void onStatus(String status);

        void handleMessage(String message);

        void onResult(String result);
    }
}
