package com.quavatro.ingkee.log.upload.model;

import java.util.ArrayList;

/** A request for upload targets: who asks and the files to be uploaded. */
public class ReqUploadUrlModel {
    public String uid;
    public ArrayList<UploadFileModel> entityList;
}
