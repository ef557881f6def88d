// Stand-in for Firebase Cloud Messaging (not served); written from the project's calls. Nothing goes to a network.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

import app.launcher.tasks.TaskRunner;

/** Gives the app's registration token: made once on this device and kept in its preferences. */
public final class FirebaseMessaging {
    private final Context context;

    public FirebaseMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The token, read on the calling thread. */
    public String a() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    /** The token, read on a worker thread. */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Thread(new TaskRunner(this, 14, source)).start();
        return source.getTask();
    }
}
