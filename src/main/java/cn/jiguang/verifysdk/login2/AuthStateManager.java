/*
 * Lazily creates and hands out one AuthStateManager through double-checked locking, adding no
 * behaviour beyond what ConfigManager gives.
 */
package cn.jiguang.verifysdk.login2;

import cn.jiguang.verifysdk.config.ConfigManager;

import com.galleza.windmoon.MethodTrace;

/**
 * 功能：配置处理类
 */
public class AuthStateManager extends ConfigManager {
    /**
     * volatile so that a thread skipping the lock still sees a fully built instance.
     */
    private static volatile AuthStateManager instance = null;

    public static AuthStateManager getStateInstance() {
        MethodTrace.enter(40955);
        if (instance == null) {
            synchronized (AuthStateManager.class) {
                if (instance == null) {
                    instance = new AuthStateManager();
                }
            }
        }
        AuthStateManager result = instance;
        MethodTrace.exit(40955);
        return result;
    }

    private AuthStateManager() {
    }


}
