/*
 * Handles the "familylist" route by ignoring the URI and payload, opening FamilyEntryActivity and
 * always posting true.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.family.FamilyEntryActivity

internal class FamilyListRoute : BaseRoute() {
    companion object {
        private const val INSTANCE_NAME = "familylist"
    }

    override val pname: String get() {
        return INSTANCE_NAME
    }

    override fun handle(
        context: Context, uri: Uri, payload: Any?, result: ResultLiveData<Boolean>
    ) {
        FamilyEntryActivity.Builder(context).start()
        result.postValue(true)
    }

    override val isEnabled get() = true
}
