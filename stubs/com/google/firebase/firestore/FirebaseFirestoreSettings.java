/*
 * Replacement for the Firebase Firestore SDK (see FirebaseFirestore): the settings the app builds.
 * Documents are kept in memory whatever they say.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    public static class Builder {
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
