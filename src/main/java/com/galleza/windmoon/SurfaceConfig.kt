/*
 * Groups a message-receiver contract with a navigation factory. Implementers of ConfigType report
 * their live id and receive messages split into live, event, type and a JSON payload.
 * ConfigSizeFactory returns a NavDirections action that carries no arguments.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.R
import org.json.JSONObject
import androidx.navigation.NavDirections
import androidx.navigation.ActionOnlyNavDirections

class SurfaceConfig {
    interface ConfigType {

        fun getLive(): String

        fun onMessageArrival(
                live: String,
                event: String,
                type: String,
                message: JSONObject
        )

    }

    class ConfigSize {
        companion object ConfigSizeFactory {
            fun videoDateSettingAction(): NavDirections = ActionOnlyNavDirections(R.id.action_videoDateAppointment_to_videoDateSetting)
        }


    }
}
