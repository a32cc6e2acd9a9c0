/*
 * Serializable holder of string key-value pairs whose HashMap starts empty, so callers can put
 * entries without a null check.
 */
package com.quavatro.ingkee.log.upload.model;

import com.galleza.windmoon.MethodTrace;

import java.io.Serializable;
import java.util.HashMap;

public class UploadUrlFormEntity implements Serializable {
    public HashMap<String, String>  map = new HashMap<String, String>() ;

    public UploadUrlFormEntity() {
        MethodTrace.enter(33903);
        MethodTrace.exit(33903);
    }
}
