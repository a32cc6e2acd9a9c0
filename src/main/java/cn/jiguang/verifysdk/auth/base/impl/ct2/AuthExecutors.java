/*
 * Keeps one lazily created shared object that holds a fixed pool of five worker threads and two
 * empty ProviderStub instances. All of these are built once, in the private constructor.
 * getInstance creates that object on first use and returns the same one after that.
 */
package cn.jiguang.verifysdk.auth.base.impl.ct2;

import com.galleza.windmoon.MethodTrace;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jiguang.verifysdk.auth.base.impl.ct2.provider.ProviderStub;

public class AuthExecutors {

    /**
     * Volatile so that the unlocked first null check in getInstance never sees a half-built
     * instance from another thread.
     */
    private static volatile AuthExecutors instance;

    private ExecutorService executor;

    private ProviderStub primaryStub;
    private ProviderStub secondaryStub;

    private AuthExecutors() {
        MethodTrace.enter(41042);
        executor = Executors.newFixedThreadPool(5);

        primaryStub = new ProviderStub() {

        };
        secondaryStub = new ProviderStub() {

        };
        MethodTrace.exit(41042);
    }


    public static AuthExecutors getInstance() {
        MethodTrace.enter(41043);
        if (instance == null) {
            synchronized (AuthExecutors.class) {
                if (instance == null) {
                    instance = new AuthExecutors();
                }
            }
        }
        MethodTrace.exit(41043);
        return instance;
    }
}
