/*
 * Clips what a plain ImageView draws to a rounded rectangle the size of the view.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with rounded corners.
 */
public class RoundedImageView extends ImageView {
    private final Path mPath = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 12 dp converted to pixels: at density 2.0 the corners are 24 px.
        float radius = 12 * getResources().getDisplayMetrics().density;
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip is set before super draws, so the image itself is cut. The path is reset on
        // each draw, so a resized view gets a new outline.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
