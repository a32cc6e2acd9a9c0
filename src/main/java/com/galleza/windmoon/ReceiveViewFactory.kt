/*
 * Builds a new LinkReceiveView on the application context each time it is invoked.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.view.LinkReceiveView

object ReceiveViewFactory : () -> LinkReceiveView {
    override fun invoke(): LinkReceiveView {
        return createView()
    }

    private fun createView() = LinkReceiveView(GlobalContext.getAppContext())
}
