package com.quavatro.ingkee.log.upload.model;

import java.util.ArrayList;

/** The "resource" parameter of an upload target request: one entry per file. */
public class ReqUploadUrlParamEntity extends ArrayList<ReqUploadUrlParamEntity.Resource> {

    public static class Resource {
        public String type;
        public long length;
        public String md5;
        public String task;
    }
}
