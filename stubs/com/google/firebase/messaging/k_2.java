// Stand-in for a Firebase Messaging value source (not served); written from the project's calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.launcher.tasks.TaskRunner;

/** A value read on demand: a() reads it, get(executor) reads it there into a task. */
public final class k_2 {
    private final Callable<?> source;

    public k_2(Callable<?> source) {
        this.source = source;
    }

    public Object a() throws Exception {
        return source.call();
    }

    public Task<Object> get(Executor executor) {
        TaskCompletionSource<Object> result = new TaskCompletionSource<>();
        executor.execute(new TaskRunner(this, 15, result));
        return result.getTask();
    }
}
