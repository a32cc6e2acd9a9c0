package com.galleza.windmoon

/** The signed-in user's side of the app: their data repository. */
object App {
    val repository: UserRepository
        get() = UserRepository.of(UserManager.getInstance().uid)
}
