package holders;

import android.widget.TextView;

import toggles.ThemeHelper;

/**
 * A label drawn in its theme's colour when a toggle of that theme is used.
 */
public class ThemedHolder {
    public final ThemeHelper helper;
    public final TextView label;

    public ThemedHolder(ThemeHelper helper, TextView label) {
        this.helper = helper;
        this.label = label;
    }
}
