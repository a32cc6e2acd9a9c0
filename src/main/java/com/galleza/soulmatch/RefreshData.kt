package com.galleza.soulmatch

import com.galleza.windmoon.VoiceApiService

// Request run on the service when the activity refreshes its data; returns the service's result as is.
internal val refreshDataRequest: suspend VoiceApiService.() -> Any? = {
    getChatUpVoiceList()
}
