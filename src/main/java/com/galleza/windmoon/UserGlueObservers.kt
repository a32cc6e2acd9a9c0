/*
 * Forwards the profile view models' observe calls to a user's UserRepository, passing the owner
 * and observer through unchanged. observeTimeline narrows the timelines stream down to one post
 * and gives it its own live data. UserObservers adapts observers declared with nullable types by
 * wrapping each one in a new Observer lambda.
 */
package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.repository.user.UserAlbumWrapper
import com.galleza.soulmatch.repository.user.UserCardWrapper
import com.galleza.soulmatch.repository.user.UserCavalierWrapper
import com.galleza.soulmatch.repository.user.UserLevelWrapper
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.repository.user.UserTimelineWrapper

/**
 * The profile view models' calls on a user's [UserRepository]: each observer gets the data now and
 * on each change while its owner lives.
 */
object UserGlueObservers {
    fun observeUser(glue: UserRepository, owner: LifecycleOwner, observer: Observer<UserModelWrapper>) =
        glue.observeUser(owner, observer)

    fun observeTimelines(glue: UserRepository, owner: LifecycleOwner, observer: Observer<UserTimelineWrapper>) =
        glue.observeTimelines(owner, observer)

    fun observeCards(glue: UserRepository, owner: LifecycleOwner, observer: Observer<UserCardWrapper>) =
        glue.observeCards(owner, observer)

    fun observeAlbum(glue: UserRepository, owner: LifecycleOwner, observer: Observer<UserAlbumWrapper>) =
        glue.observeAlbum(owner, observer)

    fun observeLevel(glue: UserRepository, owner: LifecycleOwner, observer: Observer<UserLevelWrapper>) =
        glue.observeLevel(owner, observer)

    fun observeCavaliers(glue: UserRepository, owner: LifecycleOwner, observer: Observer<UserCavalierWrapper>) =
        glue.observeCavaliers(owner, observer)

    /** The user's post [postId], each time their posts change and it is among them. */
    fun observeTimeline(glue: UserRepository, owner: LifecycleOwner, postId: String,
                        observer: Observer<UserTimelineEntity>): LiveData<UserTimelineEntity> {
        // Holds only the matching post. It has no value until some timeline list contains postId.
        val post = ValueLiveData<UserTimelineEntity>()
        // firstOrNull takes the first post with an equal postId. A null wrapper, a null list or no
        // match leaves the last value as it was, so the observer hears nothing for that change.
        glue.observeTimelines(owner, Observer { wrapper ->
            wrapper?.timelines?.firstOrNull { it.postId == postId }?.let { post.value = it }
        })
        // The observer attaches to the derived post data and not to the timelines. Both observers
        // are tied to the same owner.
        post.observe(owner, observer)
        return post
    }
}

/** The profile editor's names for [UserGlueObservers]' calls. */
object UserObservers {
    /**
     * The new Observer lets a caller's Observer<UserModelWrapper?> go where the repository expects
     * an Observer<UserModelWrapper>.
     */
    fun user(glue: UserRepository, owner: LifecycleOwner, observer: Observer<UserModelWrapper?>) =
        glue.observeUser(owner, Observer { observer.onChanged(it) })

    fun album(glue: UserRepository, owner: LifecycleOwner, observer: Observer<UserAlbumWrapper?>) =
        glue.observeAlbum(owner, Observer { observer.onChanged(it) })
}
