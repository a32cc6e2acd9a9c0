/*
 * Abstract CmAuthHelper base whose cancelPreGet does nothing, so subclasses inherit a no-op
 * cancel.
 */
package cn.jiguang.verifysdk.login2;

import cn.jiguang.verifysdk.carrier.CmAuthHelper;

/**
 * 功能：不弹起授权页的登陆基类
 */
public abstract class BaseAuthHelper extends CmAuthHelper {

    @Override
    public void cancelPreGet(String appKey) {
    }
}
