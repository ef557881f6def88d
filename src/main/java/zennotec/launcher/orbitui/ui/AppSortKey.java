/*
 * Maps an entry to its label, so app lists can be ordered by label through this Function.
 */
package zennotec.launcher.orbitui.ui;

import java.util.function.Function;

/**
 * Sort key of an app entry: its label.
 */
public final class AppSortKey implements Function<AppEntry, String> {
    @Override
    public String apply(AppEntry entry) {
        return entry.label;
    }
}
