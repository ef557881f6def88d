/*
 * Keeps a toggle group's colour string, plus the screen density read once at construction, so dp
 * can turn density-independent sizes into pixels.
 */
package toggles;

import android.content.Context;

import holders.ThemedHolder;

/**
 * The theme of a group of toggle rows: its colour ("#RRGGBB"), dp sizes, and the label that a
 * toggle restyles (selectedHolder).
 */
public class ThemeHelper {
    public final String color;
    public ThemedHolder selectedHolder;
    private final float density;

    public ThemeHelper(Context context, String color) {
        this.color = color;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** dp to whole pixels. */
    public int dp(int value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(value * density);
    }
}
