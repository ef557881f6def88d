package media;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Handler;
import android.os.Looper;

import app.launcher.quickui.DelayedActionRunner;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * Polls the playing media once a second while the media screen is in front: each DelayedActionRunner
 * kind 9 run shows the title and reposts itself on handler.
 */
public class MediaPoller {
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaWidgetActivity host;
    private boolean active;

    public MediaPoller(MediaWidgetActivity host) {
        this.host = host;
    }

    /** Starts the once-a-second loop with an immediate first run. */
    public void start() {
        stop();
        active = true;
        handler.post(new DelayedActionRunner(this, 9));
    }

    /** Ends the loop; a pending run is dropped. */
    public void stop() {
        active = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isActive() {
        return active;
    }

    public Context getHostContext() {
        return host;
    }

    /**
     * Shows on the media screen the title of the first active media session that has one, or the
     * idle text. Sessions are readable only with the launcher's notification access.
     */
    public static void updateMediaInfo(Context context) {
        String title = null;
        try {
            MediaSessionManager sessions = context.getSystemService(MediaSessionManager.class);
            for (MediaController controller : sessions.getActiveSessions(new ComponentName(context, MyNotificationService.class))) {
                MediaMetadata metadata = controller.getMetadata();
                title = metadata == null ? null : metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                if (title != null) {
                    break;
                }
            }
        } catch (SecurityException noNotificationAccess) {
            title = null;
        }
        ((MediaWidgetActivity) context).nowPlaying.setText(title != null ? title : context.getString(R.string.media_nothing_playing));
    }
}
