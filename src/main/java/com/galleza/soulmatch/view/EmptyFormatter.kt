/*
 * Supplies a circle progress bar formatter that returns empty text for every progress value.
 */
package com.galleza.soulmatch.view

import com.dinuscxj.progressbar.CircleProgressBar

object EmptyFormatter : CircleProgressBar.ProgressFormatter {
    override fun format(progress: Int, max: Int): CharSequence? = ""
}
