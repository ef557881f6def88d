package zennotec.launcher.orbitui.ui.customs;

/**
 * One wallpaper of the server's catalogue: file path, category, thumbnail path, price type
 * ("free" or a premium type) and size. The grid shows the category as the title.
 */
public class WallpaperItem {
    public final String path;
    public final String category;
    public final String imagePath;
    public final String type;
    public final String size;
    public String title;
    public int downloads;

    public WallpaperItem(String path, String category, String imagePath, String type, String size) {
        this.path = path;
        this.category = category;
        this.imagePath = imagePath;
        this.type = type;
        this.size = size;
        this.title = category;
    }
}
