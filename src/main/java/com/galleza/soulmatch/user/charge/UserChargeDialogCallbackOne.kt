/*
 * An object whose invoke and init only record MethodTrace enter/exit pairs and do nothing else.
 */
package com.galleza.soulmatch.user.charge

import com.galleza.windmoon.MethodTrace

/* 空操作回调 */
internal object UserChargeDialogCallbackOne: ()->Unit{
     init {
    MethodTrace.enter(18841)
     MethodTrace.exit(18841)
 }

override  fun invoke(){
    MethodTrace.enter(18839)
     MethodTrace.exit(18839)
}}
