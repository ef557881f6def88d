/*
 * An immutable value for one icon picker row, set once in the constructor and read by
 * IconPickerAdapter when it binds.
 */
package app.launcher.quickui;

/** One icon of the icon picker: its name, its glyph's unicode text, and whether it is a brand icon. */
public final class IconEntry {
    public final String name;
    public final String unicode;
    public final boolean isBrand;

    public IconEntry(String name, String unicode, boolean isBrand) {
        this.name = name;
        this.unicode = unicode;
        this.isBrand = isBrand;
    }
}
