package com.galleza.windmoon

import com.galleza.soulmatch.bean.PhotoBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** The album of one user, as api/user/get_photo answers it. */
class UserPhotoData(@SerializedName("photos") val photos: List<PhotoBean>?) : ProguardKeep
