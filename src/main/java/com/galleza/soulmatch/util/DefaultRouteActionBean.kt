/*
 * Action parameter holding a single links string, typed as ActionParamBean.
 */
package com.galleza.soulmatch.util

data class DefaultRouteActionBean(val links: String) : ActionParamBean {

}
