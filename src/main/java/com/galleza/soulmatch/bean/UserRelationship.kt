package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

/**
 * 用户及其关系
 * @property user UserModel
 * @property relation String
 */
data class UserRelationship(

        val user: UserModel,

        val relation: String
) : ProguardKeep
