package com.project.sketchpad.Contral;

/**
 * 多边形控制：多边形的起点和当前点
 */
public class PlygonCtl {
    private static Point startPoint = new Point(0, 0);
    private static Point mPoint = new Point(0, 0);

    public static void setmPoint(float x, float y) {
        mPoint = new Point(x, y);
    }

    public static Point getStartPoint() {
        return startPoint;
    }

    public static class Point {
        private final float x;
        private final float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
