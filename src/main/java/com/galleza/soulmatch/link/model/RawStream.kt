/*
 * Wraps a JSONObject as a PortState and returns it unchanged through getData.
 */
package com.galleza.soulmatch.link.model

import org.json.JSONObject

class RawStream(private val data: JSONObject) : PortState() {

    fun getData() = data
}
