/*
 * Supplies the model for the family group chat screen. create ignores modelClass and always
 * returns a new FamilyGroupChatViewModel through an unchecked cast, so callers must request that
 * class or a supertype.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.model.FamilyGroupChatViewModel
import com.galleza.windmoon.BaseModel
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ModelProvider

class FamilyGroupChatActivityViewModelFactory internal constructor() : ModelProvider.Factory {

    override fun <T : BaseModel> create(modelClass: Class<T>): T {
        MethodTracer.enter(7432)
        val model = FamilyGroupChatViewModel()
        MethodTracer.exit(7432)
        return model as T
    }

}
