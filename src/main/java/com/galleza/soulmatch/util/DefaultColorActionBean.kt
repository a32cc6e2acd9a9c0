/*
 * Action parameter holding a text color string, typed as ActionParamBean.
 */
package com.galleza.soulmatch.util

data class DefaultColorActionBean(val textColor: String) : ActionParamBean {
}
