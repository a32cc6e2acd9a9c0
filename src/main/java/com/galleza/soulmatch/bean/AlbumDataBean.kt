/*
 * Response model wrapping an AlbumData payload in a BaseModel; data-class equality compares only
 * that payload.
 */
package com.galleza.soulmatch.bean

import com.galleza.windmoon.AlbumData
import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.common.plugin.model.BaseModel

data class AlbumDataBean(val data: AlbumData): BaseModel() {
    init {
        MethodTrace.enter(12107)
        MethodTrace.exit(12107)
    }
}
