/*
 * Row data: the adapter shows label and highlights rows marked checked.
 */
package zennotec.launcher.orbitui.ui;

public final class LanguageOption {
    public boolean checked;
    public String label;
    public String tag;
}
