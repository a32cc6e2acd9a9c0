/*
 * A LinkMessage with the type string call.get.rp_rain and no fields.
 */
package com.galleza.soulmatch.link.model

class VideoCallGetRainMessage : LinkMessage("call.get.rp_rain")
