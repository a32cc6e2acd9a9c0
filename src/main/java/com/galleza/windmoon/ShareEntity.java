package com.galleza.windmoon;

import java.util.List;

/**
 * What a web page asks to share: its title, image, link, text, extra data, subtitle, per-platform
 * entries and the page it came from.
 */
public class ShareEntity {
    public String title;
    public String image;
    public String url;
    public String msg;
    public String extra;
    public String subtitle;
    public List<ShareResponse.ShareInfo> infos;
    public String from;
}
