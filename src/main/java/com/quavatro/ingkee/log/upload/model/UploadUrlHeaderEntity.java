package com.quavatro.ingkee.log.upload.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/** The headers the upload target must be sent with, each name with its values. */
public class UploadUrlHeaderEntity extends LinkedHashMap<String, List<String>> implements Serializable {
    private static final long serialVersionUID = 1L;
}
