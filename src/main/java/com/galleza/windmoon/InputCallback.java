package com.galleza.windmoon;

/** Takes an input body and answers through its result callback (InputHandler is the do-nothing base). */
public interface InputCallback {
    void handleInput(String body, InputResultCallback callback) throws Exception;

    boolean hasPendingInput();

    /** Where the handled input's result goes. */
    interface InputResultCallback {
    }
}
