/*
 * Shows a full-width dialog of share buttons at the bottom of the screen. A click records the
 * platform number, closes the dialog and, when share data was set, builds a web-page share from
 * that data and passes it to ShareManager. getPlatform then reads the recorded number.
 */
package com.quavatro.ingkee.webkit.share;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.ShareContent;
import com.galleza.windmoon.ShareEntity;
import com.galleza.windmoon.ShareManager;
import com.galleza.windmoon.WebpageShareContent;
import com.quavatro.ingkee.base.share.core.ShareTarget;
import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;

/**
 * Shares a web page's link to the platform the user picks: QQ (1), QZone (2), WeChat (3), WeChat
 * moments (4) or Weibo (5); {@link #getPlatform()} tells the page which one was used.
 */
public class UrlShareDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final ShareManager shareManager = new ShareManager();
    private ShareEntity entity;
    /**
     * Stays 0 until a platform button is clicked; Cancel leaves the last value, so after QQ then
     * Cancel it still reads 1.
     */
    private int platform;

    public UrlShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView, since Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_url_share);
        // Bottom gravity plus MATCH_PARENT width makes the dialog a full-width sheet at the foot
        // of the screen.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.url_share_qq).setOnClickListener(this);
        findViewById(R.id.url_share_qzone).setOnClickListener(this);
        findViewById(R.id.url_share_wechat).setOnClickListener(this);
        findViewById(R.id.url_share_moments).setOnClickListener(this);
        findViewById(R.id.url_share_weibo).setOnClickListener(this);
        findViewById(R.id.url_share_cancel).setOnClickListener(this);
    }

    public void setShareData(ShareEntity entity) {
        this.entity = entity;
    }

    public int getPlatform() {
        return platform;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stays null for Cancel or any unknown view, which skips sharing below.
        ShareTarget target = null;
        if (id == R.id.url_share_qq) {
            platform = 1;
            target = ShareTarget.QQ;
        } else if (id == R.id.url_share_qzone) {
            platform = 2;
            target = ShareTarget.QZONE;
        } else if (id == R.id.url_share_wechat) {
            platform = 3;
            target = ShareTarget.WEIXIN;
        } else if (id == R.id.url_share_moments) {
            platform = 4;
            target = ShareTarget.WEIXIN_MONMENT;
        } else if (id == R.id.url_share_weibo) {
            platform = 5;
            target = ShareTarget.SINA;
        }
        // Every click closes the dialog, Cancel included, before any share starts.
        dismiss();
        // Without setShareData nothing is shared even after a platform is picked, though platform
        // is still updated.
        if (target != null && entity != null) {
            ShareContent content = new WebpageShareContent(entity.title, entity.msg, entity.url);
            content.subtitle = entity.subtitle;
            // A null or empty image string adds no picture; the link, title, message and subtitle
            // are still sent.
            if (!TextUtils.isEmpty(entity.image)) {
                content.setImage(new ShareImage(entity.image));
            }
            // The platforms report the result to the page through the activity's own listeners.
            shareManager.share(activity, target, content, null);
        }
    }
}
