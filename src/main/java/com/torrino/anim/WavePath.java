/*
 * Builds a closed Path once, at construction: a strip topped by two sine periods across its width.
 */
package com.torrino.anim;

import android.graphics.Path;

public class WavePath {
    public Path path;
    public int width;
    public float spacing;
    public float originX, originY;
    public float amplitudeRatio;
    public int amplitudeFactor;

    public WavePath(int originX, int originY, int spacing, float waveRatio, float amplitudeRatio, int waveWidth, int viewHeight, int amplitudeFcator) {
        // For example, waveRatio 0.5 and waveWidth 200 give width = (int)(2 × 0.5 × 200) = 200.
        this.width = (int) (2.0F * waveRatio * waveWidth);
        this.amplitudeFactor = amplitudeFcator;
        this.amplitudeRatio = amplitudeRatio;
        this.originX = originX;
        this.originY = originY;
        this.spacing = spacing;

        // One dp in pixels, clamped to at least 1 so the loop always advances.
        int drawStep = DisplayUtils.dpToPx(1.0F);
        if (drawStep < 1) {
            drawStep = 1;
        }
        int amp = (int)(this.amplitudeRatio*this.amplitudeFactor);

        Path wavePath = new Path();
        wavePath.moveTo(0.0F, 0.0F);
        // The wave's midline sits amp pixels above viewHeight, so the y values run from viewHeight
        // - 2×amp to viewHeight.
        int hight = viewHeight - amp;
        wavePath.lineTo(0.0F,hight);
        // sin curve, two full periods across the width
        for (int xx = drawStep; xx < width; xx += drawStep) {
            wavePath.lineTo((float)xx, hight- (float)amp* (float) Math.sin(4.0D * Math.PI * xx / width));
        }
        wavePath.lineTo((float)width, hight);
        // Going back up to y = 0 before closing makes the shape cover the whole area above the
        // wave.
        wavePath.lineTo(width, 0.0F);
        wavePath.close();
        this.path = wavePath;
    }
}
