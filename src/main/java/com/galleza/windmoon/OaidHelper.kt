/*
 * Gets the device OAID and keeps it in memory, in PreferenceStore under PHONE_OAID, and in
 * DeviceIdentity. prepare runs first. It reuses a stored non-blank id. Otherwise it starts the MSA
 * SDK with this object as listener, and the SDK later delivers the id through OnSupport. OnSupport
 * persists any non-blank id and pushes it to DeviceIdentity. getOaid only reads the in-memory
 * value, so it returns an empty string until one of these paths, or setOaid, has assigned it.
 */
package com.galleza.windmoon

import android.content.Context
import android.os.Build
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

internal object OaidHelper : IIdentifierListener {
    /**
     * Reading this before assignment would throw, which is why getOaid checks isInitialized.
     */
    private lateinit var oaid: String

    private fun getStoredOaid(): String {
        Trace.enter(18438)
        val string = PreferenceStore.getInstance().getString("PHONE_OAID", "")
        Trace.exit(18438)
        return string
    }

    private fun storeOaid(str: String) {
        Trace.enter(18440)
        // Blank ids are never written, so a stored value is always a real id.
        if (str.isBlank()) {
            Trace.exit(18440)
            return
        }
        PreferenceStore.getInstance().putString("PHONE_OAID", str)
        PreferenceStore.getInstance().commit()
        Trace.exit(18440)
    }

    fun prepare(context: Context) {
        Trace.enter(18442)
        val storedOaid = getStoredOaid()
        AppLog.info("OaidHelper.prepare():$storedOaid")
        // A stored id skips the SDK entirely. A blank one starts an asynchronous lookup, and oaid
        // stays unassigned until OnSupport runs.
        if (storedOaid.isBlank()) {
            getOaidAsync(context)
        } else {
            oaid = storedOaid
            DeviceIdentity.getInstance().setOaid(oaid)
        }
        Trace.exit(18442)
    }

    fun getOaid(sync: Boolean = false): String {
        Trace.enter(18444)
        AppLog.info("OaidHelper.getOaid():sync=$sync")
        // sync is only logged. While an SDK lookup is still pending, the result is empty.
        val str = if (::oaid.isInitialized) oaid else ""
        Trace.exit(18444)
        return str
    }

    /** Sets the id held for this process (not stored). */
    fun setOaid(value: String) {
        oaid = value
    }

    private fun getOaidAsync(context: Context) {
        Trace.enter(18449)
        val sdkInt = Build.VERSION.SDK_INT
        AppLog.info("OaidHelper.getOaidAsync():${RomUtils.isSamsung()}, $sdkInt")
        // Samsung devices below API 29 skip the SDK, and the id is fixed as empty.
        if (RomUtils.isSamsung() && sdkInt < 29) {
            oaid = ""
        } else {
            // If the context gives no application context, GlobalContext's application is used
            // instead.
            val applicationContext = context.applicationContext ?: GlobalContext.getApplication()
            try {
                onInitSdk(MdidSdkHelper.InitSdk(applicationContext, true, this))
            } catch (e: Exception) {
                // Initialisation failures are ignored
            } catch (th: Throwable) {
                // Any Throwable that isn't an Exception is rethrown, after the trace is closed.
                Trace.exit(18449)
                throw th
            }
        }
        Trace.exit(18449)
    }

    private fun onInitSdk(ret: Int) {
        Trace.enter(18451)
        // The init return code is only logged; the id itself arrives through OnSupport.
        AppLog.info("OaidHelper.onInitSdk():ret=$ret")
        Trace.exit(18451)
    }

    override fun OnSupport(isSupport: Boolean, idSupplier: IdSupplier?) {
        Trace.enter(18452)
        AppLog.info("OaidHelper.OnSupport():isSupported=$isSupport")
        // With no supplier, or with isSupport false, nothing changes. A null OAID becomes empty,
        // and an empty id is neither stored nor sent to DeviceIdentity.
        idSupplier?.let {
            if (!isSupport) {
                Trace.exit(18452)
                return
            }
            oaid = it.getOAID() ?: ""
            if (!oaid.isBlank()) {
                storeOaid(oaid)
                DeviceIdentity.getInstance().setOaid(oaid)
            } else {
                AppLog.info("OaidHelper.OnSupport():can't get oaid here.")
            }
            Trace.exit(18452)
            return
        }
        Trace.exit(18452)
    }
}
