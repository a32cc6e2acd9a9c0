/*
 * Animates a target along a Path by exposing a Float fraction. setFraction turns the fraction into
 * a distance and reads the point at that distance from a PathMeasure. It then passes the point to
 * the wrapped PointF property. The path length is measured once, in the constructor.
 */
package com.galleza.windmoon;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

/**
 * 自定义 Property：把进度值乘以 Path 的长度，通过 PathMeasure.getPosTan 换算成 Path 上的位置点，
 * 再通过传入的 Property 的 set 方法设置给目标对象。
 */
class PathFractionProperty<T> extends Property {

    /**
     * One value per property object, not per target: getFraction returns the last fraction set on
     * any target, or 0 before the first set.
     */
    private float fraction;
    private final float pathLength;
    private final Property<T, PointF> pointProperty;
    private final float[] tempPosition = {0f, 0f};
    private final PointF tempPoint = new PointF();
    private final PathMeasure pathMeasure;

    @Override
    public Object get(Object o) {
        MethodTrace.enter(26844);
        Float fraction = getFraction((T) o);
        MethodTrace.exit(26844);
        return fraction;
    }

    @Override
    public void set(Object o, Object value) {
        MethodTrace.enter(26845);
        setFraction((T) o, (Float) value);
        MethodTrace.exit(26845);
    }

    PathFractionProperty(Property<T, PointF> pointProperty, Path path) {
        super(Float.class, pointProperty.getName());
        MethodTrace.enter(26838);
        this.pointProperty = pointProperty;
        pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();
        MethodTrace.exit(26838);
    }


    public Float getFraction(T o) {
        MethodTrace.enter(26841);
        Float valueOf = fraction;
        MethodTrace.exit(26841);
        return valueOf;
    }

    public void setFraction(T o, Float f) {
        MethodTrace.enter(26843);
        fraction = f;
        // Example: path length 200 and fraction 0.25 read the point at distance 50; getPosTan pins
        // distances outside 0..length to the nearest end.
        pathMeasure.getPosTan(pathLength * f, tempPosition, null);
        tempPoint.x = tempPosition[0];
        tempPoint.y = tempPosition[1];
        // The same tempPoint instance goes to every call and is overwritten by the next one.
        pointProperty.set(o, tempPoint);
        MethodTrace.exit(26843);
    }

}
