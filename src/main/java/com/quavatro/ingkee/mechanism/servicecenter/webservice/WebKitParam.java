/*
 * Carries what a web page screen needs: a processed URL, a title, a source tag, download settings
 * and share text, all serializable. Each constructor turns its input into a URL through
 * RequestParams.buildUrl and may append a token from UrlSigner. It then stores the result through
 * setUrl, which runs it through the UrlProcessor singleton. Constructors that take a title or
 * source call another constructor first, so the URL is built before those fields are set. String
 * fields start as empty strings rather than null.
 */
package com.quavatro.ingkee.mechanism.servicecenter.webservice;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.UrlProcessor;
import com.galleza.windmoon.UrlSigner;
import com.quavatro.ingkee.mechanism.http.RequestParams;

import java.io.Serializable;

public class WebKitParam implements Serializable {

    private String from = "";

    private String url = "";

    private String title = "";

    /**
     * Defaults to TYPE_NORMAL, whose value is 4; setType accepts any int without checking it.
     */
    private int type = TYPE_NORMAL;

    private boolean downCancelAllow = false;

    private String downFileName = "";

    /**
     * 分享内容
     */
    private String share_img = "";
    private String share_title = "";
    private String share_desc = "";


    public static final String WEBKIT_PARAMS = "WEBKIT_PARAMS";

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 4832666586721969078L;

    public boolean canLongClick = true;

    /**
     * Always signs: the token is built from the already built URL and then appended to that same
     * URL.
     */
    public WebKitParam(String webUrl) {
        MethodTrace.enter(90529);
        RequestParams requestParams = new RequestParams(webUrl);
        String url = requestParams.buildUrl();
        setUrl(UrlSigner.appendToken(url, UrlSigner.buildToken(url)));
        MethodTrace.exit(90529);
    }

    public WebKitParam(String httpWeb, boolean isNeedHeader) {
        MethodTrace.enter(90530);
        if (isNeedHeader) {
            RequestParams requestParams = new RequestParams(httpWeb);
            String url = requestParams.buildUrl();
            setUrl(UrlSigner.appendToken(url, UrlSigner.buildToken(url)));
        } else {
            // Uses the two-argument RequestParams with false, and no token is appended.
            setUrl(new RequestParams(httpWeb, false).buildUrl());
        }
        MethodTrace.exit(90530);
    }

    public WebKitParam(String title, String httpWeb, String from) {
        // Chains to the title constructor, which chains to the one-argument constructor, so the
        // URL is always signed; for example ("T", u, "f") builds and signs u, then sets title T,
        // then from f.
        this(title, httpWeb);
        this.from = from;
    }

    public WebKitParam(String title, RequestParams requestParams) {
        MethodTrace.enter(90531);
        this.title = title;
        // The caller's RequestParams decides whether the URL is signed; no flag is passed in here.
        if (requestParams.isNeedAtomParams()) {
            String url = requestParams.buildUrl();
            setUrl(UrlSigner.appendToken(url, UrlSigner.buildToken(url)));
        } else {
            setUrl(requestParams.buildUrl());
        }
        MethodTrace.exit(90531);
    }

    public WebKitParam(String title, String httpWeb) {
        this(httpWeb);
        this.title = title;
    }

    public WebKitParam(String webUrl, boolean isNeedHeader, String title) {
        this(webUrl, isNeedHeader);
        this.title = title;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        MethodTrace.enter(90532);
        // Every URL assignment, including those in the constructors, goes through this processing,
        // so getUrl returns the processed form rather than the raw argument.
        this.url = UrlProcessor.getInstance().processUrl(url);
        MethodTrace.exit(90532);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static final int TYPE_NORMAL = 4;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDownCancelAllow() {
        return downCancelAllow;
    }

    public void setDownCancelAllow(boolean downCancelAllow) {
        this.downCancelAllow = downCancelAllow;
    }

    public String getDownFileName() {
        return downFileName;
    }

    public void setDownFileName(String downFileName) {
        this.downFileName = downFileName;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    @Override
    public String toString() {
        MethodTrace.enter(90533);
        // from is printed without quotes while the other strings are quoted, and canLongClick is
        // not included.
        String str = "WebKitParam{" +
                "from=" + from +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", downCancelAllow=" + downCancelAllow +
                ", downFileName='" + downFileName + '\'' +
                ", share_img='" + share_img + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_desc='" + share_desc + '\'' +
                '}';
        MethodTrace.exit(90533);
        return str;
    }
}
