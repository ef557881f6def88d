package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chosen icon pack's icon list: "package/class" to drawable name, read once from the pack's
 * appfilter (res/xml or assets) and cleared when another pack is chosen.
 */
public final class IconPackCache {
    public static final ConcurrentHashMap<String, String> icons = new ConcurrentHashMap<>();
    public static boolean loaded;
    private static String pack;

    private IconPackCache() {
    }

    /** Reads the pack's appfilter items ("ComponentInfo{package/class}" to drawable). */
    public static synchronized void load(Context context, String packName) {
        icons.clear();
        pack = packName;
        loaded = true;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packName);
            int id = res.getIdentifier("appfilter", "xml", packName);
            XmlPullParser parser;
            if (id != 0) {
                parser = res.getXml(id);
            } else {
                InputStream in = context.createPackageContext(packName, 0).getAssets().open("appfilter.xml");
                parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
            }
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) continue;
                String component = parser.getAttributeValue(null, "component");
                String drawable = parser.getAttributeValue(null, "drawable");
                if (component != null && drawable != null && component.startsWith("ComponentInfo{")) {
                    icons.put(component.substring(14, component.length() - 1), drawable);
                }
            }
        } catch (Exception e) {
            // A missing or unreadable pack leaves the list empty: apps keep their own icons.
        }
    }

    /** The pack's icon for the activity, or null when the pack has none. */
    public static synchronized Drawable getIcon(Context context, String packName, String packageName, String className) {
        if (!loaded || !packName.equals(pack)) load(context, packName);
        String name = icons.get(packageName + "/" + className);
        if (name == null) return null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packName);
            int id = res.getIdentifier(name, "drawable", packName);
            return id == 0 ? null : res.getDrawable(id, null);
        } catch (Exception e) {
            return null;
        }
    }
}
