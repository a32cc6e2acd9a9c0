/*
 * Wraps an IMLightGreetContent as IMSendContent; the no-argument constructor passes in a freshly
 * built default IMLightGreetContent.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.base.IMSendContent

class IMLightGreetContentExt : IMSendContent {

    val lightGreetContent: IMLightGreetContent

    constructor() : this(IMLightGreetContent())

    constructor(lightGreetContent: IMLightGreetContent) : super() {
        this.lightGreetContent = lightGreetContent
    }

}
