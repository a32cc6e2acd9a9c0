package com.galleza.windmoon

/** The device's advertising id (OAID) once the MSA SDK or the stored value gave it. */
class DeviceIdManager private constructor() {
    @Volatile
    var oaid: String = ""
        private set

    fun setOaid(oaid: String) {
        this.oaid = oaid
    }

    companion object {
        private val instance = DeviceIdManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

typealias DeviceIdentity = DeviceIdManager
