package com.galleza.soulmatch;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

/**
 * Response type for uploadLogURL; it declares no fields of its own.
 */
public class LogReportResult extends BaseModel {
}
