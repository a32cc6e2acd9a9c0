/*
 * Builds a new LinkLinkingView on the application context each time it is invoked.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.view.LinkLinkingView

object LinkingViewFactory : () -> LinkLinkingView {
    override fun invoke(): LinkLinkingView {
        return createView()
    }

    private fun createView() = LinkLinkingView(GlobalContext.getAppContext())
}
