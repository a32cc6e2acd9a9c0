/*
 * Subclasses JPush's `JCommonService` unchanged, giving the SDK a service class inside the app's
 * package.
 */
package com.galleza.windmoon.business.push.jpush

import cn.jpush.android.service.JCommonService

class JPushCoreService : JCommonService()
