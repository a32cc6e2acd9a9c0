/*
 * Lets callers reach GlobalContext under the name AppContextUtil, with no wrapper.
 */
package com.galleza.windmoon

typealias AppContextUtil = GlobalContext
