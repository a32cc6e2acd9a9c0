package com.quavatro.ingkee.common.plugin.model;

import java.io.Serializable;

/**
 * Common part of every server reply model: the error code (0 means success) and its message.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int dm_error;
    public String error_msg;

    public boolean isSuccess() {
        return dm_error == 0;
    }
}
