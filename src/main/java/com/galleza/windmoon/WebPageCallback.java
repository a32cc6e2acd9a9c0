/*
 * Callbacks through which a web page host learns of the page's title, loading progress, share URL
 * and closing. They also ask the host to set up its title bar, pause playback or return home.
 */
package com.galleza.windmoon;

/**
 * 主要用来回调web页面主题
 */

public interface WebPageCallback {

    /**
     * 设置title
     */
    void onReceivedTitle(String title);

    /**
     * 页面开始加载
     */
    void onStartLoading();

    /**
     * 进度变化
     */
    void onProgressChanged(int progress);

    /**
     * 页面加载结束（需要处理自定义loading）
     */
    void onHideLoading();

    /**
     * 处理关闭按钮
     */
    void onShowCloseBtn();

    /**
     * 设置分享地址
     */
    void onLoadShareUrl(String url);

    /**
     * 关闭页面
     */
    void onFinish();

    /**
     * 初始化标题栏
     */
    void onInitTitleBar();

    /**
     * 暂停或停止webView播放器
     */
    void killOnPause();

    void onNeedBackHomePage(boolean needBack);

}
