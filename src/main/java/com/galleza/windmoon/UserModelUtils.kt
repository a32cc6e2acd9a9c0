/*
 * Converts user data between UserModelEntity and UserModel in both directions, and starts
 * fire-and-forget coroutines on the IO or main dispatcher. Every function wraps its work in
 * matching TraceLog enter and exit calls.
 */
@file:JvmName("UserModelUtils")
@file:Suppress("unused")

package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.quavatro.ingkee.common.plugin.model.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun UserModelEntity.toModel(): UserModel {
    TraceLog.enter(21434)

    val model = UserModel()
    model.id = uid
    model.nick = nick
    model.portrait = portrait
    // Null frame URLs, hometown and location become empty strings in both directions, so a round
    // trip never gives back null.
    model.dyFrameUrl = dyFrameUrl ?: ""
    model.stFrameUrl = stFrameUrl ?: ""
    model.gender = gender
    model.hometown = hometown ?: ""
    model.birth = birth
    // Booleans become 1 or 0 in the model.
    model.isVip = if (isVip) 1 else 0
    model.description = description
    model.timbre = timbre
    model.location = location ?: ""
    model.official = official
    model.authentication = if (authentication) 1 else 0
    model.medalUrl = medalUrl
    model.status = status
    model.statusDes = statusDes

    TraceLog.exit(21434)
    return model
}

fun UserModel.toEntity(): UserModelEntity {
    TraceLog.enter(21442)

    val userModel = UserModelEntity()
    userModel.uid = id
    userModel.nick = nick
    userModel.portrait = portrait
    userModel.dyFrameUrl = dyFrameUrl ?: ""
    userModel.stFrameUrl = stFrameUrl ?: ""
    userModel.gender = gender
    userModel.hometown = hometown ?: ""
    userModel.birth = birth
    // Only exactly 1 maps to true, so a value of 2 becomes false.
    userModel.isVip = isVip == 1
    userModel.description = description
    userModel.timbre = timbre
    userModel.location = location ?: ""
    userModel.official = official
    userModel.authentication = authentication == 1
    // Only this direction copies authenticationPhoto.
    userModel.authenticationPhoto = authenticationPhoto
    userModel.medalUrl = medalUrl
    userModel.status = status
    userModel.statusDes = statusDes

    TraceLog.exit(21442)
    return userModel
}

fun launchIo(action: () -> Unit) {
    TraceLog.enter(21445)

    // GlobalScope is tied to no lifecycle; the call returns at once and action runs later on an IO
    // thread.
    GlobalScope.launch(Dispatchers.IO) {
        TraceLog.enter(21430)
        action()
        TraceLog.exit(21430)
    }

    TraceLog.exit(21445)
}

fun launchMain(action: () -> Unit) {
    TraceLog.enter(21448)

    // A new MainScope is made each call and is not cancelled here; action runs as a dispatched
    // task after this returns.
    MainScope().launch {
        TraceLog.enter(21421)
        action()
        TraceLog.exit(21421)
    }

    TraceLog.exit(21448)
}
