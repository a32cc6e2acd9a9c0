/*
 * Carries a NetworkDiagnoseConfig payload as a BaseModel subclass.
 */
package com.galleza.soulmatch

import com.quavatro.ingkee.common.plugin.model.BaseModel
import com.quavatro.ingkee.network.diagnose.api.NetworkDiagnoseConfig

data class HostUpdateData(val data: NetworkDiagnoseConfig): BaseModel()
