package com.galleza.soulmatch.bean

/** The default adult birth reply, under the name the app's view models import it by. */
typealias AdultBirthData = com.quavatro.tenon.login.account.bean.AdultBirthData
