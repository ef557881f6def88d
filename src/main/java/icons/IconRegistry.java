package icons;

import java.util.LinkedHashMap;

/**
 * Icon font glyphs the icon picker offers, name to unicode text: systemIcons are brand glyphs
 * (isBrand), customIcons the general ones. Names are lower case, as the picker's filter expects.
 */
public final class IconRegistry {
    public static final LinkedHashMap<String, String> systemIcons = new LinkedHashMap<>();
    public static final LinkedHashMap<String, String> customIcons = new LinkedHashMap<>();

    static {
        String[] brands = {"android", "\uf17b", "apple", "\uf179", "chrome", "\uf268", "facebook", "\uf09a",
                "github", "\uf09b", "google", "\uf1a0", "instagram", "\uf16d", "spotify", "\uf1bc",
                "telegram", "\uf2c6", "twitter", "\uf099", "whatsapp", "\uf232", "youtube", "\uf167"};
        String[] general = {"calendar", "\uf133", "camera", "\uf030", "clock", "\uf017", "comment", "\uf075",
                "envelope", "\uf0e0", "gear", "\uf013", "globe", "\uf0ac", "heart", "\uf004", "house", "\uf015",
                "image", "\uf03e", "map", "\uf279", "music", "\uf001", "phone", "\uf095", "star", "\uf005",
                "user", "\uf007"};
        for (int i = 0; i < brands.length; i += 2) {
            systemIcons.put(brands[i], brands[i + 1]);
        }
        for (int i = 0; i < general.length; i += 2) {
            customIcons.put(general[i], general[i + 1]);
        }
    }

    private IconRegistry() {
    }
}
