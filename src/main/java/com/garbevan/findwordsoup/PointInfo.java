/*
 * Stores a main point, two optional extra points left null, and an order value starting at -1.
 */
package com.garbevan.findwordsoup;

import android.graphics.PointF;

public class PointInfo {

    public PointF mainPoint;
    public PointF surroundPoint1;
    public PointF surroundPoint2;
    public int pointOrder;

    public PointInfo(float x, float y) {

        surroundPoint1 = null;
        surroundPoint2 = null;
        pointOrder = -1;
        mainPoint = new PointF(x, y);
    }
}
