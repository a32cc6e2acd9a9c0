package com.galleza.windmoon

/** The family chat's name for the enter-group notice queue ([EnterGroupNoticeQueue]). */
typealias EnterGroupPresenter = EnterGroupNoticeQueue
