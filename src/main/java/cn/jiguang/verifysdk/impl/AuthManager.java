// Stand-in for the auth manager (impl.AuthManager) of the JVerification SDK (cn.jiguang.sdk:jverification,
// not served here): registers the copy's no-auth-page helpers and config manager, checks that the
// mobile data network is usable, runs the config prefetch in the background.
package cn.jiguang.verifysdk.impl;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.carrier.CmAuthHelper;
import cn.jiguang.verifysdk.carrier.CtAuthHelper;
import cn.jiguang.verifysdk.carrier.CuAuthHelper;
import cn.jiguang.verifysdk.config.AuthRequest;
import cn.jiguang.verifysdk.config.AuthSession;
import cn.jiguang.verifysdk.config.ConfigManager;
import cn.jiguang.verifysdk.login2.AuthStateManager;
import cn.jiguang.verifysdk.login2.NoUIAuthManager;
import cn.jiguang.verifysdk.login2.NoUICmAuthHelper;
import cn.jiguang.verifysdk.login2.NoUICtAuthHelper;
import cn.jiguang.verifysdk.login2.NoUICuAuthHelper;
import cn.jiguang.verifysdk.model.LoginParams;
import cn.jiguang.verifysdk.util.AndroidUtils;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AuthManager {

    static {
        ConfigManager.setFactory(AuthStateManager::getStateInstance);
        CmAuthHelper.setFactory(context -> new NoUICmAuthHelper());
        CtAuthHelper.setFactory(context -> new NoUICtAuthHelper());
        CuAuthHelper.setFactory(NoUICuAuthHelper::new);
    }

    public final AtomicBoolean configLoaded = new AtomicBoolean(false);
    protected String appKey = JCoreInterface.getAppKey();

    public static AuthManager getInstance() {
        return NoUIAuthManager.getNoUIInstance();
    }

    /** Carrier sign-in needs the mobile data network (checkSimState: also a ready SIM). */
    public boolean check(Context context, boolean checkSimState) {
        return context != null && AndroidUtils.isMobileDataEnabled(context, checkSimState);
    }

    public void setConfigTask(FutureTask<Boolean> task) {
        new Thread(task, "verify-config").start();
    }

    public abstract void prepare(Context context);

    public abstract boolean isSupported();

    public abstract boolean canLogin(LoginParams params, AuthSession session);

    public abstract void setPageListener(AuthPageEventListener pageEventListener);

    public abstract boolean checkLoginSupport(AuthRequest request);

    public abstract void setDebug(boolean debug);
}
