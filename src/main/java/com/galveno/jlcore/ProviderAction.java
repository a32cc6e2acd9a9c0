package com.galveno.jlcore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.bun.miitmdid.core.JLibrary;
import com.galveno.jlcore.callback.MethodPasser;
import com.galveno.jlcore.proxy.SupplementIdsInfo;
import com.jl.common.tools.DeviceUtils;
import com.jl.common.tools.Logger;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class ProviderAction {
    /**
     * 开启Debug模式
     *
     * @param enable 是否开启
     */
    protected abstract void debug(boolean enable);

    /**
     * 初始化
     *
     * @param context 初始化的上下文
     */
    protected abstract void feedInit(Context context);

    /**
     * 日活
     */
    protected abstract void feedActive();

    /**
     * 登录
     *
     * @param accountType 账户类型
     * @param userId      用户id
     * @param isSuccess   是否成功
     */
    protected void feedLogin(String accountType, String userId, boolean isSuccess) {
    }

    /**
     * 注册完成
     *
     * @param accountType 账户类型
     * @param userId      用户id
     * @param isComplete  注册是否完成
     */
    protected abstract void feedRegister(String accountType, String userId, boolean isComplete);

    /**
     * 充值或购买事件统计
     *
     * @param isSuccess   是否成功
     * @param amount      数额
     * @param userId      用户id
     * @param orderNo     订单id
     * @param productName 商品名称
     */
    protected void feedPurchase(boolean isSuccess, int amount, String userId, String orderNo,String productName) {
    }

    /**
     * 渠道名称
     */
    protected abstract String getProviderName();

    /**
     * 初始化OAID
     *
     * @param context 上下文
     */
    protected void initOAID(Context context) {
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            Logger.warning("JINTERNAL", "mtit oaid sdk init exception", e);
        }
    }

    /**
     * 获取OAID，获取后回调initPasser
     *
     * @param context    上下文
     * @param initPasser 获取完成的回调
     */
    protected void obtainOAID(Context context, final MethodPasser initPasser) {
        new SupplementIds(new SupplementIds.IdsCallback() {
            @Override
            public void onIdsCallback(SupplementIdsInfo info) {
                DeviceUtils.setOAID(info.oaid);
                initPasser.onPass();
            }
        }).executeObtainIds(context);
    }

    /**
     * 处理回调URL
     *
     * @param url 回调的url地址
     * @return 处理后的url数据，如果没有则是空
     */
    protected String getUploadUrl(String url) {
        return TextUtils.isEmpty(url) ? "" : url.replace("channelName", getProviderName().toLowerCase());
    }

    protected void feedCustom(String action, HashMap<String, String> param) {

    }

    /**
     * 应用前台显示
     */
    protected void onStart(Activity activity) {

    }

    /**
     * 应用隐藏
     */
    protected void onStop(Activity activity) {

    }

    /**
     * 用户可与应用交互阶段
     */
    protected void onResume(Activity activity) {

    }

    /**
     * 应用被销毁
     */
    protected void onDestroy(Activity activity) {

    }

    /**
     * 应用被创建
     */
    protected void onCreate(Activity activity) {

    }

    /**
     * 应用被挂起
     */
    protected void onPause(Activity activity) {

    }

    protected void onSaveInstance(Activity activity, Bundle outState) {

    }
}
