// Stand-in for Firebase Auth: one user is signed in on this device, its id made once and kept in
// the app's shared preferences.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseAuth {
    private static FirebaseAuth instance;
    private final SharedPreferences prefs;

    private FirebaseAuth(Context context) {
        prefs = context.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }

    /** Like Firebase, which starts itself with the app, this finds the application on its own. */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseAuth(app);
            } catch (Exception e) {
                throw new IllegalStateException("FirebaseAuth needs a running application", e);
            }
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        return new FirebaseUser(uid);
    }
}
