/*
 * Holds a link string, a route type and a message id as action parameters.
 */
package com.galleza.soulmatch.view_holder

import com.galleza.soulmatch.util.ActionParamBean

data class GroupChatRouteActionBean(
        val links :String,
        var type : GroupChatRouteType,
        var msgId : Long
) : ActionParamBean
