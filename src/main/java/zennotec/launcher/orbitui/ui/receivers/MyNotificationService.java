package zennotec.launcher.orbitui.ui.receivers;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.concurrent.ConcurrentHashMap;

import app.launcher.tasks.TaskRunner;

/**
 * Counts each package's notifications for the launcher's badges.
 */
public class MyNotificationService extends NotificationListenerService {
    public static final ConcurrentHashMap<String, Integer> notificationCounts = new ConcurrentHashMap<>();
    public Context appContext;

    public static int getNotificationCount(String packageName) {
        Integer count = notificationCounts.get(packageName);
        return count == null ? 0 : count;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        new TaskRunner(this, -1, notification).run();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        new TaskRunner(this, -1, notification).run();
    }
}
