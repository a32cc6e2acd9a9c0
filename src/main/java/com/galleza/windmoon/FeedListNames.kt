package com.galleza.windmoon

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.quavatro.ingkee.common.plugin.model.UserModel
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

/* Helpers of the card and moments lists, under the names the lists call them by. */

/** Birthdays ("yyyy-MM-dd") and the ages they give ([BirthdayUtils]). */
object ConstellationUtil {
    fun strToCalendar(birthday: String): Calendar = BirthdayUtils.parseBirthday(birthday)

    fun getAge(birthday: Calendar): Int = BirthdayUtils.getAge(birthday)
}

object AgeUtil {
    fun parseBirth(birthday: String): Calendar = BirthdayUtils.parseBirthday(birthday)

    fun calculateAge(birthday: Calendar): Int = BirthdayUtils.getAge(birthday)
}

object DraweeLoader {
    fun load(view: SimpleDraweeView, url: String?) = view.setImageURI(url ?: "")
}

object UserModelMapper {
    fun toUserModel(user: UserModelEntity): UserModel = user.toModel()

    fun toModel(user: UserModelEntity): UserModel = user.toModel()
}

/** The live data a list row observes, kept by key and dropped when the row is bound again. */
typealias ItemLiveDataHolder = UseCase.State

typealias LiveDataBinder = UseCase.State

typealias ItemLifecycle = UseCase.State

/** Keeps [data] observed under [key] while the row shows it. */
fun UseCase.State.bind(key: String, data: LiveData<*>) = setLiveData(key, data)

fun UseCase.State.clear() = clearLiveData()

object LiveDataBinding {
    /** Observes [data] for as long as the row of [binder] shows it, and gives [data] back. */
    fun <T> observe(data: LiveData<T>, binder: LifecycleOwner, observer: Observer<T>): LiveData<T> {
        data.observe(binder, observer)
        return data
    }
}

/** The coroutine scope of this view's lifecycle. */
fun View.viewScope(): CoroutineScope = lifecycleScope()
