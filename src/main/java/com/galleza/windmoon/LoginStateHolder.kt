package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The login state as LiveData: 1 after a login, -1 after a logout (no value before either). */
object LoginStateHolder {
    private val state = MutableLiveData<Int>()

    init {
        LoginStateManager.getInstance().addObserver(object : LoginObserver() {
            override fun afterLogin() {
                state.postValue(1)
            }

            override fun afterLogout() {
                state.postValue(-1)
            }
        })
    }

    fun loginState(): LiveData<Int> = state
}
