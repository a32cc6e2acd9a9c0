/*
 * Holds the parameters for a download request: the resolved URL, a target file name, a folder that
 * defaults to "", and a tag identifying the task.
 */
package com.quavatro.ingkee.network.download.param;

import com.galleza.windmoon.ImageUrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

public class ReqDonwloadParam extends ParamEntity {
    public String fileName;
    public String folder = "";
    public String taskTag;

    public ReqDonwloadParam(String url) {
        this.requestUrl = ImageUrlBuilder.resolveUrl(url);
        // With no tag given, the resolved URL is used as the tag, so two requests for the same URL
        // share a tag.
        this.taskTag = this.requestUrl;
    }

    public ReqDonwloadParam(String url, String taskTag) {
        this.requestUrl = ImageUrlBuilder.resolveUrl(url);
        this.taskTag = taskTag;
    }
}
