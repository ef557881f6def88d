package app.launcher.tasks;

import F0.e_2;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Startup work selected by kind; kind 0 hands off to kind 1 on a background thread.
 */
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
                // Core size 0, maximum 1 and zero keep-alive give at most one worker, which exits
                // as soon as the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new StartupTask(this.context, 1));
                return;
            case 1: {
                D0.c_2 executor = new D0.c_2(0);
                e5.e_2 callback = e_2.a;
                e_2.s(this.context, executor, callback, false);
                return;
            }
            case 2:
                if (Build.VERSION.SDK_INT >= 33) {
                    Context context = this.context;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // 1 is COMPONENT_ENABLED_STATE_ENABLED; once the component is enabled below,
                    // later runs skip this block, so it runs once per install.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        Y.j_2 locales;
                        if (com.bumptech.glide.d_2.i()) {
                            Object localeManager = f.m_2.b();
                            if (localeManager != null) {
                                LocaleList list = f.l_2.a(localeManager);
                                locales = new Y.j_2(new Y.k_2(list));
                            } else {
                                locales = Y.j_2.b;
                            }
                        } else {
                            locales = f.m_2.p;
                            if (locales == null) {
                                locales = Y.j_2.b;
                            }
                        }
                        if (locales.b()) {
                            String storedLocales = w3.f_2.o(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                f.l_2.b(systemService, f.k_2.a(storedLocales));
                            }
                        }
                        // Enabled state with DONT_KILL_APP, so the running process is not killed.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every SDK level, whether or not the block above ran.
                f.m_2.s = true;
                return;
            default:
                f.m_2.o(this.context);
                return;
        }
    }
}
