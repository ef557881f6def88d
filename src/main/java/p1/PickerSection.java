/*
 * A named category section that collects its apps in insertion order.
 */
package p1;

import java.util.ArrayList;

/** One category of the categories page and its apps. */
public final class PickerSection {
    public final String title;
    public final ArrayList<PickerItem> items = new ArrayList<>();

    public PickerSection(String title) {
        this.title = title;
    }
}
