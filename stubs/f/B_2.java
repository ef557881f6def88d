// Stand-in for appcompat's serial executor of the app-locales storage, which appcompat keeps private.
package f;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.launcher.tasks.TaskRunner;

/** Runs tasks one after another on a delegate; each task schedules the next (TaskRunner kind 16). */
public final class B_2 implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor delegate;
    private Runnable active;

    public B_2(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new TaskRunner(this, 16, task));
        if (active == null) {
            a();
        }
    }

    /** Hands the next queued task to the delegate. */
    public synchronized void a() {
        active = tasks.poll();
        if (active != null) {
            delegate.execute(active);
        }
    }
}
