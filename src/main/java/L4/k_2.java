package L4;

import java.util.Comparator;

/**
 * Comparator with a kind code; kind 5 orders labels case-insensitively.
 */
public final class k_2 implements Comparator<String> {
    public final int kind;

    public k_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(String first, String second) {
        switch (kind) {
            case 5:
                return first.compareToIgnoreCase(second);
            default:
                throw new IllegalStateException("No comparator of kind " + kind);
        }
    }
}
