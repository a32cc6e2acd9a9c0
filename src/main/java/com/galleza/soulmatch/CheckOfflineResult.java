/*
 * A BaseModel response type that adds a single integer field, log_flag.
 */
package com.galleza.soulmatch;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

public class CheckOfflineResult extends BaseModel {
    public int log_flag;
}
