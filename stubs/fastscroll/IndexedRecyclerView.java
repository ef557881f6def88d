/*
 * Stand-in for the index fast-scroll RecyclerView library (not served): a RecyclerView that draws
 * its adapter's SectionIndexer letters in a bar on the right edge and scrolls to a tapped letter.
 * Written from the project's calls only.
 */
package fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView with a tappable section-letter bar. */
public class IndexedRecyclerView extends RecyclerView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean strokeVisible = true;

    public IndexedRecyclerView(Context context) {
        this(context, null);
    }

    public IndexedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setIndexTextSize(12);
        barPaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        setWillNotDraw(false);
    }

    public void setIndexTextSize(int sp) {
        textPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexBarColor(String color) {
        barPaint.setColor(Color.parseColor(color));
    }

    public void setIndexBarTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
    }

    public void setIndexBarStrokeVisibility(boolean visible) {
        strokeVisible = visible;
    }

    /** The adapter's section letters, or none when it is not a SectionIndexer. */
    public Object[] getSections() {
        Adapter adapter = getAdapter();
        Object[] sections = adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : null;
        return sections == null ? new Object[0] : sections;
    }

    private float barWidth() {
        return textPaint.getTextSize() * 2;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = getSections();
        if (sections.length == 0) return;
        float left = getWidth() - barWidth();
        canvas.drawRect(left, 0, getWidth(), getHeight(), barPaint);
        if (strokeVisible) canvas.drawRect(left, 0, getWidth() - 1, getHeight() - 1, strokePaint);
        float step = (float) getHeight() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), left + barWidth() / 2, step * i + step / 2 + textPaint.getTextSize() / 3, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return inBar(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!inBar(e)) return super.onTouchEvent(e);
        Object[] sections = getSections();
        int section = (int) (e.getY() * sections.length / Math.max(1, getHeight()));
        section = Math.max(0, Math.min(sections.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        return true;
    }

    private boolean inBar(MotionEvent e) {
        return e.getX() >= getWidth() - barWidth() && getSections().length > 0;
    }
}
