/*
 * Implements WebPageCallback with empty bodies, so a subclass overrides only the callbacks it
 * needs. Any callback it leaves alone does nothing when called.
 */
package com.galleza.windmoon;

public class WebPageCallbackAdapter implements WebPageCallback
{
    @Override
    public void killOnPause() {
    }
    
    @Override
    public void onFinish() {
    }
    
    @Override
    public void onHideLoading() {
    }
    
    @Override
    public void onInitTitleBar() {
    }
    
    @Override
    public void onLoadShareUrl(final String url) {
    }
    
    @Override
    public void onNeedBackHomePage(final boolean needBack) {
    }
    
    @Override
    public void onProgressChanged(final int progress) {
    }
    
    @Override
    public void onReceivedTitle(final String title) {
    }
    
    @Override
    public void onShowCloseBtn() {
    }
    
    @Override
    public void onStartLoading() {
    }
}
