/*
 * Callback interface that takes a changed online type as a string.
 */
package com.galleza.windmoon

interface OnlineTypeListener {
    fun onOnlineTypeChanged(type:String)
}
