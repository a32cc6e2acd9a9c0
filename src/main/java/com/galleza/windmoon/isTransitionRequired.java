/*
 * Installs process-wide RxJava settings: larger ring-buffer sizes, an error handler that renders
 * values as readable strings, a global onError hook that logs messages, and then the
 * SchedulerHooks hooks. A volatile flag, checked and set under the class lock, makes repeat calls
 * return early, so only the first caller does the setup.
 */
package com.galleza.windmoon;

import java.util.Collection;

import rx.functions.Action1;
import rx.internal.util.RxRingBuffer;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;

public class isTransitionRequired {
    private static volatile boolean installed = false;

    private isTransitionRequired() {
    }

    public static void installRxHooks() {
        removeOnDestinationChangedListener.enter(90564);
        // The flag is logged before locking, so a concurrent caller may log false and still return
        // early after the check.
        Logger.errorLine("RxJavaHooks.onAttachBaseContext() start:" + installed);
        synchronized (isTransitionRequired.class) {
            if (installed) {
                removeOnDestinationChangedListener.exit(90564);
                return;
            }
            // The flag is set before the setup runs, so if the setup throws, later calls still
            // skip it.
            installed = true;
        }
        // 增加ring-buffer至1024(Android)
        System.setProperty("rx.ring-buffer.size", "1024");
        // Both properties are set before RxRingBuffer.SIZE is read on the next line, so the log
        // shows the size actually in force.
        System.setProperty("rx2.buffer-size", "1024");
        Logger.handleMessage("rx.ring-buffer.size -> " + RxRingBuffer.SIZE);

        // 注册RxJava错误处理器
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public String render(Object result) throws InterruptedException {
                removeOnDestinationChangedListener.enter(90714);
                if (result == null) {
                    removeOnDestinationChangedListener.exit(90714);
                    return "null";
                }
                // Prints the current stack to standard error for every non-null value that is
                // rendered.
                Thread.dumpStack();
                if (result instanceof infoForChild) {
                    infoForChild rxResult = (infoForChild) result;
                    final Object value = rxResult.getResult();
                    String info = rxResult.getMessage();
                    int code = rxResult.handleMessage();
                    final Object params = rxResult.getParams();
                    // Labels and values are joined with "-", and nulls appear as "NULL". result
                    // and params go through safeToString, so a throwing describe falls back to
                    // toString.
                    final String msg = onAddFocusables.handleMessage("-").useForNull("NULL").join("code", code, "msg", info, "result", safeToString(value), "params", safeToString(params));
                    removeOnDestinationChangedListener.exit(90714);
                    return msg;
                }
                if (result instanceof Collection) {
                    String clazz = result.getClass().getSimpleName();
                    Collection collection = (Collection) result;
                    if (collection.isEmpty()) {
                        // An empty ArrayList renders as 空集合::ArrayList, because there is no
                        // element whose class could be read.
                        String tag = "空集合::" + clazz;
                        removeOnDestinationChangedListener.exit(90714);
                        return tag;
                    } else {
                        // Only the first element's class is reported, so a list of strings renders
                        // as ArrayList::String followed by its rendering.
                        String subClazz = collection.iterator().next().getClass().getSimpleName();
                        String msg = onAddFocusables.handleMessage("::").join(clazz, subClazz, safeToString(result));
                        removeOnDestinationChangedListener.exit(90714);
                        return msg;
                    }
                }
                String safe = safeToString(result);
                removeOnDestinationChangedListener.exit(90714);
                return safe;
            }
        });

        // RxJava错误处理器
        RxJavaHooks.setOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                removeOnDestinationChangedListener.enter(95943);
                onError(throwable);
                removeOnDestinationChangedListener.exit(95943);
            }

            public void onError(Throwable e) {
                removeOnDestinationChangedListener.enter(95942);
                // A null throwable is ignored; otherwise only its message is logged, without the
                // stack trace.
                if (e == null) {
                    removeOnDestinationChangedListener.exit(95942);
                    return;
                }
                Logger.errorLine(e.getMessage());
                removeOnDestinationChangedListener.exit(95942);
            }
        });
        SchedulerHooks.installHooks();
        Logger.errorLine("RxJavaHooks.onAttachBaseContext() done:" + installed);
        removeOnDestinationChangedListener.exit(90564);
    }

    private static String safeToString(Object result) {
        removeOnDestinationChangedListener.enter(90565);
        try {
            // Any Throwable thrown by describe falls back to toString, or to "null" for a null
            // value.
            String describe = getPaddingTop.describe(result);
            removeOnDestinationChangedListener.exit(90565);
            return describe;
        } catch (Throwable e) {
            String msg = (result == null ? "null" : result.toString());
            removeOnDestinationChangedListener.exit(90565);
            return msg;
        }
    }
}
