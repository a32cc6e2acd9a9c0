package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserAlbumWrapper
import rx.functions.Func2

internal object AlbumComparator : Func2<UserAlbumWrapper, UserAlbumWrapper, Boolean> {
    override fun call(t1: UserAlbumWrapper, t2: UserAlbumWrapper): Boolean {
        MethodTrace.enter(22143)
        // A t2 error always yields false; both albums become lists before their keys are compared.
        val same = t2.isError.not() && sameKeys(t1.album.toList(), t2.album.toList())
        MethodTrace.exit(22143)
        return same
    }

}
