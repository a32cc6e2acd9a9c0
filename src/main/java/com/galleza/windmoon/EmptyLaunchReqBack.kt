/*
 * A shared no-op callback that accepts any nullable value.
 */
package com.galleza.windmoon

val emptyLaunchReqBack = { _: Any? -> }
