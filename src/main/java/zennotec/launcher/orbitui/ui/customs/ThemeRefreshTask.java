package zennotec.launcher.orbitui.ui.customs;

import app.launcher.quickui.ThemeChoiceListener;

/** Posted after a colour change. Kind 28: the colour settings show the new colours. */
public final class ThemeRefreshTask implements Runnable {
    public final Object target;
    public final int kind;

    public ThemeRefreshTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ThemeChoiceListener) target).owner.refreshColors();
    }
}
