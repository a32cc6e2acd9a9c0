/*
 * Empty response model that takes all of its members from BaseModel.
 */
package com.galleza.soulmatch.linkedme.model

import com.quavatro.ingkee.common.plugin.model.BaseModel

class ReportResult : BaseModel() {
}
