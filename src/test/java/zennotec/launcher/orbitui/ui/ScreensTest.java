/*
 * Opens the news, media, voice assistant and dialer screens as a user would. open() starts the
 * launcher, clicks the chosen view, reads the intent the launcher started and builds the target
 * activity from that same intent, so every test also checks the launcher's routing. The news tests
 * point AppUtils.BASE_URL at a local WallpaperServer, and restore() resets the URL and stops the
 * server after each test. Music is a content provider registered under the authority "media" for
 * the media screen. The last test builds the search, password and toggle helpers directly on a
 * bare Activity.
 */
package zennotec.launcher.orbitui.ui;

import static zennotec.launcher.orbitui.LauncherTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import app.launcher.quickui.HomeFragment;
import app.launcher.quickui.ShortcutsFragment;
import server.WallpaperServer;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

/** News, media, voice assistant and dialer, each opened from the running launcher; inputs and toggles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ScreensTest {
    /**
     * Read when the instance is made, before any test changes the URL.
     */
    private final String baseUrl = AppUtils.BASE_URL;
    private WallpaperServer server;

    @After
    public void restore() {
        AppUtils.BASE_URL = baseUrl;
        // server stays null in tests that never open the news screen.
        if (server != null) server.stop();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Starts the launcher, taps what tap picks and opens the screen it starts. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Function<MainActivity, View> tap) {
        MainActivity launcher = LauncherTestSupport.startLauncher();
        tap.apply(launcher).performClick();
        // 500 ms lets any delay after the click run before the started intent is read.
        idle(500);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Fails at once if the click routed to another screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the launcher's own intent passes its action, data and extras on unchanged.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The news screen opened from the home dial with the server stand-in's sample feed loaded. */
    private NewsActivity news() throws Exception {
        server = new WallpaperServer(WallpaperServer.SAMPLES).start(0);
        // The URL is set before the screen opens, so its first load reaches this server.
        AppUtils.BASE_URL = server.baseUrl();
        // The right orbit item on the home dial is expected to open the news screen.
        NewsActivity news = open(NewsActivity.class, l -> HomeFragment.orbitItemRight).get();
        RecyclerView list = news.findViewById(R.id.news_list);
        // The sample feed holds three articles.
        await(() -> list.getAdapter().getItemCount() == 3);
        idle(1000);
        list.measure(1000, 2000);
        // The raw numbers act as measure specs whose mode bits are zero, so the measure is
        // unspecified, and the layout then creates the row views that row() reads.
        list.layout(0, 0, 1000, 2000);
        return news;
    }

    private static View row(NewsActivity news, int position) {
        // getChildAt counts attached row views, so index and adapter position match only while the
        // list is at the top.
        return ((RecyclerView) news.findViewById(R.id.news_list)).getChildAt(position);
    }

    @Test
    public void newsFadesInListsTheFeedAndOpensATappedLink() throws Exception {
        NewsActivity news = news();
        // After a second the fade has ended at full alpha.
        assertEquals(1f, news.fadeInView.getAlpha(), 0.01f);
        assertEquals(View.GONE, news.findViewById(R.id.news_status).getVisibility());
        View first = row(news, 0);
        assertEquals("Orbit launcher adds live wallpapers",
                ((TextView) first.findViewById(R.id.picker_row_label)).getText().toString());
        first.performClick();
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news/live-wallpapers", intent.getDataString());
    }

    @Test
    public void newsArticleWithoutALinkIgnoresTheTap() throws Exception {
        NewsActivity news = news();
        // The third sample article has no link, so tapping it starts nothing.
        row(news, 2).performClick();
        assertNull(shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void newsTellsWhenTheServerHasNoFeed() throws Exception {
        // A missing folder gives the server no feed, so the screen can only show its failure text.
        server = new WallpaperServer(new File("no-such-folder")).start(0);
        AppUtils.BASE_URL = server.baseUrl();
        NewsActivity news = open(NewsActivity.class, l -> HomeFragment.orbitItemRight).get();
        TextView status = news.findViewById(R.id.news_status);
        await(() -> status.getText().toString().equals(news.getString(R.string.news_failed)));
    }

    /** The device's music: two tracks of album 9, whose art it serves (counting the reads). */
    public static class Music extends ContentProvider {
        /**
         * Static, so the count is shared by every provider instance; the media test sets it to 0
         * first.
         */
        static int artReads;

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Every query gets the same rows, so the caller's projection must have exactly three
            // columns, or addRow throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(columns);
            // Both tracks share album 9, so one cached picture serves both rows.
            cursor.addRow(new Object[] {"Song", "Artist", 9L});
            cursor.addRow(new Object[] {"Tune", "Band", 9L});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            // Counted before the file is written, so a failed read still counts.
            artReads++;
            try {
                // Each read writes a new 8x8 PNG to a temporary file and opens it read-only.
                File file = File.createTempFile("art", ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                // Rethrown as an AssertionError, so a failed write fails the test.
                throw new AssertionError(e);
            }
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void mediaPollsWhileInFrontAndListsTracksWithCachedArt() throws Exception {
        Robolectric.setupContentProvider(Music.class, "media");
        Music.artReads = 0;
        // Without this permission the screen could not list the tracks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<MediaWidgetActivity> controller = open(MediaWidgetActivity.class, l -> HomeFragment.orbitItemLeft);
        MediaWidgetActivity media = controller.get();
        assertEquals(media.getString(R.string.media_nothing_playing), media.nowPlaying.getText().toString());
        // A player starts: the next poll, a second later, shows its title.
        MediaController player = new MediaSession(media, "player").getController();
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Now Song").build());
        MediaSessionManager sessions = media.getSystemService(MediaSessionManager.class);
        // Registers a session controller whose title is "Now Song" with the session manager.
        shadowOf(sessions).addController(player);
        // One second later, the next poll picks the title up.
        idle(1000);
        assertEquals("Now Song", media.nowPlaying.getText().toString());

        // Waits until the library button has been given its listener.
        await(media.libraryButton::hasOnClickListeners);
        media.libraryButton.performClick();
        assertEquals(2, media.container.getChildCount());
        // Each row shows the title and artist joined by " - ".
        assertEquals("Song - Artist", ((TextView) media.container.getChildAt(0).findViewById(R.id.media_track)).getText().toString());
        ImageView art = media.container.getChildAt(1).findViewById(R.id.media_art);
        // The art arrives asynchronously, so the test polls for it.
        await(() -> art.getDrawable() instanceof BitmapDrawable);
        // Listed again, the album's picture comes from the cache at once, without another read.
        int reads = Music.artReads;
        media.libraryButton.performClick();
        assertTrue(((ImageView) media.container.getChildAt(0).findViewById(R.id.media_art)).getDrawable() instanceof BitmapDrawable);
        // The pause gives any stray background read time to happen before the count is compared.
        Thread.sleep(200);
        assertEquals(reads, Music.artReads);

        // In the background the polling stops.
        controller.pause();
        shadowOf(sessions).clearControllers();
        idle(3000);
        // After the pause, clearing the controllers changes nothing on screen, because polling has
        // stopped.
        assertEquals("Now Song", media.nowPlaying.getText().toString());
    }

    @Test
    public void voiceAssistantFromTheShortcutAlertsThenShowsTheRecognisedText() {
        VoiceAssistant voice = open(VoiceAssistant.class,
                l -> ((ViewGroup) ShortcutsFragment.instance.getView()).getChildAt(3)).get();
        // No recogniser on the device: an alert that its button closes.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(alert.isShowing());

        ResolveInfo recogniser = new ResolveInfo();
        recogniser.serviceInfo = new ServiceInfo();
        recogniser.serviceInfo.packageName = "org.speech";
        recogniser.serviceInfo.name = "org.speech.Service";
        shadowOf(voice.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recogniser);
        // A registered recognition service and the audio permission let the mic button start
        // listening.
        shadowOf(voice.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        voice.findViewById(R.id.voice_mic).performClick();
        assertEquals(voice.getString(R.string.voice_listening), voice.resultText.getText().toString());
        Bundle results = new Bundle();
        ArrayList<String> texts = new ArrayList<>();
        texts.add("call mum");
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // idle(0) runs the result callback posted to the main looper.
        idle(0);
        assertEquals("call mum", voice.resultText.getText().toString());
    }

    @Test
    public void dialerFromTheHomeIconDialsTheTypedNumberAndClears() {
        DialerActivity dialer = open(DialerActivity.class, l -> l.findViewById(R.id.dialer_icon)).get();
        EditText number = dialer.findViewById(R.id.dialer_number);
        // Spaces, plus and # are kept as typed in the tel URI's scheme-specific part.
        number.setText("+1 555 123#");
        dialer.findViewById(R.id.dialer_call).performClick();
        Intent intent = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel", intent.getData().getScheme());
        assertEquals("+1 555 123#", intent.getData().getSchemeSpecificPart());
        dialer.findViewById(R.id.dialer_clear).performClick();
        // Clear empties the field.
        assertEquals("", number.getText().toString());
    }

    /** No screen of the first commit holds these: their ClickActionListener cases 10, 12 and 13. */
    @Test
    public void searchFieldClearsPasswordFieldUnmasksAndToggleRestyles() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText search = new EditText(host);
        ImageView clear = new ImageView(host);
        // The constructor wires listeners onto the two views; the object itself is not kept.
        new inputs.SearchField(search, clear);
        search.setText("abc");
        // Typed text makes the clear icon visible; clearing the text hides it again.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        EditText password = new EditText(host);
        ImageView eye = new ImageView(host);
        new inputs.PasswordField(password, eye);
        password.setText("secret");
        // The cursor at 3 must survive the switch between masked and plain text.
        password.setSelection(3);
        eye.performClick();
        // With no transformation the text shows in plain form.
        assertNull(password.getTransformationMethod());
        assertEquals(3, password.getSelectionEnd());
        eye.performClick();
        // A second tap masks the text again.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The helper's accent is "#FF8800", which shows below as 0xFFFF8800 with full alpha.
        toggles.ThemeHelper theme = new toggles.ThemeHelper(host, "#FF8800");
        TextView label = new TextView(host);
        theme.selectedHolder = new holders.ThemedHolder(theme, label);
        View row = new View(host);
        View marker = new View(host);
        toggles.ToggleState state = new toggles.ToggleState(false);
        new toggles.ToggleHolder(row, marker, state, theme);
        row.performClick();
        // A tap checks the toggle and shows the marker. The selected label turns black on an
        // accent background.
        assertTrue(state.checked);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(0xFF000000, label.getCurrentTextColor());
        assertEquals(0xFFFF8800, ((GradientDrawable) label.getBackground()).getColor().getDefaultColor());
        row.performClick();
        // Unchecking hides the marker with INVISIBLE, not GONE, so the row keeps its space.
        assertEquals(View.INVISIBLE, marker.getVisibility());
    }
}
