/*
 * Runs a small follow-up, chosen by kind, once an animation ends; kinds other than 10 and 15, such
 * as 4, do nothing.
 */
package app.launcher.quickui;


/**
 * The launcher's own small end-of-animation runnables, chosen by kind: 4 follows the wallpaper
 * preview's fade-in, 10 brings the home panel back to rest (as DelayedActionRunner 2) once settings
 * has opened, 15 fades in the search box that SearchFragment starts transparent.
 */
public final class AnimationEndRunnable implements Runnable {
    public final int kind;

    public AnimationEndRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                // Skipped when the home panel no longer exists, so the rest step never runs
                // without it.
                if (HomeFragment.orbitPanel != null) new DelayedActionRunner(null, 2).run();
                break;
            case 15:
                if (SearchFragment.searchEditText != null) SearchFragment.searchEditText.animate().alpha(1.0f);
                break;
            default:
                // Kind 4: the preview box is fully shown and nothing further waits on it.
                break;
        }
    }
}
