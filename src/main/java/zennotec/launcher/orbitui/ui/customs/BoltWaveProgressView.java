/*
 * Everything is drawn in onDraw from the shorter side of the view and the current progress;
 * setProgress and setWaveColor only store values and invalidate.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress shown as a circle that fills with a wave up to the progress level, with the
 * percentage in the middle.
 */
public class BoltWaveProgressView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private int progress;

    public BoltWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Goes through setWaveColor so the wave and the ring start in the same default colour.
        setWaveColor(Color.parseColor("#4285F4"));
    }

    /** Sets the fill colour of the wave and the ring. */
    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        ringPaint.setColor(color);
        invalidate();
    }

    /** Sets the level, clamped to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float r = size / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        ringPaint.setStrokeWidth(size / 40f);
        // The ring radius is pulled in by half the stroke width so the stroke stays inside the
        // view. At size 300 the stroke is 7.5 wide and the radius is 146.25.
        canvas.drawCircle(cx, cy, r - size / 80f, ringPaint);
        // Maps progress to a height: 0 gives the bottom, cy + r; 100 gives the top, cy - r; and 25
        // with r = 150 gives cy + 75.
        float level = cy + r - 2 * r * progress / 100f;
        float amp = size / 30f;
        wave.reset();
        wave.moveTo(cx - r, level);
        // Five half-crests, each r/2 wide, alternate up and down from the left edge. They run past
        // the right edge, and the clip hides that part.
        for (int i = 0; i <= 4; i++) {
            float x = cx - r + i * r / 2f;
            wave.quadTo(x + r / 4f, level + (i % 2 == 0 ? -amp : amp), x + r / 2f, level);
        }
        wave.lineTo(cx + r, cy + r);
        wave.lineTo(cx - r, cy + r);
        wave.close();
        canvas.save();
        Path clip = new Path();
        // The clip radius equals the ring's inner edge, so the wave fills exactly up to the ring.
        clip.addCircle(cx, cy, r - size / 40f, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        textPaint.setTextSize(size / 6f);
        canvas.drawText(progress + "%", cx, cy + size / 18f, textPaint);
    }
}
