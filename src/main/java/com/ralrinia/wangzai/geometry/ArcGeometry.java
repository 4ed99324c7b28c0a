/*
 * Finds points for a shape that joins two circles. pointBetween finds the middle of the gap
 * between them. computeArcPoints finds one point on each circle and then mirrors both points
 * across a line through the second centre. Both methods get the centre-to-centre length from
 * distance, and the circles are given as centres and radii.
 */
package com.ralrinia.wangzai.geometry;

import android.graphics.PointF;

public class ArcGeometry {
    // Point on the segment from point2 to point1, halfway across the gap between the circles of radius r1 and r2
    public static PointF pointBetween(PointF point1, PointF point2, float r1, float r2) {
        float length = distance(point1, point2);
        // Offset measured from point2 is its radius plus half the gap. For example, point1 (10,0),
        // point2 (0,0), r1 2 and r2 4 give 4 + (10-6)/2 = 6, so ratio is 0.6 and the result is
        // (6,0).
        float distance = r2 + ((length - r1 - r2) / 2);
        float ratio = distance / length;
        return new PointF(point2.x + ratio * (point1.x - point2.x), point2.y + ratio * (point1.y - point2.y));
    }

    /**
     * Euclidean distance between the two points; swapping the arguments gives the same result.
     */
    public static float distance(PointF pointf1, PointF pointf2) {
        return (float) Math.sqrt(Math.pow((pointf1.y - pointf2.y), 2) + Math.pow((pointf1.x - pointf2.x), 2));
    }

    // Returns a point on each circle and the mirror images of both across the line with slope k through end
    public static PointF[] computeArcPoints(PointF start, PointF end, float r1, float r2, double k) {
        PointF startPointF = new PointF();
        PointF endPointF = new PointF();
        PointF c1PointF = new PointF();
        PointF c2PointF = new PointF();
        float angle1 = (float) Math.atan(k);
        // Half the gap between the two circle edges; each angle below comes from a right triangle
        // whose hypotenuse runs from a centre to the middle of that gap.
        float distance = (distance(start, end) - r1 - r2) / 2;
        // With r1 = r2 = 2 and centres 10 apart, distance is 3, so beta1 = asin(0.4) ≈ 0.41 rad.
        // If the circles overlap enough that the ratio exceeds 1, asin returns NaN.
        float beta1 = (float) Math.asin(r1 / (r1 + distance));
        // acos here gives the complement of the start-side angle, which is why the end-point
        // formulas swap sin and cos compared with the start point.
        float beta2 = (float) Math.acos(r2 / (r2 + distance));
        // For a NaN or infinite slope, angle1 is not used, and the side is chosen from the sign of
        // start.y - end.y.
        if (Double.isNaN(k) || Double.isInfinite(k)) {
            if (start.y - end.y > 0) {
                startPointF.set(start.x - (float) (r1 * Math.cos(beta1)), start.y - (float) (r1 * Math.sin(beta1)));
            } else {
                startPointF.set(start.x - (float) (r1 * Math.cos(beta1)), start.y + (float) (r1 * Math.sin(beta1)));
            }
        } else {
            // The point sits on the start circle at angle PI/2 - beta1 - angle1, so it turns with
            // the slope.
            startPointF.set(start.x - (float) (r1 * Math.cos(Math.PI / 2 - beta1 - angle1)), start.y + (float) (r1 * Math.sin(Math.PI / 2 - beta1 - angle1)));
        }

        if (Double.isNaN(k) || Double.isInfinite(k)) {
            if (start.y - end.y > 0) {
                endPointF.set(end.x - (float) (r2 * Math.sin(beta2)), end.y + (float) (r2 * Math.cos(beta2)));
            } else {
                endPointF.set(end.x - (float) (r2 * Math.sin(beta2)), end.y - (float) (r2 * Math.cos(beta2)));
            }
        } else {
            // The end point sits on the end circle at angle beta2 + angle1, measured from the
            // x-axis.
            endPointF.set(end.x + (float) (r2 * Math.cos(beta2 + angle1)), end.y + (float) (r2 * Math.sin(beta2 + angle1)));
        }

        // Offsets are taken from end so that the reflection below mirrors across a line through
        // end rather than through the origin.
        float[] startVector = new float[]{startPointF.x - end.x, startPointF.y - end.y};
        float[] endVector = new float[]{endPointF.x - end.x, endPointF.y - end.y};
        float c1x, c1y, c2x, c2y;
        if (Double.isNaN(k) || Double.isInfinite(k)) {
            // 如果斜率是 NaN 或无穷大，说明线段是垂直的，那么反射就是水平镜像
            c1x = -startVector[0];
            c1y = startVector[1];
            c2x = -endVector[0];
            c2y = endVector[1];
        } else {
            // 否则，按照 y = kx 进行反射
            c1x = (float) (startVector[0] - 2 * k * (k * startVector[0] + (-1) * startVector[1]) / (Math.pow(k, 2) + Math.pow((-1), 2)));
            c1y = (float) (startVector[1] - 2 * (-1) * (k * startVector[0] + (-1) * startVector[1]) / (Math.pow(k, 2) + Math.pow((-1), 2)));
            c2x = (float) (endVector[0] - 2 * k * (k * endVector[0] + (-1) * endVector[1]) / (Math.pow(k, 2) + Math.pow((-1), 2)));
            c2y = (float) (endVector[1] - 2 * (-1) * (k * endVector[0] + (-1) * endVector[1]) / (Math.pow(k, 2) + Math.pow((-1), 2)));
        }

        // Adding end back turns the mirrored offsets into points. The array order is start-circle
        // point, end-circle point, then their two mirrors.
        c1PointF.set(end.x + c1x, end.y + c1y);
        c2PointF.set(end.x + c2x, end.y + c2y);

        return new PointF[]{startPointF, endPointF, c1PointF, c2PointF};
    }
}
