/*
 * Mutable public share settings: title and content start empty, url starts null, and requestCode
 * starts at 1001.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.share.core.ShareTarget;

public class ShareParams {

    public ShareTarget target = ShareTarget.QQ;

    public int sizeLimit;

    public int requestCode = 1001;

    public String title = "";

    public String content = "";

    public int style;

    public String url;
}
