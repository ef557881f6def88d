// Stand-in for a Firebase report sender over datatransport (not served); written from the project's calls.
package R4;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import R2.n_2;

import app.launcher.tasks.TaskRunner;

/** Sends reports over transport h; flush() uploads what is queued at the highest priority (TaskRunner kind 6). */
public final class c_2 {
    public final n_2 h;

    public c_2(n_2 transport) {
        this.h = transport;
    }

    /** Uploads on a worker thread and waits up to timeoutMs; true when the upload ended in time. */
    public boolean flush(long timeoutMs) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        new Thread(new TaskRunner(this, 6, done)).start();
        return done.await(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
