package com.galleza.windmoon;

/**
 * T is the event type that implementations receive in onEvent.
 */
public interface EventReceiver<T> {

    /**
     * 回调处理事件
     *
     * @param t the event to process.
     */
    void onEvent(T t);

}
