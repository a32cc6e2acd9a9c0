package com.galleza.windmoon

/** The lifecycle of a list row's view ([UseCase.State]), as the group chat rows name it. */
typealias ViewLifeOwner = UseCase.State
