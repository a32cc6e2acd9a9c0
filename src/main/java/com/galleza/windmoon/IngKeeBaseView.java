package com.galleza.windmoon;

import com.quavatro.inke.base.track.LogType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a track model that TrackBuilder may send, with its event id and type. The
 * models name the same settings differently (eventId or linkModel, logType or type, ...), so every
 * spelling is an element here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IngKeeBaseView {
    String eventId() default "";

    String linkModel() default "";

    LogType logType() default LogType.Action;

    LogType type() default LogType.Action;

    LogType linkModel$isDebugBuild() default LogType.Action;

    /** Whether the event carries the current page path. */
    boolean includePath() default true;

    boolean isDebugBuild() default false;

    boolean linkHelper() default false;

    boolean realTime() default false;

    boolean realtime() default false;

    boolean immediately() default false;

    boolean exposure() default false;
}
