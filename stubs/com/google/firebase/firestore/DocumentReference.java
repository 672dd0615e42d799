/*
 * Replacement for the Firebase Firestore SDK (see FirebaseFirestore): the reference to a document
 * just added.
 */
package com.google.firebase.firestore;

public class DocumentReference {

    private final String id;

    DocumentReference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
