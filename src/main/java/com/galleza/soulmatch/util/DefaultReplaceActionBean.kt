/*
 * Action parameter with text that, unlike its sibling parameters, may be null.
 */
package com.galleza.soulmatch.util

data class DefaultReplaceActionBean(val text: String?) : ActionParamBean {
}
