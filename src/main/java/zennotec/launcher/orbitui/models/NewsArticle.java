/*
 * Holds an immutable headline and link. fromJson reads both with optString, so a missing title
 * reads as an empty string and an empty link becomes null, which getLink callers must test for.
 */
package zennotec.launcher.orbitui.models;

import org.json.JSONObject;

/**
 * One article of the launcher's news feed: its headline and the link a tap opens.
 */
public class NewsArticle {
    private final String title;
    private final String link;

    public NewsArticle(String title, String link) {
        this.title = title;
        this.link = link;
    }

    /** Reads one feed entry; a missing or empty "link" reads as no link. */
    public static NewsArticle fromJson(JSONObject json) {
        String link = json.optString("link");
        return new NewsArticle(json.optString("title"), link.isEmpty() ? null : link);
    }

    public String getTitle() {
        return title;
    }

    /** The article's web address, or null when it has none. */
    public String getLink() {
        return link;
    }
}
