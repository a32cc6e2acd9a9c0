/*
 * A provider that does nothing: it reports the name "pure", returns an empty upload URL whatever
 * URL it is given, and leaves the init, active, register and debug hooks empty.
 */
package com.galveno.providers;

import android.content.Context;

import com.galveno.jlcore.ProviderAction;

public class ProviderManager extends ProviderAction {

    @Override
    public String getProviderName() {
        return "pure";
    }

    @Override
    public String getUploadUrl(String url) {
        return "";
    }

    /**
     * 初始化脚本
     */
    @Override
    public void feedInit(Context app) {

    }

    /**
     * 活跃脚本
     */
    @Override
    public void feedActive() {

    }

    /**
     * 注册脚本
     */
    @Override
    public void feedRegister(String creator, String channel, boolean vlogin) {

    }

    /**
     * debug脚本
     */
    @Override
    public void debug(boolean enable) {

    }
}
