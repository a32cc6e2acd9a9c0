/*
 * Stateless geometry helpers working on PointF values and angles in radians; no fields are kept,
 * so the calls can be made in any order.
 */
package com.galleza.windmoon;

import android.graphics.PointF;

import java.util.List;

public class PointMath {
    /**
     * Classifies the first point around the second: 1 is right of it with smaller y, 2 is left
     * with smaller y, 3 is left with larger y, 4 is right with larger y; a point on either axis
     * line through the reference, including an equal point, gives -1.
     */
    public static int quadrantOf(PointF pointF, PointF pointF2) {
        if (pointF.x > pointF2.x && pointF.y > pointF2.y) {
            return 4;
        }
        if (pointF.x < pointF2.x && pointF.y > pointF2.y) {
            return 3;
        }
        if (pointF.x < pointF2.x && pointF.y < pointF2.y) {
            return 2;
        }
        if (pointF.x > pointF2.x && pointF.y < pointF2.y) {
            return 1;
        }
        return -1;
    }

    public static float distance(PointF pointF, PointF pointF2) {
        MethodTracer.begin(104452);
        float sqrt = (float) Math.sqrt(Math.pow((double) (pointF.x - pointF2.x), 2.0d) + Math.pow((double) (pointF.y - pointF2.y), 2.0d));
        MethodTracer.end(104452);
        return sqrt;
    }

    public static double rotateToSector(double d, int i) {
        double d2;
        // A negative angle is lifted by a quarter turn before the sector offset of (i - 1) quarter
        // turns is added, so d = -0.5 with i = 2 gives 1.5708 + 1.0708 = 2.6416.
        if (d < 0.0d) {
            d2 = 1.5707963267948966d + d;
        } else {
            d2 = d;
        }
        return ((double) (i - 1) * 1.5707963267948966d) + d2;
    }

    public static double toDegrees(double d) {
        // Converts radians to degrees by taking the fraction of a full turn, so π gives 180.
        return d / 6.283185307179586d * 360.0d;
    }

    // Adds the two points at the given distance on either side of the center, along the line with the given slope (horizontal if null).
    public static void addOffsetPoints(PointF pointF, float f, Double d, List<PointF> list) {
        MethodTracer.begin(104454);
        float f2 = 0.0f;
        if (d != null) {
            // The slope becomes an angle through atan, and the distance is split into its cos and
            // sin parts; slope 1 with distance √2 gives offsets of (1, 1), while a null slope
            // keeps the whole distance on x and 0 on y.
            double angle = (float) Math.atan(d);
            double cos = Math.cos(angle);
            double d3 = f;
            f2 = (float) (Math.sin(angle) * d3);
            f = (float) (cos * d3);
        }
        list.add(new PointF(pointF.x + f, pointF.y + f2));
        list.add(new PointF(pointF.x - f, pointF.y - f2));
        MethodTracer.end(104454);
    }
}
