package com.galleza.windmoon;

import com.quavatro.inke.base.track.LogType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose instances are sent as track events, like TrackEvent: the event id is
 * linkModel or eventId, the type whichever of logType, type or linkModel$isDebugBuild is not
 * Action (else Action), and includePath says whether the page path goes with the event.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IngKeeBaseView {
    String linkModel() default "";

    String eventId() default "";

    LogType logType() default LogType.Action;

    LogType type() default LogType.Action;

    LogType linkModel$isDebugBuild() default LogType.Action;

    boolean includePath() default true;

    boolean linkHelper() default false;

    boolean isDebugBuild() default false;

    boolean realTime() default false;

    boolean realtime() default false;

    boolean exposure() default false;

    boolean immediately() default false;
}
