package com.galleza.windmoon

/** The Rx-to-LiveData converter, as the user repository names it. */
typealias LiveDataConverter = RxToLiveData

/** The same converter, as FamilyModelGlue names it. */
typealias LiveDataMapper = RxToLiveData
