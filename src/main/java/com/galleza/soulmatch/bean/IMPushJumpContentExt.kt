/*
 * Wraps a push-jump payload so it can be sent as message content.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.base.IMSendContent

class IMPushJumpContentExt (
         val pushJumpContent : IMPushJumpContent = IMPushJumpContent()
) : IMSendContent()
