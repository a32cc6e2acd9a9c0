/*
 * Concrete CM-based channel that registers its own factory and then obtains the shared
 * CmAuthImplBase instance. Pre-fetching and login go through CMLoginHelper with the static
 * application context and the id and key from initialize; login is two-step, asking for a login
 * token only after the first login call reports back.
 */
package cn.jiguang.verifysdk.carrier.auth.impl.cm;

import android.content.Context;

import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.auth.base.AuthChannel;
import cn.jiguang.verifysdk.login.CMLoginHelper;

import com.galleza.windmoon.MethodTrace;

import org.json.JSONObject;

public class CuAuthImpl extends CmAuthImplBase {

    public static AuthChannel getChannel(Context context) {
        MethodTrace.enter(40981);
        //设置创建 CuAuthImpl 的工厂
        CmAuthImplBase.setFactory(new CmAuthImplBase.Factory() {
            @Override
            public CmAuthImplBase create(Context context) {
                MethodTrace.enter(40968);
                CuAuthImpl impl = new CuAuthImpl();
                MethodTrace.exit(40968);
                return impl;
            }
        });
        //获取单例
        AuthChannel instance = getInstance(context);
        MethodTrace.exit(40981);
        return instance;
    }

    @Override
    public Object invoke(int action, Object data) {
        MethodTrace.enter(40985);
        Object result;
        // ACTION_IS_SUPPORTED expects a Context and yields a boxed boolean; all other actions go
        // to the base class.
        if (ACTION_IS_SUPPORTED == action) {
            result = isSupported((Context) data);
        } else {
            result = super.invoke(action, data);
        }
        MethodTrace.exit(40985);
        return result;
    }

    @Override
    public void getPhoneInfo(final AuthCallback callback) {
        MethodTrace.enter(40982);
        CMLoginHelper.preLogin(appContext, appId, appKey, new ResultCallback() {
            @Override
            public void onResult(boolean isUiSdk, int requestCode, JSONObject result) {
                MethodTrace.enter(40970);
                handlePhoneResult(isUiSdk, result, callback);
                MethodTrace.exit(40970);
            }
        });
        MethodTrace.exit(40982);
    }

    @Override
    public void loginAuth(final AuthCallback callback) {
        MethodTrace.enter(40984);
        CMLoginHelper.loginAuth(appContext, appId, appKey, new ResultCallback() {
            @Override
            public void onResult(boolean b, int i, JSONObject jsonObject) {
                MethodTrace.enter(40977);
                // The first step's result is not examined; only the JSON from requestLoginToken is
                // mapped by handleLoginResult.
                CMLoginHelper.requestLoginToken(appContext, new ResultCallback() {
                    @Override
                    public void onResult(boolean b, int i, JSONObject jsonObject) {
                        MethodTrace.enter(40973);
                        handleLoginResult(jsonObject, callback);
                        MethodTrace.exit(40973);
                    }
                });
                MethodTrace.exit(40977);
            }
        });
        MethodTrace.exit(40984);
    }

    /**
     * Ignores the context and always reports true.
     */
    public boolean isSupported(Context data) {
        //默认支持
        return true;
    }
}
