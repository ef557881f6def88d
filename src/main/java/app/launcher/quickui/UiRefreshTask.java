/*
 * Timer task that runs on the Timer's own thread and posts a DelayedActionRunner with code 4 to
 * the search fragment's UI thread. It does nothing once the fragment has no activity.
 */
package app.launcher.quickui;

import java.util.TimerTask;

import search.SearchTextWatcher;

public final class UiRefreshTask extends TimerTask {
    public final SearchTextWatcher owner;

    public UiRefreshTask(SearchTextWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        SearchFragment owner2 = (SearchFragment) owner.owner;
        if (owner2.getActivity() != null) {
            owner2.getActivity().runOnUiThread(new DelayedActionRunner(this, 4));
        }
    }
}
