/*
 * Replacement for the Firebase Storage SDK and its server, which can't be reached here: each
 * stored file is kept under the running application's files folder, "storage/<path>".
 * Only the members the app calls.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final Application application;

    private FirebaseStorage(Application application) {
        this.application = application;
    }

    public static FirebaseStorage getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseStorage(current);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(application, new File(application.getFilesDir(), "storage"));
    }
}
