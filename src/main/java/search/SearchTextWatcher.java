/*
 * Text watcher whose work depends on its kind. Kinds 4, 6 and 7 pass each new query straight to
 * the owning picker's filter. Any other kind treats the owner as a SearchFragment and delays the
 * search until typing has paused for 250 ms.
 */
package search;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

import app.launcher.quickui.SearchFragment;
import app.launcher.quickui.UiRefreshTask;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

/**
 * Search box watcher chosen by kind: 4 filters AppPickerActivity, 6 IconPickerActivity, 7
 * MultiAppPickerActivity, and 8 runs SearchFragment's search once typing pauses.
 */
public final class SearchTextWatcher implements TextWatcher {
    /** Pause after the last keystroke before the search page searches. */
    private static final long DEBOUNCE_MS = 250L;

    /**
     * Its type depends on kind, and the casts below throw if the two do not match.
     */
    public final Object owner;
    public final int kind;

    public SearchTextWatcher(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 4:
                AppPickerActivity picker = (AppPickerActivity) owner;
                // A null adapter (list not loaded yet) means the keystroke is ignored.
                if (picker.adapter != null) picker.adapter.filter(s.toString());
                break;
            case 6:
                ((IconPickerActivity) owner).filter(s.toString());
                break;
            case 7:
                MultiAppPickerActivity multi = (MultiAppPickerActivity) owner;
                if (multi.adapter != null) multi.adapter.filter(s.toString());
                break;
            // Any kind other than 4, 6 or 7 ends up here, not only 8.
            default:
                // Each keystroke restarts the timer, so only the last text is searched.
                SearchFragment fragment = (SearchFragment) owner;
                // Typing "a" schedules a search at 250 ms; typing "b" 100 ms later cancels it and
                // schedules a new one at 350 ms, and that one runs.
                if (fragment.debounceTimer != null) fragment.debounceTimer.cancel();
                fragment.debounceTimer = new Timer();
                // The task runs on the Timer's own thread and receives this watcher as its
                // argument.
                fragment.debounceTimer.schedule(new UiRefreshTask(this), DEBOUNCE_MS);
                break;
        }
    }
}
