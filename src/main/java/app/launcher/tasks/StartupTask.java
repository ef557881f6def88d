/*
 * Runs launcher startup work chosen by kind. Kind 0 hands kind 1 to a fresh single-thread
 * executor, which writes the app's install profile through ProfileInstaller away from the calling
 * thread. Kind 2 moves stored app locales into the platform LocaleManager once, on API 33 and
 * later, and then sets w3.f_2.s. Any other kind calls w3.f_2.a with the context.
 */
package app.launcher.tasks;

import androidx.profileinstaller.ProfileInstaller;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Context context;

    public StartupTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // With zero core threads, a maximum of one and zero keep-alive, the executor
                // starts a single worker for this task and lets it end once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new StartupTask(this.context, 1));
                return;
            case 1: {
                ProfileInstaller.writeProfile(this.context);
                return;
            }
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Context context = this.context;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // State 1 is COMPONENT_ENABLED_STATE_ENABLED. Once the marker service is
                    // enabled below, this check skips the migration on every later run.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleListCompat locales;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Object localeManager = context.getSystemService(Context.LOCALE_SERVICE);
                            if (localeManager != null) {
                                LocaleList list = ((LocaleManager) localeManager).getApplicationLocales();
                                locales = LocaleListCompat.wrap(list);
                            } else {
                                locales = LocaleListCompat.getEmptyLocaleList();
                            }
                        } else {
                            locales = AppCompatDelegate.getApplicationLocales();
                            if (locales == null) {
                                locales = LocaleListCompat.getEmptyLocaleList();
                            }
                        }
                        // Stored locales are applied only when the platform has none for the app,
                        // so a choice already made through LocaleManager is not overwritten.
                        if (locales.isEmpty()) {
                            String storedLocales = w3.f_2.o(context);
                            Object systemService = context.getSystemService(Context.LOCALE_SERVICE);
                            if (systemService != null) {
                                ((LocaleManager) systemService).setApplicationLocales(LocaleList.forLanguageTags(storedLocales));
                            }
                        }
                        // Enabling the marker with flag DONT_KILL_APP (1) records that the
                        // migration ran, without restarting the process.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // s is set on every path through this kind, including devices below API 33 where
                // nothing else happens.
                w3.f_2.s = true;
                return;
            default:
                w3.f_2.a(this.context);
                return;
        }
    }
}
