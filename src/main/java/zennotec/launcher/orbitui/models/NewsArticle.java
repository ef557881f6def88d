package zennotec.launcher.orbitui.models;

import org.json.JSONObject;

/**
 * One article of the launcher's news feed: its headline, source line and the link a tap opens.
 */
public class NewsArticle {
    public final String title;
    public final String source;
    private final String link;

    public NewsArticle(String title, String source, String link) {
        this.title = title;
        this.source = source;
        this.link = link;
    }

    /** Reads one feed entry; a missing or empty "link" reads as no link. */
    public static NewsArticle fromJson(JSONObject json) {
        String link = json.optString("link");
        return new NewsArticle(json.optString("title"), json.optString("source"), link.isEmpty() ? null : link);
    }

    /** The article's web address, or null when it has none. */
    public String getLink() {
        return link;
    }
}
