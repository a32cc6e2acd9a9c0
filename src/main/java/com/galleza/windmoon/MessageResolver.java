package com.galleza.windmoon;

/**
 * Maps a failure to the string resource that tells the user about it ({@link ErrorMessages}); null
 * when none is mapped.
 */
public interface MessageResolver {
    Integer resolve(Throwable e);
}
