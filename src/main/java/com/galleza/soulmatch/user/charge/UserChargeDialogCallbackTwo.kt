/*
 * An object whose invoke and init only record MethodTrace enter/exit pairs and do nothing else.
 */
package com.galleza.soulmatch.user.charge

import com.galleza.windmoon.MethodTrace

/* 空操作回调 */
internal object UserChargeDialogCallbackTwo: ()->Unit{
     init {
    MethodTrace.enter(18925)
     MethodTrace.exit(18925)
 }

override  fun invoke(){
    MethodTrace.enter(18923)
     MethodTrace.exit(18923)
}}
