// Stand-in for FirebaseApp (the real one needs the maker's google-services project config):
// remembers the application context; the other Firebase stand-ins keep their per-process state
// on the current app, so a new Application (a new process, or a new Robolectric test) starts fresh.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp current;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) app = context;
        // A new application context replaces the app here, whereas real Firebase keeps the first
        // default app for the process.
        if (current == null || current.applicationContext != app) current = new FirebaseApp(app);
        return current;
    }

    public static synchronized FirebaseApp getInstance() {
        if (current == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process."
                    + " Make sure to call FirebaseApp.initializeApp(Context) first.");
        return current;
    }
}
