/*
 * Serializable result carrying an error code, a message and a list of UploadUrlEntity items that
 * starts empty; isSuccess is true only when dm_error is 0.
 */
package com.quavatro.ingkee.log.upload.model;

import com.galleza.windmoon.MethodTrace;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadUrlResultEntity implements Serializable {
    private static final long serialVersionUID = -1L;
    public int dm_error;
    public String error_msg;
    public ArrayList<UploadUrlEntity> response = new ArrayList<UploadUrlEntity>();

    public UploadUrlResultEntity() {
        MethodTrace.enter(33954);
        MethodTrace.exit(33954);
    }

    public boolean isSuccess() {
        return dm_error == 0;
    }
}
