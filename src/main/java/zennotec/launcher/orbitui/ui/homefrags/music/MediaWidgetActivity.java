package zennotec.launcher.orbitui.ui.homefrags.music;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import media.MediaPoller;
import media.MediaWidgetHelper;
import zennotec.launcher.orbitui.R;

/**
 * Media screen opened from the home dial: shows what is playing (MediaPoller, once a second while in
 * front) and, from its library button, the device's music tracks.
 */
public class MediaWidgetActivity extends AppCompatActivity {
    public ViewGroup container;
    public TextView nowPlaying;
    public View libraryButton;
    private final MediaPoller poller = new MediaPoller(this);
    private final MediaWidgetHelper helper = new MediaWidgetHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_widget);
        container = findViewById(R.id.media_container);
        nowPlaying = findViewById(R.id.media_now_playing);
        libraryButton = findViewById(R.id.media_library);
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            helper.load();
        } else {
            requestPermissions(new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            helper.load();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        poller.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        poller.stop();
    }

    /** Lists the tracks into target, one row each: album art, title and artist. */
    public void showItems(ViewGroup target, ArrayList items) {
        target.removeAllViews();
        for (Object item : items) {
            MediaWidgetHelper.Track track = (MediaWidgetHelper.Track) item;
            View row = getLayoutInflater().inflate(R.layout.media_item, target, false);
            ((TextView) row.findViewById(R.id.media_track)).setText(getString(R.string.media_track, track.title, track.artist));
            MediaWidgetHelper.loadArt((ImageView) row.findViewById(R.id.media_art), track.albumId);
            target.addView(row);
        }
    }
}
