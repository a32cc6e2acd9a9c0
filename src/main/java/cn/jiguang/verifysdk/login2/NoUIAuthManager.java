/*
 * Singleton AuthManager for login without the authorization page. Most overrides are stubs:
 * prepare, setPageListener and setDebug do nothing, isSupported is false and canLogin is true. The
 * real work is in checkLoginSupport, which gates a request on the loaded Configs and attaches them
 * to it, where the no-UI helpers later read configs.loginInfo.
 */
package cn.jiguang.verifysdk.login2;

import android.content.Context;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.config.AuthRequest;
import cn.jiguang.verifysdk.config.AuthSession;
import cn.jiguang.verifysdk.config.ConfigManager;
import cn.jiguang.verifysdk.config.Configs;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.model.LoginParams;

import com.galleza.windmoon.MethodTrace;

/**
 * 功能：不弹起授权页的认证管理单例
 */
public class NoUIAuthManager extends AuthManager {
    private static volatile NoUIAuthManager instance = null;

    private NoUIAuthManager() {
    }

    /**
     * Double-checked locking on the volatile field builds at most one instance.
     */
    public static NoUIAuthManager getNoUIInstance() {
        MethodTrace.enter(40960);
        if (instance == null) {
            synchronized (NoUIAuthManager.class) {
                if (instance == null) {
                    instance = new NoUIAuthManager();
                }
            }
        }
        NoUIAuthManager result = instance;
        MethodTrace.exit(40960);
        return result;
    }

    @Override
    public void prepare(Context context) {

    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean canLogin(LoginParams params, AuthSession session) {
        return true;
    }

    @Override
    public void setPageListener(AuthPageEventListener pageEventListener) {

    }

    /**
     * Returns false and finishes the request with 6005 when no configs are loaded or they are
     * invalid for the inherited appKey. It returns false with 4033 and a text token when the
     * configs lack a logintoken_info entry, and returns true otherwise.
     */
    @Override
    public boolean checkLoginSupport(AuthRequest verifyCall) {
        MethodTrace.enter(40962);
        Configs configs = ConfigManager.getInstance().getConfigs();
        if (configs == null || configs.isInvalid(appKey)) {
            verifyCall.finish(6005);
            MethodTrace.exit(40962);
            return false;
        }
        // Set before the logintoken_info check, so a request finished with 4033 still carries the
        // configs.
        verifyCall.configs = configs;
        if (configs.hasConfig("logintoken_info")) {
            MethodTrace.exit(40962);
            return true;
        }
        verifyCall.token = "appkey is not support login";
        verifyCall.finish(4033);
        MethodTrace.exit(40962);
        return false;
    }

    @Override
    public void setDebug(boolean debug) {

    }

}
