/*
 * Share parameters with two separate image routes: getShareImage asks the optional
 * ShareImageSource each time it is called, while getImage returns whatever setImage stored, and
 * neither route feeds the other.
 */
package com.galleza.windmoon;

import android.graphics.Bitmap;
import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;

public class ShareContent extends ShareParams {
    protected ShareImageSource source;

    public ShareImageSource getSource() {
        return source;
    }

    public ShareImage getShareImage() {
        Trace.enter(105913);
        // Read once into a local so the null check and the getImage call use the same reference.
        ShareImageSource source = this.source;
        // With no source set, the result is null instead of an exception.
        ShareImage image = source == null ? null : source.getImage();
        Trace.exit(105913);
        return image;
    }

    private ShareImage image;

    /** The picture shown with the shared link (an icon url, a file, a bitmap or a resource). */
    public ShareImage getImage() {
        return image;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }

    public String description;
    public String subtitle;
    public Bitmap thumbnail;

    public ShareContent() {
    }

    /**
     * title, content and url are inherited from ShareParams.
     */
    public ShareContent(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }
}
