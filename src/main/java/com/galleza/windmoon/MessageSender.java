/*
 * Sends JSON requests over the current Connection and routes replies, failures and timeouts to the
 * request's ResponseHandler. send chooses a single dispatch or sendWithRetry, which wraps the
 * handler so each failure schedules another dispatch after retryDelaySeconds until retries is
 * spent. dispatch has the SendStrategy assign a message id and registers a MsgDispatcher listener
 * that keeps only replies matching that id. It then sends and arms a timeout on ConnConfig's
 * executor. Codes passed on are -1 for no connection, -2 for a failed send and -3 for a timeout.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import io.netty.util.concurrent.Future;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class MessageSender {
    /**
     * Assigns the message id before sending and decides whether an incoming JSON reply belongs to
     * a request.
     */
    private final SendStrategy strategy;

    public MessageSender() {
        this(DefaultSendStrategy.INSTANCE);
    }

    public MessageSender(SendStrategy strategy) {
        this.strategy = strategy;
    }

    public CancelHandle send(MessageRequest change) {
        if (change.retryEnabled) {
            return sendWithRetry(change);
        } else {
            return dispatch(change);
        }
    }

    private CancelHandle dispatch(final MessageRequest change) {
        Connection connection = ConnectionManager.getInstance().getConfig().getConnection();
        if (connection == null) {
            // No send is attempted and the throwable is null; under sendWithRetry this failure
            // still counts and triggers a retry.
            change.responseHandler.onFailure(-1, null);
            return CancelHandle.EMPTY;
        }

        // Without an id, replies cannot be matched, so no listener or timeout is set up and only
        // send failures reach the handler.
        if (TextUtils.isEmpty(change.messageId)) {
            Logger.logDebug("SendEx", "send msg without Id, but with callback. callback.onSuccess never will call");
            Future sendFuture = connection.sendRequest(change.connId, change.json, new Connection.SendCallback() {
                @Override
                public void onFailure(int errorCode, Throwable e) {
                    change.responseHandler.onFailure(-2, e);
                }

                @Override
                public void onSuccess() {
                    Logger.logDebug("SendEx", "发送成功, msg: " + change.messageId);
                }
            });

            return CancelHandle.of(() -> {
                if (sendFuture != null && !sendFuture.isDone()) {
                    sendFuture.cancel(true);
                }
            });
        }

        // The id must be assigned before the listener exists, because matchesId compares replies
        // against it.
        strategy.assignId(change, change.messageId);

        // The reply listener is in place before the send, so a reply that comes back at once is not missed.
        final AtomicReference<ScheduledFuture> timeoutFutureRef = new AtomicReference<>(null);
        MsgDispatcher dispatcher = MsgDispatcher.getInstance();
        // 收到匹配的回包后取消超时任务并移除监听
        final MessageHandler listener = new MessageHandler() {
            @Override
            public void onResult(JSONObject json) {
                if (strategy.matchesId(change, json)) {
                    ScheduledFuture timerTimeoutFuture = timeoutFutureRef.get();
                    if (timerTimeoutFuture != null && !timerTimeoutFuture.isDone()) {
                        timerTimeoutFuture.cancel(true);
                    }
                    change.responseHandler.onResult(json);
                    // The listener is removed only on a matching reply; unrelated messages leave
                    // it registered.
                    dispatcher.removeListener(this);
                }
            }
        };
        // The listener is registered under "*" for both keys and does its own filtering through
        // matchesId.
        dispatcher.addListener("*", "*", listener);

        // 先发
        final Future sendFuture = connection.sendRequest(change.connId, change.json, new Connection.SendCallback() {
            @Override
            public void onFailure(int errorCode, Throwable e) {
                change.responseHandler.onFailure(-2, e);
            }

            @Override
            public void onSuccess() {
                Logger.logDebug("SendEx", "发送成功, msg: " + change.messageId);
            }
        });
        // With no future, the listener is removed and no timeout is set up, so the handler gets no result and no
        // timeout.
        if (sendFuture == null) {
            dispatcher.removeListener(listener);
            return CancelHandle.EMPTY;
        }

        // With timeoutSeconds of zero or less, no timer is armed and the listener stays registered
        // until a reply arrives or the handle cancels.
        if (change.timeoutSeconds > 0) {
            timeoutFutureRef.set(ConnConfig.getExecutor().schedule(() -> {
                // A send still pending is cancelled; a sent request whose reply never came fails
                // the same way. A failed send has reported -2 already.
                if(!sendFuture.isDone() || sendFuture.isSuccess()) {
                    sendFuture.cancel(true);
                    change.responseHandler.onFailure(-3 /* 超时 */, null);
                }
                // Whatever the send state, the listener is removed once the timeout fires.
                dispatcher.removeListener(listener);
            }, change.timeoutSeconds, TimeUnit.SECONDS));
        }

        // The handle undoes all three pieces: the pending send, the listener and the timer. Each
        // check on isDone means a late call only removes the listener.
        return CancelHandle.of(() -> {
            if (!sendFuture.isDone()) {
                sendFuture.cancel(true);
            }
            dispatcher.removeListener(listener);
            ScheduledFuture timeoutFuture = timeoutFutureRef.get();
            if (timeoutFuture != null && !timeoutFuture.isDone()) {
                timeoutFuture.cancel(true);
            }
        });
    }

    private CancelHandle sendWithRetry(final MessageRequest request) {
        // A timeout is required here because only a timeout turns a missing reply into a failure
        // that can drive a retry.
        ConnUtils.checkState(request.timeoutSeconds > 0);
        ConnUtils.checkArgument(request.retryDelaySeconds > 0);
        ConnUtils.checkArgument(request.retries > 0);

        final AtomicInteger attempts = new AtomicInteger(0);
        final List<CancelHandle> activeHandles = new ArrayList<>();

        final ResponseHandler originalHandler = request.responseHandler;

        // The wrapper replaces the handler on the request itself, so every later dispatch of the
        // same request, retries included, reports through it.
        request.responseHandler = new ResponseHandler() {
            @Override
            public void onFailure(int errorCode, Throwable error) {
                // Example with retries = 2: the first two failures read counts 0 and 1 and are
                // retried, and the third reads 2 and reaches the original handler, so at most
                // three dispatches happen.
                if (attempts.getAndIncrement() < request.retries) {
                    // 退避等待
                    ScheduledFuture scheduledFuture = ConnConfig.getExecutor()
                            .schedule(() -> retrySend(request, activeHandles)
                                    , request.retryDelaySeconds
                                    , TimeUnit.SECONDS);
                    // The handle for the pending delay is kept alongside the dispatch handles.
                    addHandle(activeHandles, CancelHandle.of(() -> {
                        if (!scheduledFuture.isDone()) {
                            scheduledFuture.cancel(true);
                        }
                    }));
                } else {
                    originalHandler.onFailure(errorCode, error);
                }
            }

            private void retrySend(MessageRequest request, List<CancelHandle> activeHandles) {
                CancelHandle retryHandle = dispatch(request);
                addHandle(activeHandles, retryHandle);
            }

            @Override
            public void onResult(JSONObject json) {
                originalHandler.onResult(json);
            }
        };

        CancelHandle firstAttemptHandle = dispatch(request);
        addHandle(activeHandles, firstAttemptHandle);

        return new CancelHandle() {
        };
    }

    /**
     * Retry callbacks add to the list from executor threads while the first add runs on the
     * caller's thread; synchronizing on this sender serializes those ArrayList writes.
     */
    private synchronized void addHandle(List<CancelHandle> list, CancelHandle handle) {
        list.add(handle);
    }
}
