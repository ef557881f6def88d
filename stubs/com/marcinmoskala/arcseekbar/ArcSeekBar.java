// Stand-in for the ArcSeekBar widget (com.marcinmoskala:arcseekbar), which is not served: an arc
// that shows progress of 0-100 in the progress colour. Written from the project's calls only.
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A 270-degree arc: the track in translucent white, the progress part in the progress colour. */
public class ArcSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressColor = Color.WHITE;
    private int progress;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgress(int value) {
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        paint.setStrokeWidth(stroke);
        paint.setColor(0x40ffffff);
        canvas.drawArc(stroke, stroke, getWidth() - stroke, getHeight() - stroke, 135, 270, false, paint);
        paint.setColor(progressColor);
        canvas.drawArc(stroke, stroke, getWidth() - stroke, getHeight() - stroke, 135, 270 * progress / 100f, false, paint);
    }
}
