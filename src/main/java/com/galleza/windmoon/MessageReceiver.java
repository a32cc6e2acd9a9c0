/*
 * Abstract receiver of string messages that also carries one MessageChannel, which can be set only
 * once.
 */
package com.galleza.windmoon;

import com.galleza.windmoon.DiagnoseBridge.MessageChannel;

import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class MessageReceiver {

    private final AtomicReference<MessageChannel> childrenRef = new AtomicReference<>(null);

    public MessageChannel getChildren() {
        return childrenRef.get();
    }

    /**
     * 只能设置一次,重复设置会抛出异常
     *
     * @param setter MessageChannel
     */
    public void setChildren(MessageChannel setter) {
        // compareAndSet from null lets exactly one caller win even across threads; setting null
        // leaves the slot open.
        if (!childrenRef.compareAndSet(null, setter)) {
            throw new IllegalStateException("has initialized!");
        }
    }

    /**
     * @param message 收到的消息
     */
    public abstract void onMessage(String message);

}
