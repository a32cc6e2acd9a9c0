/*
 * Carries the update dialog's title, button texts, no-update text and update id, built on
 * UpdateEntity.
 */
package com.galleza.soulmatch.update.entity

import com.galleza.common.appupdate.entity.UpdateEntity
import com.quavatro.ingkee.base.utils.ProguardKeep

data class AppUpdateEntity(
        val title: String,
        val negativeText: String,
        val positiveText: String,
        val noNewestText: String,
        val updateId: Int) : UpdateEntity(), ProguardKeep {
}
