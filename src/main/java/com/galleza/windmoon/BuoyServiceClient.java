/*
 * Keeps one shared binding to a remote game buoy service over AIDL, sends requests through it and
 * routes each asynchronous response to the callback registered for that request's method name.
 * initService queues its callback in pendingInitCallbacks and starts a bind unless one is already
 * pending. The queue is drained with a single result code by onServiceConnected (0, or 2 when no
 * interface is returned), by a bindService that returns false, or by the 3000 ms timeout (10).
 * bindState is 0 when unbound, 1 while binding and 2 once connected. When the transfer flag is
 * set, the first bind failure launches a transfer activity instead and retries the bind 300 ms
 * later.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.appmarket.component.buoycircle.impl.remote.ExternalViewManager;
import com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper;
import com.huawei.gamebox.plugin.gameservice.service.ICallback;
import com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BuoyServiceClient {
    /**
     * Code 0 means success; the client itself reports 2 when no service is bound or a remote call
     * throws, and 10 when binding fails or times out. result holds the JSON response or null.
     */
    public interface ResultCallback {
        void onResult(int code, String result);
    }

    /**
     * Created in the static initializer, so getInstance never returns null.
     */
    private static volatile BuoyServiceClient instance;

    static {
        MethodTrace.enter(44599);
        instance = new BuoyServiceClient();
        MethodTrace.exit(44599);
    }

    /**
     * Held weakly so the client does not keep an Activity alive; replaced on every initService
     * call that passes the null checks.
     */
    private WeakReference<Context> contextRef;

    private IGameBuoyService gameBuoyService = null;

    /**
     * Application context used for the last bindService; unbindService falls back to it once the
     * weak reference is cleared.
     */
    private Context boundContext;

    /**
     * When true, a failed or timed-out bind launches the transfer activity instead of reporting
     * 10; startTransferActivity clears it, so that path runs once per bind attempt.
     */
    private boolean useTransferActivity = false;

    private int bindState = 0;

    /**
     * Passed to the remote service with every request; its methods can run on a binder thread
     * rather than the main thread.
     */
    private ICallback serviceCallback = new ICallback.Stub() {
        @Override
        public void onInit(int code) throws RemoteException {
            MethodTrace.enter(44222);
            LogUtils.debug("BuoyServiceApiClient", "onInit:" + code);
            MethodTrace.exit(44222);
        }

        @Override
        public void response(String method, String jsonResult) throws RemoteException {
            MethodTrace.enter(44225);
            LogUtils.info("BuoyServiceApiClient", "response:" + method);
            LogUtils.debug("BuoyServiceApiClient", "method:" + method + ", response:" + jsonResult);
            // A response that arrives while not bound is still dispatched below; the state is only
            // logged.
            if (bindState != 2) {
                LogUtils.error("BuoyServiceApiClient", "response not bind, method:" + method);
            }
            try {
                if (!TextUtils.isEmpty(method)) {
                    // The callback stays in the map after use, so a later response for the same
                    // method reaches it again until sendRequest or registerCallback replaces it.
                    ResultCallback callback = callbacks.get(method);
                    if (callback != null) {
                        callback.onResult(0, jsonResult);
                    }
                }
            } catch (Exception e) {
                LogUtils.error("BuoyServiceApiClient", "handle the response meet exception");
            }
            MethodTrace.exit(44225);
        }

        @Override
        public void openView(String method) throws RemoteException {
            MethodTrace.enter(44228);
            LogUtils.info("BuoyServiceApiClient", "openView:" + method);
            if (contextRef == null) {
                LogUtils.error("BuoyServiceApiClient", "mContext is null");
                MethodTrace.exit(44228);
                return;
            }
            // When PackageManagerHelper returns false for the stored caller id, the method is
            // handed to ExternalViewManager to open the view.
            boolean isMyPackageName = PackageManagerHelper.handleMessage(contextRef.get(), getCallerId());
            if(!isMyPackageName) {
                LogUtils.info("BuoyServiceApiClient", "remote open the view:" + method);
                new ExternalViewManager(contextRef.get()).handleMessage(method);
            }

            // The open-view callback fires only when the stored context is an Activity, and it is
            // posted to that Activity's UI thread.
            if (contextRef.get() != null && contextRef.get() instanceof Activity) {
                final Activity activity = (Activity) contextRef.get();
                final ViewReadyCallback viewReady = GameServiceBridge.getInstance().getOpenViewCallback();
                if (viewReady != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MethodTrace.enter(44190);
                            viewReady.onViewReady();
                            MethodTrace.exit(44190);
                        }
                    });
                }
            }
            MethodTrace.exit(44228);
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MethodTrace.enter(44249);
            LogUtils.info("BuoyServiceApiClient", "onServiceDisconnected()...");
            // With the interface cleared, sendRequest reports 2 until initService binds again.
            gameBuoyService = null;
            bindState = 0;
            ViewReadyCallback viewReady = GameServiceBridge.getInstance().getDisconnectCallback();
            if (viewReady != null) {
                viewReady.onViewReady();
            }
            MethodTrace.exit(44249);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MethodTrace.enter(44251);
            LogUtils.info("BuoyServiceApiClient", "onServiceConnected()...");
            // Cancels the pending timeout so it cannot unbind a connection that has just
            // succeeded.
            clearBindTimeout();
            gameBuoyService = IGameBuoyService.Stub.asInterface(service);
            if (gameBuoyService == null) {
                LogUtils.error("BuoyServiceApiClient", "create the remoteService failed");
                // Unbinding first resets the state to 0, so the next initService starts a fresh
                // bind.
                unbindService();
                dispatchInitResult(2);
            } else {
                bindState = 2;
                dispatchInitResult(0);
            }
            MethodTrace.exit(44251);
        }
    };

    // method, ResultCallback
    private Map<String, ResultCallback> callbacks = Collections.synchronizedMap(new HashMap<String, ResultCallback>());

    /**
     * Callbacks waiting for the bind in progress; all of them receive the same result when the
     * queue is drained.
     */
    private  List<ResultCallback> pendingInitCallbacks = Collections.synchronizedList(new ArrayList<ResultCallback>());

    /**
     * Main-looper handler for the bind timeout, created lazily and dropped by clearBindTimeout.
     */
    private Handler handler = null;

    private BuoyServiceClient() {
        MethodTrace.enter(44552);
        MethodTrace.exit(44552);
    }

    public static BuoyServiceClient getInstance() {
        return instance;
    }

    /**
     * Example: a first call queues its callback and starts binding (state 1); a second call before
     * the result queues its callback and returns, and both later get the same code. When the
     * service is already bound, the callback gets 0 at once and is not queued.
     */
    public void initService(Context context, boolean showTransferView, ResultCallback callback) {
        MethodTrace.enter(44553);
        LogUtils.debug("BuoyServiceApiClient", "start to init the service:" + context);
        if (context == null) {
            LogUtils.error("BuoyServiceApiClient", "param context is null");
            MethodTrace.exit(44553);
            return;
        }

        if (callback == null) {
            LogUtils.error("BuoyServiceApiClient", "param handler is null");
            MethodTrace.exit(44553);
            return;
        }

        // The context is replaced even when already bound, so openView and unbindService use the
        // newest one.
        contextRef = new WeakReference<Context>(context);
        if (gameBuoyService != null) {
            LogUtils.debug("BuoyServiceApiClient", "remote service is binded");
            callback.onResult(0, null);
            MethodTrace.exit(44553);
            return;
        }

        pendingInitCallbacks.add(callback);

        // 在绑定中不重复绑定
        if (bindState == 1) {
            LogUtils.debug("BuoyServiceApiClient", "the remote service is binding");
            MethodTrace.exit(44553);
            return;
        }
        // Only a call that actually starts a bind sets the transfer flag; calls joining a pending
        // bind leave it unchanged.
        useTransferActivity = showTransferView;
        LogUtils.debug("BuoyServiceApiClient", "start to bind service.");
        bindRemoteService();
        MethodTrace.exit(44553);
    }

    /**
     * callback must be non-null. Failures are reported synchronously with 2; a successful result
     * arrives later through serviceCallback.response with 0.
     */
    public void sendRequest(RequestInfo info, ResultCallback callback) {
        MethodTrace.enter(44556);
        if (gameBuoyService == null) {
            LogUtils.error("BuoyServiceApiClient", "remote service is not binded");
            callback.onResult(2, null);
            MethodTrace.exit(44556);
            return;
        }
        try {
            LogUtils.info("BuoyServiceApiClient", "request:" + info.getMethod());
            LogUtils.debug("BuoyServiceApiClient", "request info:" + info.toString());
            // Registered before the remote call so a response delivered during request still finds
            // its callback.
            callbacks.put(info.getMethod(), callback);
            gameBuoyService.request(info, serviceCallback);
        } catch (RemoteException e) {
            LogUtils.error("BuoyServiceApiClient", "call remoteService.request meet exception");
            callback.onResult(2, null);
            // Later requests report 2 until initService binds again.
            gameBuoyService = null;
        }
        MethodTrace.exit(44556);
    }

    /**
     * Lets a caller receive responses for a method without sending a request; replaces any
     * callback already stored for it.
     */
    public void registerCallback(String method, ResultCallback callback) {
        MethodTrace.enter(44559);
        callbacks.put(method, callback);
        MethodTrace.exit(44559);
    }

    /**
     * Ends with no interface and state 0 whether or not the unbind succeeds, except when
     * initService has never stored a context, in which case it returns without changing anything.
     */
    public void unbindService() {
        MethodTrace.enter(44564);
        if (contextRef == null) {
            LogUtils.error("BuoyServiceApiClient", "mContext is null");
            MethodTrace.exit(44564);
            return;
        }

        Context context = contextRef.get();
        if (context == null) {
            context = boundContext;
        }
        LogUtils.debug("BuoyServiceApiClient", "call unbind service:" + context);
        if(context == null) {
            LogUtils.error("BuoyServiceApiClient", "mContext is null, terminate failed");
            gameBuoyService = null;
            bindState = 0;
            MethodTrace.exit(44564);
            return;
        }
        // Removing the timeout here also drops the handler, so the next scheduleBindTimeout
        // creates a new one.
        clearBindTimeout();
        if(serviceConnection == null) {
            LogUtils.error("BuoyServiceApiClient", "serverConnection is null");
        }
        try {
            // Unbinds on the application context, matching the context the bind used; an exception
            // such as an unregistered connection is only logged.
            context.getApplicationContext().unbindService(serviceConnection);
        } catch (Exception e) {
            LogUtils.error("BuoyServiceApiClient", "unbind service meet exception");
        }
        gameBuoyService = null;
        bindState = 0;
        MethodTrace.exit(44564);
    }

    /**
     * Marks the state as binding before calling bindService; binds the service action in the
     * package from getPackageName with BIND_AUTO_CREATE.
     */
    private void bindRemoteService() {
        MethodTrace.enter(44570);
        bindState = 1;
        LogUtils.info("BuoyServiceApiClient", "start to bind service");
        Context context = contextRef.get();
        if (context != null) {
            Intent startIntent = new Intent("com.huawei.gamebox.GAME_BUOY_SERVICE");
            startIntent.setPackage(getPackageName());
            boundContext = context.getApplicationContext();
            boolean result = context.getApplicationContext().bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // On refusal the state returns to 0 and the waiting callbacks are either held for the
            // transfer-activity retry or drained with 10.
            if (!result) {
                LogUtils.error("BuoyServiceApiClient", "bindService result is false!");
                bindState = 0;
                if (useTransferActivity) {
                    startTransferActivity();
                } else {
                    notifyInitCallbacks(10);
                }
            } else {
                // On acceptance the outcome arrives through onServiceConnected or the timeout,
                // whichever comes first.
                scheduleBindTimeout();
            }
        } else {
            LogUtils.error("BuoyServiceApiClient", "bindService fail for context is null!");
        }
        MethodTrace.exit(44570);
    }

    /**
     * Copies and clears the queue under its lock, then calls back outside the lock; a callback
     * that calls initService again is queued for the next result, not this one.
     */
    private void notifyInitCallbacks(int result) {
        MethodTrace.enter(44572);
        List<ResultCallback> waiting;
        synchronized (pendingInitCallbacks) {
            waiting = new ArrayList<ResultCallback>(pendingInitCallbacks);
            pendingInitCallbacks.clear();
        }
        for (ResultCallback callback : waiting) {
            if (callback != null) {
                callback.onResult(result, null);
            }
        }
        MethodTrace.exit(44572);
    }

    /**
     * Reusing the handler and removing any earlier message 2 keeps at most one timeout pending;
     * the new one fires 3000 ms later on the main looper.
     */
    private void scheduleBindTimeout() {
        MethodTrace.enter(44573);
        if (handler != null) {
            handler.removeMessages(2);
        } else {
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    MethodTrace.enter(44342);
                    if (msg != null && msg.what == 2) {
                        // unbinding resets the state, so remember whether the bind was still pending
                        boolean stillBinding = bindState == 1;
                        unbindService();
                        LogUtils.error("BuoyServiceApiClient", "In connect buoy service, bind service time out");
                        // Example: with the transfer flag set, a bind still pending after 3000 ms
                        // launches the transfer activity and retries once; without it, every
                        // waiting callback gets 10.
                        if(stillBinding) {
                            bindState = 0;

                            if (useTransferActivity) {
                                startTransferActivity();
                            } else {
                                dispatchInitResult(10);
                            }
                        }
                        MethodTrace.exit(44342);
                        return true;
                    }
                    MethodTrace.exit(44342);
                    return false;
                }
            });
        }
        handler.sendEmptyMessageDelayed(2, 3000);
        MethodTrace.exit(44573);
    }

    private void dispatchInitResult(int result) {
        MethodTrace.enter(44596);
        notifyInitCallbacks(result);
        MethodTrace.exit(44596);
    }

    /**
     * Clearing the flag first makes a failure of the retry report 10 instead of launching the
     * activity again; the queued callbacks keep waiting for the retried bind.
     */
    private void startTransferActivity() {
        MethodTrace.enter(44577);
        useTransferActivity = false;
        Context context = contextRef.get();
        if (context != null) {
            try {
                Intent intent = new Intent("com.huawei.gamebox.transferactivity");
                intent.setPackage(getPackageName());
                // 非页面中请求，需要添加FLAG_ACTIVITY_NEW_TASK标识
                if(!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.error("BuoyServiceApiClient", "start transfer activity meet exception");
            }

            // One-shot Timer whose task cancels it so its thread ends; the rebind then runs on
            // that timer thread, not the main thread.
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    MethodTrace.enter(44401);
                    timer.cancel();
                    rebindRemoteService();
                    MethodTrace.exit(44401);
                }
            };
            timer.schedule(timerTask, 300);
        } else {
            LogUtils.error("BuoyServiceApiClient", "retryAidl fail for context is null!");
        }
        MethodTrace.exit(44577);
    }

    private void rebindRemoteService() {
        MethodTrace.enter(44598);
        this.bindRemoteService();
        MethodTrace.exit(44598);
    }

    private void clearBindTimeout() {
        MethodTrace.enter(44579);
        if (handler != null) {
            handler.removeMessages(2);
            handler = null;
        }
        MethodTrace.exit(44579);
    }

    private String packageName;
    private String callerId;

    /**
     * Falls back to a fixed default package when none is set or it is empty; both the bind intent
     * and the transfer activity intent use this value.
     */
    public String getPackageName() {
        MethodTrace.enter(44588);
        if (TextUtils.isEmpty(packageName)) {
            MethodTrace.exit(44588);
            return "com.huawei.appmarket";
        }
        MethodTrace.exit(44588);
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    /**
     * Null until setCallerId is called; openView passes it to PackageManagerHelper.
     */
    public String getCallerId() {
        return callerId;
    }
}
