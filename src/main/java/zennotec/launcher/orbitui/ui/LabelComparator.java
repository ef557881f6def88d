/*
 * Compares strings according to the kind it was built with. For kind 5, "apple" against "Banana"
 * gives a negative result.
 */
package zennotec.launcher.orbitui.ui;

import java.util.Comparator;

/**
 * Comparator with a kind code; kind 5 orders labels case-insensitively.
 */
public final class LabelComparator implements Comparator<String> {
    public final int kind;

    public LabelComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(String first, String second) {
        switch (kind) {
            case 5:
                return first.compareToIgnoreCase(second);
            default:
                // Any other kind is only caught on the first comparison, not at construction, so a
                // bad kind surfaces during sorting.
                throw new IllegalStateException("No comparator of kind " + kind);
        }
    }
}
