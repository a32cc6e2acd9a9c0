/*
 * Opens DateVoiceManagerActivity from the fragment's host activity; view is unused.
 */
package com.galleza.soulmatch

import android.view.View

suspend fun openVoiceManagerSuspend(fragment: DateUtilFragment, view: View) {
    DateVoiceManagerActivity.Builder(fragment.requireActivity())
        .start()
}
