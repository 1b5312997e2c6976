/*
 * Draws a text view with an overlay colour and a coloured bar that grows from the left toward a
 * target percentage, a few percent per frame. setProgress sets the target and setHighlighted picks
 * the bar colour. Neither method redraws the view, so the bar moves only when onDraw runs.
 */
package com.cynotro.jiji.vote.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

public class ProgressTextView extends TextView {
    private int currentPercent;
    /**
     * Target in percent units, compared against currentPercent and scaled by width/100 when the
     * bar is sized.
     */
    private float progress;
    private int normalColor;
    private int highlightColor;
    private int overlayColor;
    private int baseColor;
    private boolean highlighted;
    private Paint paint;
    private Rect rect;

    public ProgressTextView(Context context) {
        super(context);

        init(context);
    }


    private void init(Context context) {
        overlayColor = 0x1affffff;
        highlightColor = 0xffffbc1c;
        normalColor = 0xff4cbec1;
        baseColor = normalColor;
        paint = new Paint();
        paint.setColor(baseColor);
        rect = new Rect();

        currentPercent = 0;
    }


    public void setProgress(float progress) {
        this.progress = progress;
    }


    public void setHighlighted(boolean value) {
        highlighted = value;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        // grow the bar by 3 percent per frame until it reaches the progress
        if (currentPercent < progress) {
            // Steps of 3 can pass the target: with progress 10 the bar goes 3, 6, 9, 12 and stops
            // at 12%. invalidate keeps frames coming until then.
            currentPercent += 3;
            rect.set(0, 0, width*currentPercent/100, height);

            this.invalidate();
        }

        canvas.drawColor(overlayColor);

        if (highlighted) {
            paint.setColor(highlightColor);
        } else {
            paint.setColor(normalColor);
        }

        canvas.drawRect(rect, paint);
    }

}
