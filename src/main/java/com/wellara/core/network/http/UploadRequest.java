package com.wellara.core.network.http;

import com.wellara.core.network.model.BaseRequest;

/** A request that sends the file at filePath as its body, with the given content type. */
public class UploadRequest extends BaseRequest {
    public String filePath;
    public String contentType;
}
