/*
 * Invoking it sets the given mediator's callback to null, so its active and inactive hooks stop
 * firing.
 */
package com.galleza.windmoon

private class ClearCallbackAction<T>(private val task: ManagedMediatorLiveData<T>) :
    () -> Unit {

    override fun invoke() {
        clearCallback()
    }

    private fun clearCallback() {
        task.callback = null
    }

}
