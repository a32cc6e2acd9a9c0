/*
 * Shares content to QQ through the Tencent SDK as an abstract ShareController. share() lets the
 * base class run first, lazily creates the Tencent instance and routes the content to one of the
 * abstract shareAs methods by its runtime type. shareToQq, inside a Runnable given to
 * ShareController.postToMainThread, invokes doShare with the Tencent instance and listener2, then
 * checks that QQ 4.1 or later is installed. listener2 turns the SDK outcome into share-callback
 * calls with codes 200 and -236, and a missing or too old QQ is reported with -234.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

abstract
class QqShareHelper extends ShareController {
    /**
     * Null until ensureTencent runs inside share(). shareToQq passes it as it stands, so there it
     * is null unless share() ran first.
     */
    private Tencent tencent;

    QqShareHelper(Activity activity, ShareListener callback) {
        super(activity, callback);
    }

    /**
     * Every callback checks the share callback for null, since none may be set; an SDK error
     * carries its errorMessage into a ShareException.
     */
    final IUiListener listener2 = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            AppMethodBeat.i(90541);
            if (getShareCallback() != null) {
                getShareCallback().onSuccess(getShareTarget(), 200);
            }
            AppMethodBeat.o(90541);
        }

        @Override
        public void onError(UiError uiError) {
            AppMethodBeat.i(90542);
            if (getShareCallback() != null) {
                getShareCallback().onError(getShareTarget(),
                        -236,
                        new ShareException(uiError.errorMessage));
            }
            AppMethodBeat.o(90542);
        }

        @Override
        public void onCancel() {
            AppMethodBeat.i(90540);
            if (getShareCallback() != null) {
                getShareCallback().onCancel(getShareTarget());
            }
            AppMethodBeat.o(90540);
        }
    };

    @Override
    protected boolean useApplicationContext() {
        return true;
    }

    private void ensureTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(
                    ShareConfig.getQqAppId(),
                    AppContext.getContext()
            );
        }
    }


    /**
     * doShare runs before the install check, so without a suitable QQ the SDK call is still made
     * and the toast and -234 error follow it. A null activity skips the check entirely.
     */
    void shareToQq(final Activity activity, final Bundle bundle) {
        ShareController.postToMainThread(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(102803);
                onServiceConnected();
                doShare(activity, tencent, bundle, listener2);
                if (activity != null) {
                    if (!isQqInstalled(activity.getApplicationContext())) {
                        ToastUtils.postToast(activity.getString(com.quavatro.ingkee.common.R.string.share_sdk_not_install_qq));
                        if (getShareCallback() != null) {
                            getShareCallback().onError(getShareTarget(), -234, new ShareException(activity.getString(com.quavatro.ingkee.common.R.string.share_sdk_not_install_qq)));
                        }
                    }
                }
                AppMethodBeat.o(102803);
            }
        });
    }

    /**
     * A missing package gives false; a present one needs compareVersion(versionName, "4.1") to be
     * zero or more.
     */
    private boolean isQqInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isQqExist = false;
        try {
            PackageInfo info = pm.getPackageInfo("com.tencent.mobileqq", 0);
                /*
                 * 要求qq版本不低于4.1
                 * */
            isQqExist = compareVersion(info.versionName, "4.1") >= 0;

        } catch (PackageManager.NameNotFoundException e) {
            isQqExist = false;
        }
        return isQqExist;
    }

    /**
     * Compares dot-separated numeric segments left to right and returns -1, 0 or 1; with an equal
     * prefix, the longer version wins. Against 4.1: 8.9.3 gives 1, 4.0.5 gives -1, 4.1 gives 0 and
     * 4.1.0 gives 1. A non-numeric segment reached in the loop falls back to String.compareTo: 4.a
     * against 4.1 compares a with 1 and returns 48. A null versionName against 4.1 gives -1, so it
     * counts as not installed.
     */
    private int compareVersion(String version1, String version2) {
        if (version1 == null && version2 == null) {
            return 0;
        } else if (version1 != null && version2 == null) {
            return 1;
        } else if (version1 == null && version2 != null) {
            return -1;
        }
        String[] s1 = version1.split("\\.");
        String[] s2 = version2.split("\\.");
        try {
            // 从第一段开始比较
            for (int i = 0; i < s1.length && i < s2.length; i++) {
                int v1 = Integer.parseInt(s1[i]);
                int v2 = Integer.parseInt(s2[i]);

                if (v1 < v2) {
                    return -1;
                }
                if (v1 > v2) {
                    return 1;
                }
            }

            // 如果前面都相同，变位数多的版本大
            if (s1.length > s2.length) {
                return 1;
            } else if (s1.length < s2.length) {
                return -1;
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            //当位的东西不是数字的时候，返回字符串比较
            return version1.compareTo(version2);
        }
    }

    protected abstract void doShare(Activity activity, Tencent tencent,
                                    Bundle bundle, IUiListener listener);

    @Override
    public void share(ShareContent content) throws ShareException {
        super.share(content);
        ensureTencent();
        // The first matching instanceof check wins, and content of any other type is accepted
        // without sharing anything.
        if (content instanceof WebpageShareContent) {
            shareAsWebpage((WebpageShareContent) content);
        } else if (content instanceof VideoShareContent) {
            shareAsVideo((VideoShareContent) content);
        } else if (content instanceof MusicShareContent) {
            shareAsMusic((MusicShareContent) content);
        } else if (content instanceof ImageShareContent) {
            shareAsImage((ImageShareContent) content);
        } else if (content instanceof MiniProgramShareContent) {
            shareAsMiniProgram((MiniProgramShareContent) content);
        }
    }

    protected abstract void shareAsImage(ImageShareContent content) throws ShareException;

    protected abstract void shareAsWebpage(WebpageShareContent content) throws ShareException;

    protected abstract void shareAsMusic(MusicShareContent content) throws ShareException;

    protected abstract void shareAsVideo(VideoShareContent content) throws ShareException;

    protected abstract void shareAsMiniProgram(MiniProgramShareContent content) throws ShareException;
}
