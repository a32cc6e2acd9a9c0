/*
 * Turns range labels containing 以上 or 以下 into a ">" or "<" prefix form.
 */
package com.galleza.soulmatch

object RangeLabelFormatter : (String) -> String {
    override fun invoke(str: String): String {
        return when {
            // This branch is checked first, so "以上" wins; for example, "30以上" becomes ">30".
            str.contains("以上") -> {
                ">${str.replace("以上", "")}"
            }
            str.contains("以下") -> {
                "<${str.replace("以下", "")}"
            }
            else -> {
                str
            }
        }
    }
}
