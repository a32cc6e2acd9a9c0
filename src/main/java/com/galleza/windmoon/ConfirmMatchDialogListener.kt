/*
 * Positive-button handler for the match confirmation dialog that switches MatchManager to the
 * chosen match type and then opens the match screen for that type.
 */
package com.galleza.windmoon

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.link.LinkMatchActivity

internal class ConfirmMatchDialogListener(private val matchType: Int, private val context: FragmentActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Selecting first releases any other current model, so the screen starts with the
        // requested model as current.
        MatchManager.selectMatchModel(matchType)
        LinkMatchActivity.Launcher(context, matchType).launch()
    }
}
