/*
 * Replacement for the Firebase Firestore SDK and its server, which can't be reached here: the
 * documents live in memory, one store per running application, and every query filters, orders
 * and limits them for real. Only the members the app calls.
 */
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final Application application;
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestore(Application application) {
        this.application = application;
    }

    public static FirebaseFirestore getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseFirestore(current);
        }
        return instance;
    }

    /**
     * Settings are ignored here; Firestore applies them and refuses changes once the instance is
     * used.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The documents of one collection by id, in id order as Firestore returns them. */
    Map<String, Map<String, Object>> documents(String collectionPath) {
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new TreeMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }
}
