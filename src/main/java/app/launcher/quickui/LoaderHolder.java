package app.launcher.quickui;

import android.view.View;

/** The widgets page's "add widget" button: shows the loading view and starts the provider load (DelayedActionRunner 7). */
public final class LoaderHolder implements View.OnClickListener {
    public final ContentLoader loader;

    public LoaderHolder(ContentLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        loader.loadingView.setVisibility(View.VISIBLE);
        v.post(new DelayedActionRunner(this, 7));
    }
}
