/*
 * Loads the device's music tracks and album pictures on one shared background thread and hands
 * results back to the UI thread. load() queries the media store for music rows, builds Track
 * objects and then installs a click handler on the activity's library button that carries the
 * finished list. loadArt() serves album pictures from a static cache keyed by album id, and on a
 * miss it decodes the picture on the same worker and caches it. Because the worker and the cache
 * are static, every helper instance shares them.
 */
package media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import zennotec.launcher.orbitui.ui.ModeClickListener;
import zennotec.launcher.orbitui.ui.SizedLruCache;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/**
 * Loads the device's music tracks for the media screen; its library button then lists them into the
 * screen's container (ModeClickListener 15). Album art is cached by album id (SizedLruCache kind 1).
 */
public class MediaWidgetHelper {
    /**
     * Base content URI; ContentUris.withAppendedId adds the album id as the last path segment, so
     * album 42 reads from .../albumart/42.
     */
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");
    /**
     * The capacity is a sixteenth of the maximum heap divided by 1024: a 268435456-byte heap gives
     * 268435456 / 1024 / 16 = 16384.
     */
    private static final SizedLruCache ART = new SizedLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 16), 1);
    /**
     * One thread serves both track queries and art decodes, so these jobs run one at a time in the
     * order they were submitted.
     */
    private static final Executor WORKER = Executors.newSingleThreadExecutor();
    public final MediaWidgetActivity activity;

    public MediaWidgetHelper(MediaWidgetActivity activity) {
        this.activity = activity;
    }

    /** Reads the tracks off the main thread, then arms the library button with them. */
    public void load() {
        Context app = activity.getApplicationContext();
        WORKER.execute(() -> {
            ArrayList<Track> tracks = new ArrayList<>();
            String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};
            // Only rows with a non-zero IS_MUSIC flag are read, sorted by title; the projection
            // order fixes the column indices 0, 1 and 2 read below.
            try (Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
                // A null cursor leaves the list empty, and the button is still armed with that
                // empty list.
                while (cursor != null && cursor.moveToNext()) {
                    tracks.add(new Track(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
                }
            }
            // The listener is set on the UI thread because the button may only be touched there;
            // the list goes to ModeClickListener 15 as built.
            activity.runOnUiThread(() -> activity.libraryButton.setOnClickListener(new ModeClickListener(this, 15, tracks)));
        });
    }

    /** Shows the album's picture in view, from the cache or read once in the background. */
    public static void loadArt(ImageView view, long albumId) {
        // On a hit the picture is set at once, on the calling thread, with no background work.
        Bitmap cached = (Bitmap) ART.get(albumId);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        Context app = view.getContext().getApplicationContext();
        WORKER.execute(() -> {
            // Any failure to open or read the stream lands in the catch below, and the view is
            // left as it was.
            try (InputStream in = app.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART, albumId))) {
                Bitmap art = BitmapFactory.decodeStream(in);
                // A failed decode is not cached, so a later call for the same album tries again.
                if (art != null) {
                    ART.put(albumId, art);
                    // The bitmap is set through view.post because this lambda runs on the worker
                    // thread.
                    view.post(() -> view.setImageBitmap(art));
                }
            } catch (Exception noArt) {
                // The album has no picture: the row keeps its placeholder.
            }
        });
    }

    /** One music track: its title, artist and album id. */
    public static final class Track {
        public final String title;
        public final String artist;
        public final long albumId;

        Track(String title, String artist, long albumId) {
            this.title = title;
            this.artist = artist;
            this.albumId = albumId;
        }
    }
}
