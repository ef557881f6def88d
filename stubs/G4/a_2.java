// Stand-in for the Firebase component runtime's thread factory (not served); written from the project's calls.
package G4;

import android.os.StrictMode;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.launcher.tasks.TaskRunner;

/** Makes named threads that set priority c and StrictMode policy d (TaskRunner kind 4) before their work. */
public final class a_2 implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();
    private final String prefix;
    public final int c;
    public final StrictMode.ThreadPolicy d;

    public a_2(String prefix, int priority, StrictMode.ThreadPolicy policy) {
        this.prefix = prefix;
        this.c = priority;
        this.d = policy;
    }

    @Override
    public Thread newThread(Runnable work) {
        return new Thread(new TaskRunner(this, 4, work), prefix + " Thread #" + count.getAndIncrement());
    }
}
