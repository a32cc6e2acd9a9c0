package com.quavatro.ingkee.base.share.core;

/**
 * Where a share goes: a platform (WeChat, WeChat moments, QQ, QZone, Weibo), the clipboard, the
 * system share sheet, or a saved or generated picture.
 */
public enum ShareTarget {
    WEIXIN,
    WEIXIN_MONMENT,
    QQ,
    QZONE,
    SINA,
    COPY,
    INCODE,
    RECORD,
    SYSTEM,
    COPY_LINK,
    SAVE_PIC,
    GENERATE_PIC;

    /** WeChat's friend circle (朋友圈) is the moments target. */
    public static final ShareTarget WEIXIN_CIRCLE = WEIXIN_MONMENT;
}
