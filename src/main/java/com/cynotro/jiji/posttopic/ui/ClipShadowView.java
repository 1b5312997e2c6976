/*
 * Draws the crop mask over the image: four translucent dark bands cover everything outside a
 * clipWidth by clipHeight rectangle centred in the view, and a 2px white stroke outlines that
 * rectangle. setClipSize only stores the size and does not redraw.
 */
package com.cynotro.jiji.posttopic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipShadowView extends View {

    private static final int SHADOW_COLOR = 0xB2111111;
    private static final int BORDER_COLOR = 0xFFFFFFFF;
    private Paint paint;

    private int clipWidth;
    private int clipHeight;

    public ClipShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ClipShadowView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    public void setClipSize(int w, int h) {
        this.clipWidth = w;
        this.clipHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        final int left = (viewWidth - clipWidth) / 2;
        final int top = (viewHeight - clipHeight) / 2;

        paint.setColor(SHADOW_COLOR);
        paint.setStyle(Paint.Style.FILL);
        // The top and bottom bands span the full width while the side strips span only the clip
        // height, so no area is darkened twice.
        canvas.drawRect(0, 0, viewWidth, top, paint);
        canvas.drawRect(0, top, left, clipHeight + top, paint);
        canvas.drawRect(clipWidth + left, top, viewWidth, clipHeight + top, paint);
        canvas.drawRect(0, clipHeight + top, viewWidth, viewHeight, paint);

        paint.setColor(BORDER_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke straddles the rectangle edge, which is the border that getClippedBitmap's 2px
        // inset leaves out.
        paint.setStrokeWidth(2);
        canvas.drawRect(left, top, clipWidth + left, clipHeight + top, paint);
    }
}
