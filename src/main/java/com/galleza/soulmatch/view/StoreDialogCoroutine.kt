/*
 * Shows the gift chip synthesis store dialog and passes it a callback that reloads the wall's gift
 * bag. A null or non-activity context makes the FragmentActivity cast throw.
 */
package com.galleza.soulmatch.view

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.GiftChipSyntheticStoreDialog
import com.galleza.windmoon.MethodTracer

fun storeDialogCoroutine(context: Context?, wall: IMGiftWallView) {
    MethodTracer.enter(6685)
    GiftChipSyntheticStoreDialog(context as FragmentActivity, {
        MethodTracer.enter(6617)
        MethodTracer.enter(6618)
        wall.loadGiftBag()
        MethodTracer.exit(6618)
        MethodTracer.exit(6617)
    }).show()
    MethodTracer.exit(6685)
}
