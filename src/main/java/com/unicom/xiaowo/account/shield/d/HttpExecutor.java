/*
 * Runs HTTP requests off the caller's thread on one shared pool created with the lazily built
 * singleton. post queues a task that performs the request with a new HttpRequester and passes the
 * returned string to the HttpCallback on a pool thread.
 */
package com.unicom.xiaowo.account.shield.d;

import android.net.Network;

import com.galleza.windmoon.MethodBeat;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装网络请求的工具类，便于传递参数和处理返回结果
 */
public class HttpExecutor {
    private ExecutorService executor; // 线程池
    private static volatile HttpExecutor instance; // 单例

    private HttpExecutor() {
        MethodBeat.i(54083);
        // At most five requests run at once; further submissions wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5); // 初始化线程池
        MethodBeat.o(54083);
    }

    public static HttpExecutor getInstance() { // 获取单例
        try {
            MethodBeat.i(54084);
            if (instance == null) {
                synchronized (HttpExecutor.class) {
                    if (instance == null) {
                        instance = new HttpExecutor();
                    }
                }
            }
            HttpExecutor httpExecutorVar = instance;
            return httpExecutorVar;
        } finally {
            MethodBeat.o(54084);
        }
    }

    /**
     * 在线程池中异步执行请求
     *
     * @param url   url 地址
     * @param paramMap  参数
     * @param network   指定使用的网络，可为 null
     * @param callback  请求结果回调
     */
    public void post(String url, HashMap<String, String> paramMap, Network network, HttpCallback callback) {
        MethodBeat.i(54085);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                MethodBeat.i(54082);
                try {
                    // A new requester is created per task, so tasks running in parallel share no
                    // requester state.
                    String result = new HttpRequester().execute(url, paramMap, network);
                    // 处理数据
                    callback.onResult(result);
                } catch (Exception e) {
                    // If the request throws, the exception is only printed and the callback is not
                    // called for that request.
                    e.printStackTrace();
                }
                MethodBeat.o(54082);
            }
        });
        MethodBeat.o(54085);
    }

    public interface HttpCallback {
        void onResult(String str);
    }
}
